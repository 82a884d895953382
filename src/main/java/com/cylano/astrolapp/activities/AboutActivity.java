/*
 * Shows the about screen, with clickable links in its text and a toolbar that has an up button. It
 * also offers two actions tied to views: composing a support email prefilled with device and app
 * details, and opening the app's store listing. If no activity can handle either intent, it shows
 * a long toast instead.
 */
package com.cylano.astrolapp.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.cylano.astrolapp.R;

public final class AboutActivity extends BaseLicensedActivity {

    /**
     * The body holds the device, model, SDK level and OS release lines, then the app version line
     * and a blank line. If the package lookup fails, only the version line is left out and the
     * email is still offered.
     */
    public final void email(View view) {
        String deviceInfo = "";
        String apiInfo = "\ndevice : " + Build.DEVICE + "\nmodel : " + Build.MODEL + "\nSDK : " + Build.VERSION.SDK_INT + "\nOSVer : " + Build.VERSION.RELEASE;
        try {
            deviceInfo = deviceInfo + "\nAppVer : " + getApplication().getPackageManager().getPackageInfo(getApplication().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        deviceInfo += "\n\n";
        try {
            Uri uri = Uri.parse("mailto:" + getString(R.string.email_address));
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.setType("text/plain");
            // Intent.setData clears any MIME type set before it, so the intent ends up carrying
            // just the mailto URI, which is what ACTION_SENDTO handlers match on.
            intent.setData(uri);
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject));
            intent.putExtra(Intent.EXTRA_TEXT, apiInfo + deviceInfo);

            // A chooser with no title lets the user pick the mail app. If nothing resolves, the
            // catch below shows the not-found toast.
            startActivity(Intent.createChooser(intent, null));
        } catch (ActivityNotFoundException ignored) {
            Toast.makeText(this, R.string.activity_not_found_message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        // Make the hyperlinks clickable
        ((TextView)findViewById(R.id.about_text)).setMovementMethod(LinkMovementMethod.getInstance());

        // The layout's toolbar must be installed as the support action bar before
        // getSupportActionBar is read, so that the title and up button apply to it.
        Toolbar toolbar = findViewById(R.id.action_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.about_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public final void rate(View view) {
        try {
            // The result is set before launching, so a caller that started this screen for a
            // result still gets RESULT_OK even when the store intent fails.
            setResult(RESULT_OK);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException ignored) {
            Toast.makeText(this, R.string.activity_not_found_message, Toast.LENGTH_LONG).show();
        }
    }
}
