/*
 * Click listener for any dialog button. It ignores the which argument, finishes the held activity,
 * and then reports to DrmController the result code fixed at construction.
 */
package com.huawei.android.sdk.drm;

import android.app.Activity;
import android.content.DialogInterface;

final class DialogClickFinisher implements DialogInterface.OnClickListener {

    private final Activity activity;

    private final int resultCode;

    public DialogClickFinisher(Activity activity, int resultCode) {
        this.activity = activity;
        this.resultCode = resultCode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
        DrmController.reportResult(this.resultCode);
    }
}
