package com.cylano.astrolapp.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings.Secure;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.cylano.astrolapp.R;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.LicenseValidator;
import com.google.android.vending.licensing.NullDeviceLimiter;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.google.android.vending.licensing.util.Base64;
import com.google.android.vending.licensing.util.Base64DecoderException;

public abstract class BaseLicensedActivity extends AppCompatActivity implements LicenseCheckerCallback {

    public static final byte[] SALT = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    /**
     * Set at the end of each onResume and read by onPause. Nothing here resets it to null.
     */
    public LicenseChecker checker;

    @Override
    public void onPause() {
        super.onPause();

        LicenseChecker licenseChecker = checker;
        // Holds the checker's monitor while mService is cleared and its handler is stopped.
        synchronized (licenseChecker) {
            if (licenseChecker.mService != null) {
                try {
                    // Unbinding a service that is no longer bound throws IllegalArgumentException.
                    // That case is only logged, and mService is still reset.
                    licenseChecker.mContext.unbindService(licenseChecker);
                } catch (IllegalArgumentException e) {
                    Log.e("LicenseChecker", "Unable to unbind from licensing service (already unbound)");
                }
                licenseChecker.mService = null;
            }
            // Once the looper quits, messages posted to the checker's handler are no longer
            // delivered, so onResume creates a fresh checker each time.
            licenseChecker.mHandler.getLooper().quit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        AESObfuscator obfuscator = new AESObfuscator(SALT, getPackageName(), Secure.ANDROID_ID);
        ServerManagedPolicy policy = new ServerManagedPolicy(this, obfuscator);
        String publicKey = getString(R.string.base64_licensing_public_key);
        LicenseChecker licenseChecker = new LicenseChecker(getApplicationContext(), policy, publicKey);
        synchronized (licenseChecker) {
            // If the policy's cached response still allows access, the licensed flag is written
            // true without contacting the service.
            if (licenseChecker.mPolicy.allowAccess()) {
                Log.i("LicenseChecker", "Using cached license response");
                v(true);
            } else {
                // Each validator carries a random nonce, the package name and the version code,
                // which it compares against the signed response.
                LicenseValidator validator = new LicenseValidator(licenseChecker.mPolicy, new NullDeviceLimiter(), this,
                        LicenseChecker.RANDOM.nextInt(), licenseChecker.mPackageName, licenseChecker.mVersionCode);
                // Binding is asynchronous: the validator waits in mPendingChecks until the
                // checker's service connection runs it. If a service is already bound, runChecks
                // handles the queue at once.
                if (licenseChecker.mService == null) {
                    Log.i("LicenseChecker", "Binding to licensing service.");
                    try {
                        Context context = licenseChecker.mContext;
                        String serviceAction = new String(Base64.decode("Y29tLmFuZHJvaWQudmVuZGluZy5saWNlbnNpbmcuSUxpY2Vuc2luZ1NlcnZpY2U="));
                        Intent serviceIntent = new Intent(serviceAction);
                        String servicePackage = new String(Base64.decode("Y29tLmFuZHJvaWQudmVuZGluZw=="));
                        if (context.bindService(serviceIntent.setPackage(servicePackage), licenseChecker, 1)) {
                            licenseChecker.mPendingChecks.offer(validator);
                        } else {
                            Log.e("LicenseChecker", "Could not bind to service.");
                            // A failed bind hands this validator to the checker's connection-error
                            // handling instead of queuing it.
                            licenseChecker.handleServiceConnectionError(validator);
                        }
                    } catch (SecurityException e) {
                    } catch (Base64DecoderException e) {
                        e.printStackTrace();
                    }
                } else {
                    licenseChecker.mPendingChecks.offer(validator);
                    licenseChecker.runChecks();
                }
            }
        }
        // Assigned only after the check has been started, replacing any checker from an earlier
        // resume.
        checker = licenseChecker;
    }

    @Override
    public final void allow(int reason) {
        v(true);
    }

    @Override
    public final void applicationError(int errorCode) {
    }

    @Override
    public final void dontAllow(int result) {
        if (result != 561) {
            SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
            prefs.getBoolean("LICENSED", true);
            return;
        }
        v(false);
        Intent intent = new Intent(this, NoLicenseActivity.class);
        startActivity(intent);
    }

    /**
     * apply writes the flag asynchronously, so the callback thread is not blocked on disk.
     */
    public final void v(boolean licensed) {
        SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        prefs.edit().putBoolean("LICENSED", licensed).apply();
    }
}
