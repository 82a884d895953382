package com.cylano.astrolapp.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.cylano.astrolapp.R;

import app.util2.q_2;

import o3.s0_2;

import x3.a_2;
import x3.c_2;
import x3.d_2;
import x3.e_2;
import x3.h_2;

public abstract class BaseLicensedActivity extends q_2 implements d_2 {

    public static final byte[] SALT = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    public c_2 checker;

    @Override
    public void onPause() {
        // This undoes onResume: if a is set, the service is unbound and a is cleared.
        super.onPause();

        c_2 licenseChecker = checker;
        synchronized (licenseChecker) {
            if (licenseChecker.a != null) {
                try {
                    licenseChecker.c.unbindService(licenseChecker);
                } catch (IllegalArgumentException e) {
                    // Unbinding a second time throws IllegalArgumentException, which is only
                    // logged here.
                    Log.e("LicenseChecker", "Unable to unbind from licensing service (already unbound)");
                }
                licenseChecker.a = null;
            }
            // This quits the looper of e, so the checker can't be reused; onResume always builds a
            // new one.
            licenseChecker.e.getLooper().quit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        a_2 obfuscator = new a_2(getPackageName(), SALT);
        h_2 policy = new h_2(this, obfuscator);
        String publicKey = getString(R.string.base64_licensing_public_key);
        c_2 licenseChecker = new c_2(getApplicationContext(), policy, publicKey);
        synchronized (licenseChecker) {
            // A cached response from d skips binding entirely and stores the app as licensed.
            if (licenseChecker.d.a()) {
                Log.i("LicenseChecker", "Using cached license response");
                v(true);
            } else {
                e_2 validator = new e_2(licenseChecker.d, new b1.d_2(27, 0), this,
                        c_2.j.nextInt(), licenseChecker.f, licenseChecker.g);
                if (licenseChecker.a == null) {
                    Log.i("LicenseChecker", "Binding to licensing service.");
                    try {
                        Context context = licenseChecker.c;
                        String serviceAction = new String(s0_2.i("Y29tLmFuZHJvaWQudmVuZGluZy5saWNlbnNpbmcuSUxpY2Vuc2luZ1NlcnZpY2U="));
                        Intent serviceIntent = new Intent(serviceAction);
                        String servicePackage = new String(s0_2.i("Y29tLmFuZHJvaWQudmVuZGluZw=="));
                        // Flag 1 is Context.BIND_AUTO_CREATE. The validator is queued only after a
                        // successful bind; if the bind fails it is passed to b instead.
                        if (context.bindService(serviceIntent.setPackage(servicePackage), licenseChecker, 1)) {
                            licenseChecker.i.offer(validator);
                        } else {
                            Log.e("LicenseChecker", "Could not bind to service.");
                            licenseChecker.b(validator);
                        }
                    } catch (SecurityException e) {
                    } catch (y3.a_2 e) {
                        e.printStackTrace();
                    }
                } else {
                    // When a is already set, the validator is queued and c is called without
                    // binding again.
                    licenseChecker.i.offer(validator);
                    licenseChecker.c();
                }
            }
        }
        // The new checker is stored only after the check has started, so onPause unbinds this
        // instance.
        checker = licenseChecker;
    }

    public final void u(int result) {
        // Only result 561 records the app as unlicensed and opens NoLicenseActivity. Any other
        // code leaves the stored flag unchanged.
        if (result != 561) {
            SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
            prefs.getBoolean("LICENSED", true);
            return;
        }
        v(false);
        Intent intent = new Intent(this, NoLicenseActivity.class);
        startActivity(intent);
    }

    public final void v(boolean licensed) {
        SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // The flag is stored under "LICENSED" in preferences named after the package. apply()
        // writes it asynchronously.
        prefs.edit().putBoolean("LICENSED", licensed).apply();
    }
}
