/*
 * Dialog button handler that removes its one saved location from the adapter, whichever button was
 * pressed.
 */
package app.location;

import android.content.DialogInterface;

public final class RemoveLocationClickListener implements DialogInterface.OnClickListener {
    public final SavedLocationAdapter adapter;
    public final SavedLocation item;

    public RemoveLocationClickListener(SavedLocationAdapter adapter, SavedLocation item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        adapter.remove(item);
    }
}
