package net.syvavia.automationapp.utility;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Grow and shrink animations for floating action buttons.
 */
public class AnimateUtils {

    /**
     * Grows the button from nothing to full size after startDelay ms, over duration ms. With
     * changeVisibility the button is made visible first.
     */
    public static void ScaleInAnimation(FloatingActionButton button, int startDelay, int duration,
                                        Interpolator interpolator, boolean changeVisibility) {
        button.setScaleX(0f);
        button.setScaleY(0f);
        if (changeVisibility)
            button.setVisibility(View.VISIBLE);
        ViewCompat.animate(button).scaleX(1f).scaleY(1f).setStartDelay(startDelay).setDuration(duration)
                .setInterpolator(interpolator).start();
    }

    /**
     * Shrinks the button to nothing after startDelay ms, over duration ms. With changeVisibility
     * it is made invisible (and restored to full scale) when the animation ends.
     */
    public static void ScaleOutAnimation(final FloatingActionButton button, int startDelay, int duration,
                                         Interpolator interpolator, final boolean changeVisibility) {
        ViewCompat.animate(button).scaleX(0f).scaleY(0f).setStartDelay(startDelay).setDuration(duration)
                .setInterpolator(interpolator).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (changeVisibility) {
                            button.setVisibility(View.INVISIBLE);
                            button.setScaleX(1f);
                            button.setScaleY(1f);
                        }
                    }
                }).start();
    }
}
