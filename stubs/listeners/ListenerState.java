package listeners;

import com.google.android.gms.common.api.internal.ListenerHolder;

/**
 * Stand-in for the Play services ListenerHolder's state, whose fields are private in the library:
 * the listener and its key, cleared when the listener is removed.
 */
public final class ListenerState {
    public volatile Object listener;
    public volatile ListenerHolder.ListenerKey listenerKey;
}
