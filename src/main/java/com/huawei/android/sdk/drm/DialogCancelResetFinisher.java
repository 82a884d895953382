/*
 * Cancel listener that finishes the held activity and then reports result code 0 through
 * DrmController.reportResult, whereas DialogCancelFinisher reports 6 on cancel.
 */
package com.huawei.android.sdk.drm;

import android.app.Activity;
import android.content.DialogInterface;

final class DialogCancelResetFinisher implements DialogInterface.OnCancelListener {

    private final Activity activity;

    public DialogCancelResetFinisher(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.activity.finish();
        DrmController.reportResult(0);
    }
}
