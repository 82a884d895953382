package com.cylano.astrolapp.licensing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;

import com.cylano.astrolapp.R;

import e.c.a.c.a.b;
import e.c.a.c.a.d;

import i.b.k.g;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/**
 * Handles the outcome of the license check for an activity.
 */
public final class PlaystoreLicenseValidator implements d {
    public final Activity activity;

    public b licenseChecker;

    // salt is required for license check (placeholder values)
    public static final byte[] saltBytes = {
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };

    public PlaystoreLicenseValidator(Activity activity){ this.activity = activity;}

    @Override
    public void a(int i) {
        SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();
        editor.putBoolean("LICENSED", true);
        editor.apply();
    }

    @Override
    public void b(int i) {}

    @Override
    public void c(int i) {
        // reason 561 always revokes the license, other reasons only if it was already revoked
        if (i == 561 ||
                !activity.getPreferences(Context.MODE_PRIVATE).getBoolean("LICENSED", true)) {
            SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();
            editor.putBoolean("LICENSED", false);
            editor.apply();
            activity.startActivity(new Intent(activity, NoLicenseActivity.class));
            activity.finish();
        }
    }


    /** Shows a dialog telling the user that no license was found and offering to open the
     * app in the Play Store. */
    @SuppressLint("Registered")
    public static final class NoLicenseActivity extends Activity {

        @Override
        public void onResume() {
            super.onResume();

            // Declare dialog that will let the user find the app in the Play Store
            g.a builder = new g.a(this);
            AlertController.b params = builder.a;
            params.f = "License check failed";
            String purchaseText = params.a.getString(R.string.no_license_purchase);
            OpenPlayStoreClick click = new OpenPlayStoreClick(this);
            e.a.a.j.b clickListener = new e.a.a.j.b(click);
            params.m = purchaseText;
            params.n = clickListener;

            // Create alert dialog
            g alertDialog = builder.a();

            // Set the message on the built dialog
            String message = alertDialog.getContext().getString(R.string.no_license_found);
            AlertController controller = alertDialog.d;
            controller.f = message;
            TextView messageView = controller.F;
            if (messageView != null) {
                messageView.setText(message);
            }
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);

            // Show dialog from UI thread
            runOnUiThread(new PlaystoreLicenseValidator$NoLicenseActivity$ShowDialogRunnable(alertDialog));
        }

        // click listener callback
        public static final void openPlayStoreButtonClick2(NoLicenseActivity activity, DialogInterface dialog, int id) {
            try {
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(activity.getResources().getString(R.string.playstore_address))));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "Play Store app not found on device", Toast.LENGTH_LONG).show();
            }
        }

        // class representation of callback for functional interface
        static final class OpenPlayStoreClick extends FunctionReference implements Function2 {
            OpenPlayStoreClick(NoLicenseActivity activity) {
                super(2, activity);
            }

            // function implementation of the functional interface
            @Override
            public Object invoke(Object dialog, Object id) {
                openPlayStoreButtonClick2((NoLicenseActivity)this.receiver, (DialogInterface)dialog, ((Number)id).intValue());
                return kotlin.Unit.INSTANCE;
            }

            @Override
            public final String getName() {
                return "openPlayStoreButtonClick";
            }

            @Override
            public final KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(NoLicenseActivity.class);
            }

            @Override
            public final String getSignature() {
                return "openPlayStoreButtonClick(Landroid/content/DialogInterface;I)V";
            }
        }

    }
}
