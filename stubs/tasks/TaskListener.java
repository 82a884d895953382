package tasks;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.tasks.TaskCompletionSource;

import location.LocationClient;

/**
 * Stand-in for play-services-location's internal remover of location-update listeners.
 */
public interface TaskListener {
    void removeLocationUpdates(LocationClient client, ListenerHolder.ListenerKey key, boolean b, TaskCompletionSource callback);
}
