package com.google.android.vending.licensing;

/**
 * Stand-in for the Play licensing library (LVL), which no registry serves: the verdict callbacks
 * that a licensed activity implements.
 */
public interface LicenseCheckerCallback {
    void allow(int reason);

    void dontAllow(int reason);

    void applicationError(int errorCode);
}
