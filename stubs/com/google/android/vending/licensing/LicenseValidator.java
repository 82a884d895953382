package com.google.android.vending.licensing;

/**
 * Stand-in for the Play licensing library (LVL), which no registry serves: one pending check. It
 * hands the server's response to the policy and reports the policy's verdict to the callback.
 */
public class LicenseValidator {
    private final Policy mPolicy;
    private final LicenseCheckerCallback mCallback;

    public LicenseValidator(Policy policy, NullDeviceLimiter deviceLimiter, LicenseCheckerCallback callback,
            int nonce, String packageName, String versionCode) {
        mPolicy = policy;
        mCallback = callback;
    }

    public void handleResponse(int response) {
        mPolicy.processServerResponse(response);
        if (mPolicy.allowAccess()) {
            mCallback.allow(response);
        } else {
            mCallback.dontAllow(response);
        }
    }
}
