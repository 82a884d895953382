package app.render;

import astronomy.model.ObjectPosition;

/** Told on the main thread when a long press centers an object on the sky view. */
public interface CenterChangedListener {
    void onCenterChanged(ObjectPosition position);
}
