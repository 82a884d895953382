/*
 * A dialog for loading and saving named locations, backed by a private file called "locations"
 * with one serialized location per line. show() sets the current latitude, longitude and title,
 * and each time the dialog appears the list is reloaded from the file. A click adds the current
 * coordinates as a new entry, and dismissing the dialog writes the whole list back. Tapping a row
 * closes the dialog and passes that entry to pickListener. The adapter shares savedLocations, so
 * every change to the list is followed by notifyDataSetChanged.
 */
package app.location;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;

import com.cylano.astrolapp.R;

import math.Angle2;

import app.databinding.AngleEditorBinding2;
import app.databinding.BaseFragmentBinding;


import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Collections;
import java.util.LinkedList;

public final class SavedLocationsDialog
        implements AdapterView.OnItemClickListener,
        View.OnClickListener,
        DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener {

    public final LinkedList<SavedLocation> savedLocations = new LinkedList<>();
    public final SavedLocationAdapter adapter;
    public final AlertDialog dialog;
    public final Context context;
    public final ObservableField titleField = new ObservableField();
    public final LocationPickListener pickListener;
    public final BaseFragmentBinding binding;
    /**
     * Set by show() and copied into a new entry's label and note.
     */
    public String locationName, locationGroup;

    public SavedLocationsDialog(final Context context,
                                final LocationPickListener pickListener) {
        this.context = context;
        this.pickListener = pickListener;
        this.adapter = new SavedLocationAdapter(context, savedLocations);

        final LayoutInflater inflater = LayoutInflater.from(context);
        // The root is inflated with no parent because the AlertDialog below attaches it as its
        // content view.
        this.binding = DataBindingUtil.inflate(inflater, R.layout.dialog_location, null, false);
        final AngleEditorBinding2 bindingImpl = (AngleEditorBinding2) this.binding;
        // Set this dialog as the binding's model, mark it dirty and request a rebind
        bindingImpl.model = this;
        synchronized (bindingImpl) {
            bindingImpl.dirtyFlags |= 8L;
        }
        // setStateListener below requests the rebind.
        bindingImpl.notifyPropertyChanged(8);
        this.binding.setStateListener(titleField);

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.load_save_location_title);
        builder.setView(binding.getRoot());
        // A null listener makes the exit button only close the dialog, which still triggers
        // onDismiss and the save.
        builder.setNegativeButton(R.string.exit_button_text, null);
        dialog = builder.create();
        dialog.setOnShowListener(this);
        dialog.setOnDismissListener(this);
    }

    public final void show(
            final Angle2 latitude,
            final Angle2 longitude,
            final String name,
            final String group
    ) {
        this.locationName = name;
        this.locationGroup = group;

        final AngleEditorBinding2 bindingImpl = (AngleEditorBinding2) this.binding;
        bindingImpl.firstState = latitude;
        synchronized (bindingImpl) {
            bindingImpl.dirtyFlags |= 2L;
        }
        // setSecondState below requests the rebind.
        bindingImpl.notifyPropertyChanged(16);
        this.binding.setSecondState(longitude);

        // The title becomes group/name, or the name alone, or empty: group "Europe" and name
        // "Paris" give "Europe/Paris". It is also the default name of an entry created by a click.
        titleField.set(
                group != null
                        ? group + '/' + name
                        : name != null
                        ? name
                        : ""
        );
        dialog.show();
    }

    @Override
    public final void onClick(View view) {
        // The name comes from the title field, which may have been edited. The coordinates are
        // read back from the binding's two states as degrees.
        final SavedLocation loc = new SavedLocation((String) titleField.get());
        loc.latitude = binding.firstState.toDegrees();
        loc.longitude = binding.secondState.toDegrees();
        loc.label = locationName;
        loc.note = locationGroup;

        savedLocations.add(loc);
        // The list is re-sorted by name (ignoring case) after each addition, so row positions
        // follow that order.
        Collections.sort(savedLocations);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        try {
            // MODE_PRIVATE replaces the previous file contents, so the file always mirrors the
            // list as it is now.
            final BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(
                            context.openFileOutput("locations", Context.MODE_PRIVATE)
                    )
            );
            for (final SavedLocation loc : savedLocations) {
                writer.write(loc.serialize());
                writer.newLine();
            }
            writer.close();
        } catch (IOException ex) {
        }
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
        dialog.dismiss();
        // onDismiss does not change the list, so position i still points to the tapped entry.
        final SavedLocation loc = savedLocations.get(i);
        // The entry's note goes in as the timeZone argument.
        pickListener.onLocationPicked(loc.latitude, loc.longitude, loc.label, loc.note);
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // The list is rebuilt from the file on every show, which discards entries held in memory
        // since the last load.
        savedLocations.clear();
        try (final BufferedReader reader = new BufferedReader(
                    new InputStreamReader(
                            context.openFileInput("locations")
                    )
            )) {
            for (String line; (line = reader.readLine()) != null; ) {
                final SavedLocation loc = SavedLocation.parse(line);
                // Lines that fail to parse are skipped, so one bad line does not stop the load.
                if (loc != null) {
                    savedLocations.add(loc);
                }
            }
            adapter.notifyDataSetChanged();
        } catch (IOException ex) {
        }
    }
}
