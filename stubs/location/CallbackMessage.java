package location;

import android.os.Binder;
import android.os.Parcel;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for play-services-location's internal status callback binder: when the service answers,
 * the task completes with the given result.
 */
public class CallbackMessage extends Binder {
    private final Object result;
    private final TaskCompletionSource callback;

    public CallbackMessage(Boolean result, TaskCompletionSource callback) {
        this.result = result;
        this.callback = callback;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        callback.trySetResult(result);
        return true;
    }
}
