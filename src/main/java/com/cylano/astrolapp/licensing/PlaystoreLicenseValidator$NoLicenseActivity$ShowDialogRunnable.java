/*
 * Wraps an already built AlertDialog in a Runnable, so the dialog can be posted and shown later.
 */
package com.cylano.astrolapp.licensing;

import androidx.appcompat.app.AlertDialog;

public final class PlaystoreLicenseValidator$NoLicenseActivity$ShowDialogRunnable implements Runnable {
    public final AlertDialog dialog;
    public PlaystoreLicenseValidator$NoLicenseActivity$ShowDialogRunnable(AlertDialog alertDialog) {this.dialog = alertDialog;}
    /**
     * NoLicenseActivity passes this to runOnUiThread, so show happens on the UI thread.
     */
    @Override
    public final void run() { dialog.show(); }
}
