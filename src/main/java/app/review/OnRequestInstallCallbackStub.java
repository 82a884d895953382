/*
 * Holds a review manager, a logger tagged OnRequestInstallCallback and a task completion source,
 * and declares no methods of its own.
 */
package app.review;

import app.util2.Logger;

import reviewservice.CallbackStub;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class OnRequestInstallCallbackStub extends CallbackStub {
  public final ReviewManager reviewManager;
  public final Logger logger = new Logger("OnRequestInstallCallback");
  public final TaskCompletionSource callback;

  public OnRequestInstallCallbackStub(
      ReviewManager reviewManager, TaskCompletionSource callback) {
    this.reviewManager = reviewManager;
    this.callback = callback;
  }
}
