package com.cylano.astrolapp.licensing;

import i.b.k.g;

public final class PlaystoreLicenseValidator$NoLicenseActivity$ShowDialogRunnable implements Runnable {
    public final g dialog;
    public PlaystoreLicenseValidator$NoLicenseActivity$ShowDialogRunnable(g alertDialog) {this.dialog = alertDialog;}
    @Override
    public final void run() { dialog.show(); }
}
