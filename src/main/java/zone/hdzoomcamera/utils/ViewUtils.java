/*
 * Small view helpers that show or hide a view, with or without a 300 ms fade, and spin it without
 * end.
 */
package zone.hdzoomcamera.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class ViewUtils {
    /**
     * Fades the view out, then hides it (at full alpha again) and calls the listener.
     */
    public static void fadeOut(final View view, final Listener listener) {
        // The end action runs only when the fade finishes; alpha is restored so that a later show
        // or fadeIn starts from a visible view.
        view.animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
                listener.onDone();
            }
        });
    }

    public static void fadeIn(View view) {
        view.setVisibility(View.VISIBLE);
        // Alpha goes to 0 first, so the fade starts from transparent even if the view was already
        // visible.
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(300);
    }

    /**
     * Turns the view round and round until its animation is cleared.
     */
    public static void spin(View view) {
        // A pivot at half the view's own size turns it about its centre; one turn a second at a
        // linear rate keeps the speed even across repeats.
        RotateAnimation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        view.startAnimation(animation);
    }

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    public interface Listener {
        void onDone();
    }
}
