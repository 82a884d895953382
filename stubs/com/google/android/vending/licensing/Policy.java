package com.google.android.vending.licensing;

/**
 * Stand-in for the Play licensing library (LVL), which no registry serves: the policy that turns
 * the licence server's responses into an allow or deny.
 */
public interface Policy {
    int LICENSED = 256;
    int NOT_LICENSED = 561;
    int RETRY = 291;

    void processServerResponse(int response);

    boolean allowAccess();
}
