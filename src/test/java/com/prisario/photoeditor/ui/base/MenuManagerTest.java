/*
 * Tests MenuManager against a small host activity that has two empty, hidden bottom containers.
 * The host also acts as the MenuListener and records each call. SampleMenu reports a fixed 300 px
 * height and counts its show and hide hooks. Each test calls switchMenu or hideMenu, then settles
 * the main looper so the slide finishes. It then checks the container's visibility, bottom margin
 * and child, the hook counts, the listener calls, and what handleBackPress returns.
 */
package com.prisario.photoeditor.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import photo.camera.beauty.makeup.camera.R;

/** An editor menu slid in and out of its container by MenuManager, and the back press it takes. */
@RunWith(RobolectricTestRunner.class)
public class MenuManagerTest {

    /** An editor screen with the two menu containers at the bottom. */
    public static class HostActivity extends AppCompatActivity implements MenuListener {
        /**
         * Holds "shown" and "hidden" in call order, so the test can check both order and count.
         */
        final List<String> told = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            FrameLayout menus = new FrameLayout(this);
            menus.setId(R.id.menu_container);
            // Both containers start GONE, so a VISIBLE container later can only come from the
            // manager showing a menu.
            menus.setVisibility(View.GONE);
            FrameLayout overlay = new FrameLayout(this);
            overlay.setId(R.id.overlay_menu_container);
            overlay.setVisibility(View.GONE);
            // WRAP_CONTENT lets the menu set the height. FrameLayout's params are
            // MarginLayoutParams, which the bottomMargin checks cast to.
            root.addView(menus, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setContentView(root);
        }

        @Override
        public void onMenuShown(BaseMenu menu) {
            told.add("shown");
        }

        @Override
        public void onMenuHidden(BaseMenu menu) {
            told.add("hidden");
        }
    }

    /** A menu like the editors' own: its layout, a height, and show/hide hooks. */
    static class SampleMenu extends BaseMenu {
        int shows;
        int hides;

        SampleMenu(AppCompatActivity activity) {
            super(activity);
            // initView is called after the base constructor, as the editors' menus do. Here it
            // does nothing.
            initView();
        }

        @Override
        protected int getLayoutId() {
            // An existing layout is used only so the menu has a view to put in the container.
            return R.layout.item_editor_album;
        }

        @Override
        public void initView() {
        }

        @Override
        public int getHeight() {
            // 300 is the height the tests expect on the menu view's params. When hidden, the
            // container's bottom margin is -300, which slides it out by this height.
            return 300;
        }

        @Override
        public void show() {
            shows++;
        }

        @Override
        public void hide() {
            hides++;
        }
    }

    private static void settle() {
        // Advancing the main looper by 1 s lets the slide animations and any posted work finish
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void menuSlidesInThenOutAndTheListenerIsTold() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // The activity is passed twice, once as the host and once as the MenuListener.
        MenuManager manager = new MenuManager(activity, activity);
        SampleMenu menu = new SampleMenu(activity);
        FrameLayout container = activity.findViewById(R.id.menu_container);

        manager.switchMenu(menu);
        settle();
        assertTrue(manager.isCurrentMenu(menu));
        assertEquals(View.VISIBLE, container.getVisibility());
        assertSame(menu.getView(), container.getChildAt(0));
        assertEquals(300, menu.getView().getLayoutParams().height);
        // When fully shown the margin is 0. After hiding it is -300, the negative of getHeight().
        assertEquals(0, ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).bottomMargin);
        assertEquals(1, menu.shows);

        manager.hideMenu();
        settle();
        assertFalse(manager.isMenuShown());
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(-300, ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).bottomMargin);
        assertEquals(1, menu.hides);
        assertEquals(List.of("shown", "hidden"), activity.told);
    }

    @Test
    public void backPressHidesAShownMenuAndIsThenNotTaken() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        MenuManager manager = new MenuManager(activity, activity);
        SampleMenu menu = new SampleMenu(activity);

        manager.switchMenu(menu);
        settle();
        // true means the press closed a menu. Once nothing is shown it returns false, leaving the
        // back press to the activity.
        assertTrue(manager.handleBackPress());
        settle();
        assertFalse(manager.isMenuShown());
        assertFalse(manager.handleBackPress());
    }

    @Test
    public void menuSwitchedInDuringASlideOutStaysShown() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        MenuManager manager = new MenuManager(activity, activity);
        SampleMenu first = new SampleMenu(activity);
        SampleMenu second = new SampleMenu(activity);
        FrameLayout container = activity.findViewById(R.id.menu_container);

        manager.switchMenu(first);
        settle();
        manager.hideMenu();
        // The second switch starts before the slide-out finishes. The end of that hide must not
        // leave the container GONE or the new menu unset.
        manager.switchMenu(second);
        settle();
        assertTrue(manager.isCurrentMenu(second));
        assertEquals(View.VISIBLE, container.getVisibility());
    }
}
