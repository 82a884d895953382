/*
 * Handles results returned to the main activity, branching on a kind fixed at construction. Kind 0
 * reads an object name from the returned intent and looks it up; it then selects and centers the
 * object in the sky view and opens the object panel. Any other kind, on result code 0, asks Play
 * Core for a review flow and passes the task to ReviewCompletionListener, which launches the flow.
 */
package app.callbacks;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import astronomy.model.ObjectPosition;

import com.cylano.astrolapp.activities.MainActivity;
import com.cylano.astrolapp.sky.view.SkySurfaceView;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import app.render.SkyViewMode;
import app.sky.AstroUtils;

public final class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {
    /**
     * Selects the branch in onActivityResult: 0 for the object lookup, any other value for the
     * review request.
     */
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
            // Nothing happens when the result or its intent is missing, when the extra is absent,
            // or when the name matches no object.
            if(result != null && (data = result.getData()) != null) {
                String objectName = data.getStringExtra("object_name");
                if(objectName != null) {
                    ObjectPosition obj = AstroUtils.findObjectByName(objectName);
                    if(obj != null) {
                        mainActivity.setSelectedObject(obj);
                        SkySurfaceView skyView = mainActivity.skyView;
                        skyView.setSelected(obj);
                        skyView.setCentered(obj);
                        // Tilt flags are updated only in planisphere mode and only for objects
                        // where hasBody is false.
                        if (skyView.viewModeValue == SkyViewMode.MODE_PLANISPHERE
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
            // The application context is preferred, and the activity itself is used if that is
            // null.
            Context context = mainActivity.getApplicationContext();
            if (context == null) {
                context = mainActivity;
            }
            // A missing Play Store fails the task with a ReviewException, which the listener
            // ignores.
            final ReviewManager review = ReviewManagerFactory.create(context);
            review.requestReviewFlow().addOnCompleteListener(new ReviewCompletionListener(review, mainActivity));
            break;
        }

  }
}
