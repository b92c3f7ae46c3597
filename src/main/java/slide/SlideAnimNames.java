/*
 * Two full-size ImageViews on the stage take turns. show swaps which one is in front, loads the
 * current entity into the incoming one and animates the outgoing one away. start sets the list and
 * position. setPlayEnabled arms a single delayed showNext on the main-thread handler, and showNext
 * advances the index and re-arms through setPlayEnabled, so at most one step is ever pending.
 * After stop, showNext and refresh do nothing. The transition type is read from SettingsManager on
 * every step.
 */
package slide;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.slide.viewpager.SlideTouchLayout;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.util.SettingsManager;

import java.util.List;
import java.util.Random;

import app.imageload.GalleryImageLoader;

import photo.camera.beauty.makeup.camera.R;

/**
 * The slide show: the names of its six transitions (the index is the stored slide_anim_type: random,
 * fade, slide, flip, cube, card), and the player that shows a list on a SlideTouchLayout, one item
 * every GalleryConfig.slideTime seconds, looping. A tap on the stage pauses or resumes it.
 */
public class SlideAnimNames {
    /**
     * Indexed by the stored animation type. show also uses its length, so a new entry without a
     * matching case lands in the default card case, and random picks range from 1 to length minus
     * 1.
     */
    public static final int[] names = {R.string.slide_anim_random, R.string.slide_anim_fade, R.string.slide_anim_slide,
            R.string.slide_anim_flip, R.string.slide_anim_cube, R.string.slide_anim_card};

    /**
     * Milliseconds per transition. The flip uses half of it per side, 300 ms each.
     */
    private static final long DURATION = 600;
    private final Activity activity;
    private final SlideTouchLayout stage;
    /**
     * The two alternating layers; front indexes the one currently shown.
     */
    private final ImageView[] views = new ImageView[2];
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One fixed Runnable instance, so removeCallbacks(next) finds exactly what postDelayed queued.
     */
    private final Runnable next = this::showNext;
    private final Random random = new Random();
    private List<ImageEntity> list;
    /**
     * Position in list of the entity on screen, advanced modulo the list size.
     */
    private int index;
    private int front;
    /**
     * True between start and stop. playEnabled below is the user's play state, which a tap on the
     * stage toggles.
     */
    private boolean running;
    private boolean playEnabled;

    public SlideAnimNames(Activity activity, SlideTouchLayout stage) {
        this.activity = activity;
        this.stage = stage;
        stage.setBackgroundColor(Color.BLACK);
        for (int i = 0; i < 2; i++) {
            views[i] = new ImageView(activity);
            views[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
            stage.addView(views[i], new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        stage.setOnClickListener(v -> setPlayEnabled(!playEnabled));
    }

    /** Shows the stage at current (or the first item) and waits for setPlayEnabled(true). */
    public void start(List<ImageEntity> list, ImageEntity current) {
        this.list = list;
        // indexOf gives -1 when current is not in the list, and max turns that into 0, the first
        // item.
        index = Math.max(0, list.indexOf(current));
        running = true;
        stage.setVisibility(View.VISIBLE);
        // Shows the item without animation. No timer starts here, so the picture stays still until
        // setPlayEnabled(true).
        show(false);
    }

    public void setPlayEnabled(boolean enabled) {
        playEnabled = enabled;
        // Always drops the pending step first, so repeated calls never queue two steps.
        handler.removeCallbacks(next);
        if (enabled && running) {
            // slideTime is in seconds; for example, 3 becomes a 3000 ms delay.
            handler.postDelayed(next, GalleryConfig.slideTime * 1000L);
        }
    }

    public boolean isRunning() {
        return running;
    }

    /** Shows the current item again, e.g. after the screen turned. */
    public void refresh() {
        if (running) show(false);
    }

    public ImageEntity getCurrentEntity() {
        // Clamps index to the last item, so a list that shrank after start still yields an element
        // instead of throwing.
        return list == null || list.isEmpty() ? null : list.get(Math.min(index, list.size() - 1));
    }

    public void stop() {
        running = false;
        playEnabled = false;
        handler.removeCallbacks(next);
        stage.setVisibility(View.GONE);
    }

    private void showNext() {
        if (!running || list == null || list.isEmpty()) return;
        // Wraps after the last item: with 5 items, index 4 becomes 0.
        index = (index + 1) % list.size();
        show(true);
        // Re-arms the timer with the current play state; this is what makes the show loop.
        setPlayEnabled(playEnabled);
    }

    private void show(boolean animate) {
        // Does nothing once the activity is finishing, so a late step loads nothing into a closing
        // screen.
        if (list == null || list.isEmpty() || activity.isFinishing()) return;
        // in is the layer that was behind. Flipping front makes it the front layer for the next
        // call.
        ImageView in = views[1 - front];
        ImageView out = views[front];
        front = 1 - front;
        // Cancels running animations and clears transforms on both layers, so the offsets,
        // rotation or scale of the last transition don't carry over.
        for (ImageView v : views) reset(v);
        GalleryImageLoader.loadThumbnail(activity, getCurrentEntity(), in);
        // Puts the incoming layer on top in drawing order, so it covers the outgoing one wherever
        // no transform moves them apart.
        in.bringToFront();
        if (!animate) {
            out.setAlpha(0f);
            return;
        }
        int type = SettingsManager.getInstance().getSlideAnimType();
        // 0 (random) and any out-of-range value pick a type from 1 to 5: nextInt(5) gives 0 to 4,
        // plus 1.
        if (type <= 0 || type >= names.length) type = 1 + random.nextInt(names.length - 1);
        // Read on every step, since the stage size can change after rotation. A stage not yet laid
        // out gives 0, so slide and cube then move nothing.
        float w = stage.getWidth();
        float h = stage.getHeight();
        switch (type) {
            case 1:
                in.setAlpha(0f);
                run(in.animate().alpha(1f).setDuration(DURATION));
                run(out.animate().alpha(0f).setDuration(DURATION));
                break;
            case 2:
                in.setTranslationX(w);
                run(in.animate().translationX(0f).setDuration(DURATION));
                run(out.animate().translationX(-w).setDuration(DURATION));
                break;
            case 3:
                // The old layer turns to 90 degrees edge-on, then the new one turns from -90 to 0,
                // chained by withEndAction.
                in.setRotationY(-90f);
                run(out.animate().rotationY(90f).setDuration(DURATION / 2)
                        .withEndAction(() -> run(in.animate().rotationY(0f).setDuration(DURATION / 2))));
                break;
            case 4:
                // Pivots sit on the shared edge, the new layer hinged on its left side and the old
                // on its right, so the pair turns like two faces of a cube.
                in.setPivotX(0f);
                out.setPivotX(w);
                in.setTranslationX(w);
                in.setRotationY(90f);
                run(in.animate().translationX(0f).rotationY(0f).setDuration(DURATION));
                run(out.animate().translationX(-w).rotationY(-90f).setDuration(DURATION));
                break;
            default:
                // Type 5 and anything unmatched: the new layer grows from 80% and fades in while
                // the old one drops by the stage height.
                in.setScaleX(0.8f);
                in.setScaleY(0.8f);
                in.setAlpha(0f);
                run(in.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(DURATION));
                run(out.animate().translationY(h).setDuration(DURATION));
                break;
        }
    }

    private static void run(ViewPropertyAnimator animator) {
        animator.start();
    }

    private static void reset(View v) {
        v.animate().cancel();
        v.setAlpha(1f);
        v.setTranslationX(0f);
        v.setTranslationY(0f);
        v.setRotationY(0f);
        v.setScaleX(1f);
        v.setScaleY(1f);
        // Returns the pivot to the centre, undoing the cube case's edge pivots. Before layout
        // getWidth is 0, so the pivot stays at 0.
        v.setPivotX(v.getWidth() / 2f);
    }
}
