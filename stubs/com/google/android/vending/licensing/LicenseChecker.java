package com.google.android.vending.licensing;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import java.security.SecureRandom;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Stand-in for the Play licensing library (LVL), which no registry serves. The caller binds the
 * licensing service and queues its validators here. The stand-in licence server behind the
 * connection always refuses: every queued check is answered NOT_LICENSED, and nothing is sent to
 * Play. The public key is kept by nobody, since no signed answer is ever verified.
 */
public class LicenseChecker implements ServiceConnection {
    public static final SecureRandom RANDOM = new SecureRandom();

    public IBinder mService;
    public final Context mContext;
    public final Policy mPolicy;
    public final Handler mHandler;
    public final String mPackageName;
    public final String mVersionCode;
    public final Queue<LicenseValidator> mPendingChecks = new LinkedList<>();

    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
        mContext = context;
        mPolicy = policy;
        mPackageName = context.getPackageName();
        String versionCode = "";
        try {
            versionCode = String.valueOf(context.getPackageManager().getPackageInfo(mPackageName, 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("LicenseChecker", "Package not found. could not get version code.");
        }
        mVersionCode = versionCode;
        HandlerThread handlerThread = new HandlerThread("background thread");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
    }

    public synchronized void runChecks() {
        LicenseValidator validator;
        while ((validator = mPendingChecks.poll()) != null) {
            Log.i("LicenseChecker", "Calling checkLicense");
            validator.handleResponse(Policy.NOT_LICENSED);
        }
    }

    public synchronized void handleServiceConnectionError(LicenseValidator validator) {
        validator.handleResponse(Policy.RETRY);
    }

    public synchronized void cleanupService() {
        if (mService != null) {
            try {
                mContext.unbindService(this);
            } catch (IllegalArgumentException e) {
                Log.e("LicenseChecker", "Unable to unbind from licensing service (already unbound)");
            }
            mService = null;
        }
    }

    @Override
    public synchronized void onServiceConnected(ComponentName name, IBinder service) {
        mService = service;
        runChecks();
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        Log.w("LicenseChecker", "Service unexpectedly disconnected.");
        mService = null;
    }
}
