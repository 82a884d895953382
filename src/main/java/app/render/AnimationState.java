/*
 * Wraps a 0-to-1 ValueAnimator whose updates store the fraction in progress and notify the host.
 * Progress starts at 1, and callers assign startValue before starting.
 */
package app.render;

import android.animation.ValueAnimator;

import math.LinearValue;

public class AnimationState {
    public final ValueAnimator animator;
    public float progress;
    public LinearValue startValue;

    public AnimationState(ValueSource host) {
        progress = 1.0f;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.addUpdateListener(animation -> progress = (float) animation.getAnimatedValue());
        valueAnimator.addUpdateListener(host);
        this.animator = valueAnimator;
    }
}
