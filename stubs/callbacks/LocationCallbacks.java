package callbacks;

import com.google.android.gms.location.LocationCallback;

/**
 * Stand-in for play-services-location's internal callback-lifecycle listener.
 */
public interface LocationCallbacks {
    void onStart(long j, LocationCallback callback);

    void onStop(long j, LocationCallback callback);

    void onResult(LocationCallback callback);
}
