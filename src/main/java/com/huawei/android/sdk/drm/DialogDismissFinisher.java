/*
 * Dismiss listener that only finishes the held activity. Unlike the cancel and click listeners in
 * this package, it reports no result to DrmController.
 */
package com.huawei.android.sdk.drm;

import android.app.Activity;
import android.content.DialogInterface;

final class DialogDismissFinisher implements DialogInterface.OnDismissListener {

    private final Activity activity;

    public DialogDismissFinisher(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.activity.finish();
    }
}
