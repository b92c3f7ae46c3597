/*
 * Removes padding and minimum width from every tab view of a TabLayout so custom tab views can
 * fill their tabs. It takes the layout's first child to be the strip that holds the tabs.
 */
package tools;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

/** View helpers of the editor panels. */
public class ViewUtil {

    /** Lets custom tab views fill their tabs: no tab padding and no minimum width. */
    public static void adjustTabLayout(TabLayout tabLayout) {
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            tab.setPadding(0, 0, 0, 0);
            tab.setMinimumWidth(0);
        }
    }
}
