package app.util2;

import app.render.CenterChangedListener;

import astronomy.model.ObjectPosition;

import com.cylano.astrolapp.sky.view.SkySurfaceView;

/** Posted to the main looper after a long press: tells the view's center listener. */
public final class t0_2 implements Runnable {
    public final SkySurfaceView view;
    public final int kind;
    public final ObjectPosition position;

    public t0_2(SkySurfaceView view, int kind, ObjectPosition position) {
        this.view = view;
        this.kind = kind;
        this.position = position;
    }

    @Override
    public void run() {
        CenterChangedListener listener = view.onCenterChangedListener;
        if (listener != null) {
            listener.onCenterChanged(position);
        }
    }
}
