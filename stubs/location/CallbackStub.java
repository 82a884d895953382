package location;

import android.location.Location;
import android.os.Binder;
import android.os.Parcel;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for play-services-location's internal last-location callback binder: the location the
 * service sends back completes the task.
 */
public final class CallbackStub extends Binder {
    private final TaskCompletionSource callback;

    public CallbackStub(TaskCompletionSource callback) {
        this.callback = callback;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        callback.trySetResult(ParcelUtils.readParcelable(data, Location.CREATOR));
        return true;
    }
}
