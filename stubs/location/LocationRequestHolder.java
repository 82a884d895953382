package location;

import android.os.Binder;

import listeners.ListenerState;

/**
 * Stand-in for play-services-location's internal listener entry: a callback binder that wraps the
 * listener's state.
 */
public final class LocationRequestHolder extends Binder {
    public final CallbackWrapper callbackWrapper = new CallbackWrapper();

    public static final class CallbackWrapper {
        private final ListenerState state = new ListenerState();

        public ListenerState getListenerState() {
            return state;
        }
    }
}
