/*
 * Cancel listener that finishes the held activity and then, in that order, passes result code 6 to
 * DrmController.reportResult whenever the dialog is cancelled.
 */
package com.huawei.android.sdk.drm;

import android.app.Activity;
import android.content.DialogInterface;

final class DialogCancelFinisher implements DialogInterface.OnCancelListener {

    private final Activity activity;

    public DialogCancelFinisher(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.activity.finish();
        DrmController.reportResult(6);
    }
}
