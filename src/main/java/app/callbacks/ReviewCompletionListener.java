package app.callbacks;

import android.content.Intent;
import android.os.Handler;

import androidx.appcompat.widget.c0_2;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.cylano.astrolapp.activities.MainActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import app.review.ReviewInfoImpl;
import app.review.ReviewResultReceiver;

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
                final Task launchFlowTask = Tasks.forResult(null);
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
