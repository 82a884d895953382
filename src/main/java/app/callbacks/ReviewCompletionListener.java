package app.callbacks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.cylano.astrolapp.activities.MainActivity;

/**
 * Receives the review-info task. A failed task is ignored, so a missing Play Store silently ends
 * the flow.
 */
public final class ReviewCompletionListener implements OnCompleteListener<ReviewInfo>
{
    public final ReviewManager reviewManager;
    public final MainActivity activity;

    public ReviewCompletionListener(ReviewManager reviewManager, MainActivity activity) {
        this.reviewManager = reviewManager;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            // The library starts the Play Core wrapper activity with the review flow, or
            // completes at once when there is nothing to show.
            this.reviewManager.launchReviewFlow(this.activity, task.getResult());
        }
    }
}
