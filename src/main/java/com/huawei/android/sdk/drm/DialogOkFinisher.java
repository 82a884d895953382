/*
 * Click listener that ignores which button was pressed, finishes the held activity, and always
 * reports result code 0 to DrmController.
 */
package com.huawei.android.sdk.drm;

import android.app.Activity;
import android.content.DialogInterface;

final class DialogOkFinisher implements DialogInterface.OnClickListener {

    private final Activity activity;

    public DialogOkFinisher(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
        DrmController.reportResult(0);
    }

}
