package com.huawei.android.sdk.drm;

import android.util.Log;

import callback.DrmCallbackBase;

import java.util.Map;

/**
 *  Receives the DRM result and passes it on unless a result was already handled.
 */

final class DrmResultHandler extends DrmCallbackBase {
    /**
     * The no-argument constructor is private, so instances come only through the byte constructor,
     * whose argument is ignored.
     */
    private DrmResultHandler() {}

    public DrmResultHandler(byte b) {
        this();
    }

    @Override
    public final void onResult(Map result) {
        Log.i(DrmController.getLogTag(), "DrmStub onResult " + DrmController.isResultHandled());
        // While the controller reports a result as already handled, any later results are dropped
        // and not forwarded.
        if(!DrmController.isResultHandled()) {
            DrmController.handleResult(result);
        }

    }

}
