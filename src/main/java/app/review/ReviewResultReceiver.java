/*
 * Completes a task with a null result on any callback, whatever its result code or data.
 */
package app.review;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.google.android.gms.tasks.TaskCompletionSource;

/** Sets result to the task when result receiver is called. */
public final class ReviewResultReceiver extends ResultReceiver {
  public final TaskCompletionSource callback;

  public ReviewResultReceiver(Handler handler, TaskCompletionSource callback) {
    // A non-null handler makes onReceiveResult run on that handler's thread.
    super(handler);
    this.callback = callback;
  }

  @Override
  public final void onReceiveResult(int resultCode, Bundle resultData) {
    // setResult throws if the task has already completed, so this completes it only once.
    callback.setResult(null);
  }
}
