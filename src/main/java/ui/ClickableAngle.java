/*
 * Shows a yes/no confirmation when a saved location's button is clicked. The yes button gets a
 * RemoveLocationClickListener built from the adapter and item passed to the constructor, and the
 * no button only closes the dialog.
 */
package ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.cylano.astrolapp.R;

import app.location.RemoveLocationClickListener;
import app.location.SavedLocation;
import app.location.SavedLocationAdapter;

/**
 * Click on a saved location's info button: kind 1 asks whether to delete the item from the
 * adapter's list.
 */
public final class ClickableAngle implements View.OnClickListener {
    public final Object target;
    public final int kind;
    public final Object item;

    public ClickableAngle(Object target, int kind, Object item) {
        this.target = target;
        this.kind = kind;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // The casts need target to be a SavedLocationAdapter and item a SavedLocation, or they
        // throw ClassCastException; the dialog is built on the adapter's context.
        SavedLocationAdapter adapter = (SavedLocationAdapter) target;
        // A null listener on the negative button makes that button only dismiss the dialog.
        new AlertDialog.Builder(adapter.context)
                .setMessage(R.string.confirm_delete_message)
                .setPositiveButton(R.string.answer_yes,
                        new RemoveLocationClickListener(adapter, (SavedLocation) item))
                .setNegativeButton(R.string.answer_no, null)
                .show();
    }
}
