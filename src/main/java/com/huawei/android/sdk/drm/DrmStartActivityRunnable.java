/*
 * Opens DrmDialogActivity with the dialog type and extra text as intent extras, started from the
 * context that c_2.h() returns.
 */
package com.huawei.android.sdk.drm;

import android.content.Intent;
import android.util.Log;

final class DrmStartActivityRunnable implements Runnable {
    private String extra;
    private int type = 0;

    public DrmStartActivityRunnable(int type, String extra) {
        this.type = type;
        this.extra = extra;
    }

    @Override
    public final void run() {
        Log.i(c_2.b(), "DrmStartActivityRunnable type" + this.type + "sIsInterrupt" + c_2.f());
        // Skipped while c_2.f() is true, except for type 6; any nonzero type first calls
        // b_2.a().c() and c_2.d(0).
        if (!c_2.f() || this.type == 6) {
            if (this.type != 0) {
                b_2.a().c();
                c_2.d(0);
            }
            Intent intent = new Intent();
            intent.putExtra("drm_key_extra_dialog", this.type);
            intent.putExtra("drm_key_extra_extra", this.extra);
            intent.setClass(c_2.h(), DrmDialogActivity.class);
            c_2.h().startActivity(intent);
        }
    }
}
