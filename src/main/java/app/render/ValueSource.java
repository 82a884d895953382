package app.render;

import android.animation.ValueAnimator;

import com.cylano.astrolapp.sky.view.SkySurfaceView;

/** Redraws the sky view on each step of its rotation (kind 0) or shift (kind 1) animation. */
public final class ValueSource implements ValueAnimator.AnimatorUpdateListener {
    public final SkySurfaceView view;
    public final int kind;

    public ValueSource(SkySurfaceView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.requestRedraw();
    }
}
