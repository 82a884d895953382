/*
 * Shared interpolator instances, plus two helpers that map an animation fraction onto a value
 * range.
 */
package app.animation;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public abstract class InterpolatorUtils {
    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();
    public static final FastOutSlowInInterpolator fastOutSlowInInterpolator = new FastOutSlowInInterpolator();
    public static final LinearOutSlowInInterpolator linearOutSlowInInterpolator = new LinearOutSlowInInterpolator();
    public static final FastOutLinearInInterpolator fastOutLinearInInterpolator = new FastOutLinearInInterpolator();
    public static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * Maps fraction linearly from the window startFraction..endFraction onto startValue..endValue
     * and holds the end values outside that window. For example, values 0 to 100 over the window
     * 0.2 to 0.6 at fraction 0.4 give 0 + 100 * (0.2 / 0.4) = 50. Equal window ends never reach
     * the division, because any fraction is caught by one of the two checks first.
     */
    public static float interpolateClamped(float startValue, float endValue, float startFraction, float endFraction, float fraction) {
        if (fraction <= startFraction) return startValue;
        if (fraction >= endFraction) return endValue;
        return startValue + (endValue - startValue) * ((fraction - startFraction) / (endFraction - startFraction));
    }

    /**
     * Rounds the scaled span before adding min, and does not clamp value. For example, 0.5 with 10
     * to 20 gives round(5) + 10 = 15.
     */
    public static int lerpInt(float value, int min, int max) {
        return Math.round(value * (max - min)) + min;
    }

}
