package com.google.android.vending.licensing;

/**
 * Stand-in for the Play licensing library (LVL), which no registry serves: the device limiter
 * that limits nothing. It has no effect, since the stand-in licence server never licenses.
 */
public class NullDeviceLimiter {
}
