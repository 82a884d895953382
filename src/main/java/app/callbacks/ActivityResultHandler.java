package app.callbacks;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.c0_2;

import astronomy.model.ObjectPosition;

import com.cylano.astrolapp.activities.MainActivity;
import com.cylano.astrolapp.sky.view.SkySurfaceView;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;
import app.util2.Logger;
import playreview.ReviewCallbackTask;
import playreview.ReviewException;
import app.render.SkyViewMode;
import app.review.ReviewManager;
import service.ReviewService;
import app.sky.AstroUtils;

import java.util.concurrent.Executor;

/**
 * Result callback shared by two launchers. Kind 0 selects an object by name; any other kind may
 * request an in-app review.
 */
public final class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {
    public final int kind;
    public final MainActivity activity;

    public ActivityResultHandler(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override public final void onActivityResult(ActivityResult result) {
        Intent data;
        MainActivity mainActivity = this.activity;

        switch (this.kind){
        case 0:
            // A missing result, intent or "object_name" extra leaves the view untouched, and so
            // does a name that findObjectByName cannot resolve.
            if(result != null && (data = result.getData()) != null) {
                String objectName = data.getStringExtra("object_name");
                if(objectName != null) {
                    ObjectPosition obj = AstroUtils.findObjectByName(objectName);
                    if(obj != null) {
                        mainActivity.setSelectedObject(obj);
                        SkySurfaceView skyView = mainActivity.skyView;
                        skyView.setSelected(obj);
                        skyView.setCentered(obj);
                        // Tilt flags are updated only in planisphere mode, and only for objects
                        // without a body.
                        if (skyView.mode == SkyViewMode.MODE_PLANISPHERE
                                && !obj.hasBody()) {
                            skyView.updateTiltFlags(obj);
                        }
                        mainActivity.showPanel(4099, "object");
                    }
                }
            }
            break;

        default:
            // Request an in-app review only when the returning activity reported result code 0.
            if(result == null || result.getResultCode() != 0) {
                return;
            }
            // Falls back to the activity itself when no application context is available.
            Context context = mainActivity.getApplicationContext();
            if (context == null) {
                context = mainActivity;
            }
            final c0_2 review = new c0_2(new ReviewManager(context));
            final ReviewManager manager = (ReviewManager) review.b;
            Logger logger = ReviewManager.logger;
            logger.info("requestInAppReview (%s)", manager.packageName);
            ReviewService service = manager.service;
            Task reviewInfoTask;
            // With no service, the task is created already failed with a ReviewException, so the
            // same listener path below handles both cases.
            if (service == null) {
                logger.error("Play Store app is either not installed or not the official version");
                ReviewException exception = new ReviewException(-1, 1);
                reviewInfoTask = Tasks.forException(exception);
            } else {
                TaskCompletionSource completionSource = new TaskCompletionSource();
                service.run(new ReviewCallbackTask(manager, completionSource, completionSource, 3), completionSource);
                reviewInfoTask = completionSource.getTask();
            }

            ReviewCompletionListener onCompleteListener = new ReviewCompletionListener(
                                                    review, mainActivity
                                                    );
            Executor executor = TaskExecutors.MAIN_THREAD;
            // In the failed branch, the task completed before the listener was added; it is
            // still dispatched to the new listener.
            reviewInfoTask.addOnCompleteListener(executor, onCompleteListener);
            break;
        }

  }
}
