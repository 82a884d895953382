package location;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for play-services-location's internal status callback of the older removal message.
 */
public final class ResultMessage extends CallbackMessage {
    public ResultMessage(Boolean result, TaskCompletionSource callback) {
        super(result, callback);
    }
}
