/*
 * Keeps a shared static list of views without duplicates, since addView skips any view already
 * listed by equals.
 */
package app.ads;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewRegistry {

    public static final List<View> trackedViews = new ArrayList<>();

    public static void addView(View view) {
        if (!trackedViews.contains(view)) {
            trackedViews.add(view);
        }
    }

    public static void removeView(View view) {
        trackedViews.remove(view);
    }
}
