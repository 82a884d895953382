package com.cylano.astrolapp.activities;

import android.app.Activity;
import android.widget.TextView;

import androidx.activity.d_2;

import com.cylano.astrolapp.R;

import app.callbacks.DialogClickHandler;

import app.util2.i_2;
import app.util2.l_2;
import app.util2.m_2;
import app.util2.n_2;

public final class NoLicenseActivity extends Activity {

    @Override
    public final void onResume() {
        super.onResume();

        // The license-failure dialog is rebuilt on every resume.
        m_2 dialogBuilder = new m_2(this);
        i_2 dialogParams = (i_2) dialogBuilder.b;
        dialogParams.d = "License check failed";
        String purchaseText = getString(R.string.no_license_purchase);
        DialogClickHandler purchaseHandler = new DialogClickHandler(this, 2);
        dialogParams.k = purchaseText;
        dialogParams.l = purchaseHandler;

        n_2 alertDialog = dialogBuilder.a();
        String message = getString(R.string.no_license_found);
        l_2 controller = alertDialog.f;
        controller.f = message;
        TextView messageView = controller.B;
        if (messageView != null) {
            messageView.setText(message);
        }
        // Touching outside the dialog and pressing back are both disabled, so the purchase button
        // set above is the only way out.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        this.runOnUiThread(new d_2(13, alertDialog));
    }
}
