/*
 * Each time it resumes, shows a dialog saying no license was found, with a single purchase button
 * handled by DialogClickHandler. Back presses and touches outside the dialog cannot dismiss it,
 * and the dialog is shown through ShowDialogTask on the UI thread.
 */
package com.cylano.astrolapp.activities;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.cylano.astrolapp.R;

import app.callbacks.DialogClickHandler;

public final class NoLicenseActivity extends Activity {

    @Override
    public final void onResume() {
        super.onResume();

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("License check failed");
        String purchaseText = getString(R.string.no_license_purchase);
        DialogClickHandler purchaseHandler = new DialogClickHandler(this, 2);
        dialogBuilder.setPositiveButton(purchaseText, purchaseHandler);

        AlertDialog alertDialog = dialogBuilder.create();
        String message = getString(R.string.no_license_found);
        alertDialog.setMessage(message);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        this.runOnUiThread(new ShowDialogTask(alertDialog));
    }
}
