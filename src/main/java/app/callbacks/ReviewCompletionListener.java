package app.callbacks;

import android.content.Intent;
import android.os.Handler;

import androidx.appcompat.widget.c0_2;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.cylano.astrolapp.activities.MainActivity;

import completion.OnCompleteListener;
import completion.TaskCompletionSource;
import listeners.TaskListeners;
import app.review.ReviewInfoImpl;
import app.review.ReviewResultReceiver;
import tasks.Task;

/**
 * Receives the review-info task. A failed task is ignored, so a missing Play Store silently ends
 * the flow.
 */
public final class ReviewCompletionListener implements OnCompleteListener
{
    public final c0_2 reviewManager;
    public final MainActivity activity;

    public ReviewCompletionListener(c0_2 reviewManager, MainActivity activity) {
        this.reviewManager = reviewManager;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
            final c0_2 manager = this.reviewManager;
            ReviewInfoImpl info = (ReviewInfoImpl) reviewInfo;
            if (info.isNoOp) {
                // Nothing to show: complete the launch task right away.
                final Task launchFlowTask = new Task(2);
                // Completion is set under the task lock. A second completion is rejected with
                // IllegalStateException.
                synchronized (launchFlowTask.lock) {
                    if (!!launchFlowTask.completed) {
                        throw new IllegalStateException("Task is already complete");
                    }
                    launchFlowTask.completed = true;
                    launchFlowTask.result = null;
                }
                ((TaskListeners) launchFlowTask.listeners).flush(launchFlowTask);
            }
            else {
                // Non-no-op info starts the Play Core wrapper activity with the confirmation
                // intent.
                Intent intent = new Intent(this.activity, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", info.pendingIntent);
                // The current system UI visibility flags travel with the intent as "window_flags".
                int flags = this.activity.getWindow().getDecorView().getWindowSystemUiVisibility();
                intent.putExtra("window_flags", flags);
                TaskCompletionSource completionSource = new TaskCompletionSource();
                intent.putExtra("result_receiver", new ReviewResultReceiver((Handler) manager.c, completionSource));
                this.activity.startActivity(intent);
            }
        }
    }
}
