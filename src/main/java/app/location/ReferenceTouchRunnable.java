/*
 * A Runnable whose kind picks which static field it reads: kind 0 reads the location fragment's
 * default request code, and any other kind reads the sky view's default display options. Nothing
 * is stored or returned.
 */
package app.location;

import com.cylano.astrolapp.location.LocationFragment;
import com.cylano.astrolapp.sky.view.SkySurfaceView;

import app.display.DisplayOptions;

public final class ReferenceTouchRunnable implements Runnable {
    public final int kind;

    public ReferenceTouchRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Each branch only reads a static field of the owning class
        switch (kind) {
            case 0: {
                final int requestCode = LocationFragment.DEFAULT_REQUEST_CODE;
                return;
            }
            default: {
                final DisplayOptions displayOptions = SkySurfaceView.DEFAULT_OPTIONS;
                return;
            }
        }
    }
}
