/*
 * Calls b_2.a().c(), then c_2.a(false), then onCheckSuccess on the object c_2.g() returns.
 */
package com.huawei.android.sdk.drm;

final class d_2 implements Runnable {
    private d_2() {
    }

    public d_2(byte b) {
        this();
    }

    @Override
    public final void run() {
        b_2.a().c();
        c_2.a(false);
        c_2.g().onCheckSuccess();
    }
}
