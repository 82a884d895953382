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

import d.c.a.d.a.d_2;
import d.c.a.d.a.e;
import d.c.a.d.a.f;

public class LicensingActivity extends AppCompatActivity implements d_2 {

  @Override
  public void onPause() {
    super.onPause();

    d.c.a.d.a.b checker = this.checker;
    synchronized (checker) {
      checker.b();
      checker.e.getLooper().quit();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    d.c.a.d.a.b checker = new d.c.a.d.a.b(this,
        new d.c.a.d.a.k_2(this, new d.c.a.d.a.a(salt, getPackageName(), Secure.ANDROID_ID)),
                     getString(R.string.base64_licensing_public_key));
    synchronized (checker) {
      if (checker.d_4.a()) {
        Log.i("LicenseChecker", "Using cached license response");
        g(256);
      } else {
        e validator = new e(checker.d_4, new f(), this, d.c.a.d.a.b.j.nextInt(), checker.f, checker.g);
        if (checker.a_4 == null) {
          Log.i("LicenseChecker", "Binding to licensing service.");
          try {
            if (checker.c.bindService(new Intent(new String(d.c.a.d.a.m.a.a("Y29tLmFuZHJvaWQudmVuZGluZy5saWNlbnNpbmcuSUxpY2Vuc2luZ1NlcnZpY2U=")))
                    .setPackage(new String(d.c.a.d.a.m.a.a("Y29tLmFuZHJvaWQudmVuZGluZw=="))), checker, 1)) {
              checker.i.offer(validator);
            } else {
              Log.e("LicenseChecker", "Could not bind to service.");
              checker.c(validator);
            }
          } catch (SecurityException ignored) {
            // binding is not permitted; no check is queued
          } catch (d.c.a.d.a.m.b decoderException) {
            decoderException.printStackTrace();
          }
        } else {
          checker.i.offer(validator);
          checker.d();
        }
      }
    }
    this.checker = checker;
  }

  @Override
  public void g(int reason) {
    SharedPreferences prefs = getPreferences(MODE_PRIVATE);
    prefs.edit().putBoolean("LICENSED", true).apply();
  }

  @Override
  public void h(int errorCode) { }

  @Override
  public void k(int reason) {
    final SharedPreferences prefs = getPreferences(MODE_PRIVATE);
    // 561: the server reported the app as not licensed
    if (reason == 561
        || !prefs.getBoolean("LICENSED", true)) {
      prefs.edit().putBoolean("LICENSED", false).apply();
      startActivity(new Intent(this, NoLicenseActivity.class));
      finish();
    }
  }

  public d.c.a.d.a.b checker;

  public static final byte[] salt =
      new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};


  public static final class NoLicenseActivity extends Activity {

    @Override
    public void onResume() {
      super.onResume();

      AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
      dialogBuilder.setTitle("License check failed");
      String message = getString(R.string.no_license_found);
      dialogBuilder.setPositiveButton(getString(R.string.no_license_purchase), this::openPlayStoreButtonClick);

      AlertDialog dialog = dialogBuilder.create();
      dialog.setCanceledOnTouchOutside(false);
      dialog.setCancelable(false);
      dialog.setMessage(message);
      runOnUiThread(new ShowDialogTask(dialog));
    }

    public static final int INITIAL_CODE = 0;

    private void openPlayStoreButtonClick(@NonNull final DialogInterface dialogInterface, int which) {
      try {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
      } catch (ActivityNotFoundException ignored) {
        Toast.makeText(this, "Play Store app not found on device", Toast.LENGTH_LONG).show();
      }
    }

  }

}
