/*
 * On connect, turns the binder into an IDrmSignService, hands it to c_2.a, and if c_2.c() then
 * returns a service, sends requestCheck with the values of c_2.d() and c_2.e() as pkgName and
 * developerId and a g_2 result handler. A RemoteException or a null service each end with
 * c_2.c(1); disconnection is only logged.
 */
package com.huawei.android.sdk.drm;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import java.util.HashMap;

import drmservice.DrmSignServiceProxy;
import drmservice.DrmSignServiceStub;
import drmservice.IDrmSignService;

final class DrmServiceConnection implements ServiceConnection {
    private DrmServiceConnection() {
    }

    public DrmServiceConnection(byte b) {
        this();
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Log.i(c_2.b(), "DrmServiceConnection ServiceConnected");
        g_2 resultHandler = new g_2((byte) 0);
        int stubMarker = DrmSignServiceStub.classMarker;
        IDrmSignService signService = null;
        if (iBinder == null) {
            signService = null;
        } else {
            IInterface localInterface = iBinder.queryLocalInterface("com.huawei.appmarket.service.pay.drm.IDrmSignService");
            // queryLocalInterface yields the object itself only when the binder lives in this
            // process; otherwise, or when it has another type, calls go through a
            // DrmSignServiceProxy around the binder.
            if (localInterface == null || !(localInterface instanceof IDrmSignService)) {
                signService = new DrmSignServiceProxy(iBinder);
            } else {
                signService = (IDrmSignService) localInterface;
            }
        }
        c_2.a(signService);
        if (c_2.c() != null) {
            HashMap hashMap = new HashMap();
            hashMap.put("pkgName", c_2.d());
            hashMap.put("developerId", c_2.e());
            try {
                ((DrmSignServiceProxy) c_2.c()).requestCheck(hashMap, resultHandler);
                return;
            } catch (RemoteException e) {
                Log.e(c_2.b(), "RemoteException");
                c_2.a("260102", 1, null);
                c_2.c(1);
                return;
            }
        }
        // Reached only when c_2.c() returned null, since both the request and its RemoteException
        // path return early.
        Log.e(c_2.b(), "signService null");
        c_2.c(1);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        Log.i("ServiceConnection", "onServiceDisconnected() called");
    }
}
