/*
 * One shared instance plays a two-step scale pop on any view: up to 1.3 times in 150 ms, then back
 * to normal in 150 ms.
 */
package anim;

import android.view.View;

/** The favourite button's pop: the icon swells and settles back. */
public class CollectAnimator {
    private static final CollectAnimator INSTANCE = new CollectAnimator();

    public static CollectAnimator getInstance() {
        return INSTANCE;
    }

    public void play(View view) {
        if (view == null) return;
        // A tap during a running pop restarts it from normal size.
        view.animate().cancel();
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.animate().scaleX(1.3f).scaleY(1.3f).setDuration(150)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(150).start()).start();
    }
}
