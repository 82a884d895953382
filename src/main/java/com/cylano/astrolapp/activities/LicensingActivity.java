/*
 * Runs a license check each time the activity resumes and records the outcome in the activity's
 * private preferences under "LICENSED". onResume builds a LicenseChecker, and either answers at
 * once from the policy's cached state or queues a validator for the licensing service. It keeps
 * the checker in a field so onPause can unbind it and stop its handler looper. The service later
 * reports through allow or dontAllow, and a qualifying denial switches to NoLicenseActivity, whose
 * dialog cannot be dismissed and offers a store link.
 */
package com.cylano.astrolapp.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings.Secure;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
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

public class LicensingActivity extends AppCompatActivity implements LicenseCheckerCallback {

  @Override
  public void onPause() {
    super.onPause();

    // Locks the same checker object that onResume locks while queuing checks, so cleanup does not
    // interleave with queuing.
    LicenseChecker checker = this.checker;
    synchronized (checker) {
      checker.cleanupService();
      // onResume always builds a fresh checker, so this one is not reused after its looper stops.
      checker.mHandler.getLooper().quit();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    LicenseChecker checker = new LicenseChecker(this,
        new ServerManagedPolicy(this, new AESObfuscator(salt, getPackageName(), Secure.ANDROID_ID)),
                     getString(R.string.base64_licensing_public_key));
    synchronized (checker) {
      // When the policy's stored response still grants access, no service call is made and allow
      // is invoked directly.
      if (checker.mPolicy.allowAccess()) {
        Log.i("LicenseChecker", "Using cached license response");
        allow(256);
      } else {
        // The random number is this check's nonce, passed with the package name and version code
        // for validating the response.
        LicenseValidator validator = new LicenseValidator(checker.mPolicy, new NullDeviceLimiter(), this, LicenseChecker.RANDOM.nextInt(), checker.mPackageName, checker.mVersionCode);
        if (checker.mService == null) {
          Log.i("LicenseChecker", "Binding to licensing service.");
          try {
            // Binding is asynchronous: on success the validator waits in the pending queue until
            // the service connects, while a failed bind goes straight to the checker's
            // connection-error handling.
            if (checker.mContext.bindService(new Intent(new String(Base64.decode("Y29tLmFuZHJvaWQudmVuZGluZy5saWNlbnNpbmcuSUxpY2Vuc2luZ1NlcnZpY2U=")))
                    .setPackage(new String(Base64.decode("Y29tLmFuZHJvaWQudmVuZGluZw=="))), checker, 1)) {
              checker.mPendingChecks.offer(validator);
            } else {
              Log.e("LicenseChecker", "Could not bind to service.");
              checker.handleServiceConnectionError(validator);
            }
          } catch (SecurityException ignored) {
            // binding is not permitted; no check is queued
          } catch (Base64DecoderException decoderException) {
            decoderException.printStackTrace();
          }
        } else {
          // With a service already connected, the validator is queued and run immediately.
          checker.mPendingChecks.offer(validator);
          checker.runChecks();
        }
      }
    }
    // Assigned only after setup, so onPause cleans up the checker from the latest resume.
    this.checker = checker;
  }

  @Override
  public void allow(int reason) {
    // A saved grant makes later denials with a reason other than 561 have no effect.
    SharedPreferences prefs = getPreferences(MODE_PRIVATE);
    prefs.edit().putBoolean("LICENSED", true).apply();
  }

  @Override
  public void applicationError(int errorCode) { }

  @Override
  public void dontAllow(int reason) {
    // The stored flag defaults to true, so a first denial with a reason other than 561 reads true,
    // negates to false and changes nothing; once LICENSED is saved as false, every denial
    // redirects.
    final SharedPreferences prefs = getPreferences(MODE_PRIVATE);
    // 561: the server reported the app as not licensed
    if (reason == 561
        || !prefs.getBoolean("LICENSED", true)) {
      // Saves the denial so later non-561 denials also redirect, then replaces this activity with
      // the dialog screen.
      prefs.edit().putBoolean("LICENSED", false).apply();
      startActivity(new Intent(this, NoLicenseActivity.class));
      finish();
    }
  }

  public LicenseChecker checker;

  public static final byte[] salt =
      new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};


  public static final class NoLicenseActivity extends Activity {

    @Override
    public void onResume() {
      super.onResume();

      // Rebuilt on every resume; cancel and outside touch are both disabled, so the purchase
      // button is the only action.
      AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
      dialogBuilder.setTitle("License check failed");
      String message = getString(R.string.no_license_found);
      dialogBuilder.setPositiveButton(getString(R.string.no_license_purchase), this::openPlayStoreButtonClick);

      AlertDialog dialog = dialogBuilder.create();
      dialog.setCanceledOnTouchOutside(false);
      dialog.setCancelable(false);
      dialog.setMessage(message);
      // runOnUiThread runs the task at once when already on the main thread.
      runOnUiThread(new ShowDialogTask(dialog));
    }

    public static final int INITIAL_CODE = 0;

    private void openPlayStoreButtonClick(@NonNull final DialogInterface dialogInterface, int which) {
      try {
        // Opens this app's own store listing through the market scheme; with no handler for that
        // scheme, a toast is shown instead.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
      } catch (ActivityNotFoundException ignored) {
        Toast.makeText(this, "Play Store app not found on device", Toast.LENGTH_LONG).show();
      }
    }

  }

}
