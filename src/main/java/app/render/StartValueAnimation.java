/*
 * Adds rotation blending to AnimationState. While the animator runs, interpolate slerps between
 * the target and the stored start by progress, and otherwise it returns the target unchanged.
 */
package app.render;

import math.LinearValue;
import geometry.Quaternion;

import app.sky.AstroUtils;

public final class StartValueAnimation extends AnimationState {
    public StartValueAnimation(ValueSource host) {
        super(host);
    }

    public final Quaternion interpolate(Quaternion target) {
        if (this.animator.isRunning()) {
            Quaternion identity = Quaternion.IDENTITY;
            LinearValue startValue = this.startValue;
            // Throws if the animation was started without a start value.
            if (startValue == null) {
                throw new IllegalStateException("lateinit property startValue has not been initialized");
            }
            return AstroUtils.slerpQuaternion(target, (Quaternion)startValue, this.progress);
        }
        return target;
    }
}
