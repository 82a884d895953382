/*
 * One class serves three callback interfaces, and the kind and target fields decide what each call
 * does. Activity results handle a location permission answer. Kind 2 treats the target as a
 * LocationPickerFragment; other kinds treat it as a LocationFragment. onCommitContent treats the
 * target as a View. onComplete treats it as a LocationRequester. Each instance must be created
 * with the target that matches the interface it is registered for.
 */
package ui.inputcompat;

import android.content.ClipData;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import callbacks.FragmentCallback;

import com.cylano.astrolapp.location.LocationFragment;

import java.util.concurrent.Executor;

import app.location.LocationRequester;

import app.callbacks.LocationPickerFragment;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

public final class CompatCallback implements InputConnectionCompat.OnCommitContentListener, ActivityResultCallback, OnCompleteListener {
    public final int kind;
    public final Object target;

    public CompatCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onActivityResult(Object obj) {
        switch (this.kind) {
            case 2: {
                LocationPickerFragment fragment = (LocationPickerFragment) this.target;
                Boolean granted = (Boolean) obj;
                if (granted) {
                    Context context = fragment.requireContext();
                    // The listener runs on the main thread and only on success; a failed task gets
                    // no callback here.
                    Task task = LocationServices.getFusedLocationProviderClient(context).getLastLocation();
                    FragmentCallback callback = new FragmentCallback(1, fragment);
                    Executor executor = TaskExecutors.MAIN_THREAD;
                    task.addOnSuccessListener(executor, callback);
                }
                // Reset straight away whether or not permission was granted, before any location
                // arrives.
                fragment.locationEnabled.set(false);
                return;
            }
            default: {
                LocationFragment fragment = (LocationFragment) this.target;
                Boolean granted = (Boolean) obj;
                // On denial the action runs first, then tracking is updated with false.
                if (!granted) {
                    fragment.permissionDeniedAction.run();
                }
                fragment.updateLocationTracking(granted);
                return;
            }
        }
    }

    @Override
    public final boolean onCommitContent(InputContentInfoCompat content, int i, Bundle bundle) {
        View view = (View) this.target;
        int sdkInt = Build.VERSION.SDK_INT;
        // From API 25, when the flag bit 1 (grant read URI permission) is set, the read permission
        // is requested first. If that fails, false is returned and the content is rejected.
        if (sdkInt >= 25 && (i & 1) != 0) {
            try {
                content.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            InputContentInfo info = (InputContentInfo) content.unwrap();
            // Works on a copy so the caller's bundle is not changed.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            // The platform content info goes into the extras so the receiver can reach it.
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info);
        }
        ClipData clipData = new ClipData(content.getDescription(), new ClipData.Item(content.getContentUri()));
        // 2 marks the content source as the input method; the builder picks the platform form
        // from API 31.
        ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clipData, 2);
        builder.setLinkUri(content.getLinkUri());
        builder.setExtras(bundle);
        // performReceiveContent returns the part that was not consumed; null means all of it was
        // taken, which gives true.
        return ViewCompat.performReceiveContent(view, builder.build()) == null;
    }

    @Override
    public final void onComplete(Task task) {
        // A failed task (no Play services) counts as no fix.
        ((LocationRequester) this.target).listener.onLocation(task.isSuccessful() ? (Location) task.getResult() : null);
    }
}
