package app.render

import android.animation.ValueAnimator
import com.cylano.astrolapp.sky.view.SkySurfaceView
import math.PlanetPosition

/** Stores the current animation value as the view's pending position and requests a redraw. */
class SkyAnimationListener(
        @JvmField val view: SkySurfaceView, @JvmField val startValue: Float, @JvmField val endValue: Float) :
        ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // The position is written under the view's stateLock, so code taking the same lock never
        // sees it mid-update.
        synchronized(view.stateLock) {
            val value = animator.animatedValue as Float
            view.pendingPosition =
                    PlanetPosition(startValue.toDouble(), endValue.toDouble(), value.toDouble())
        }
        // The redraw is requested only after the lock is released.
        view.requestRedraw()
    }
}
