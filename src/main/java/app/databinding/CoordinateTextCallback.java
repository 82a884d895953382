/*
 * Copies text typed into an editor back into the bound TimeViewModel for two-way binding. The
 * index given to the constructor picks the source: onChange copies minuteField into
 * settings.minute for index 0, and yearField into settings.year for any other index.
 */
package app.databinding;

import androidx.databinding.InverseBindingListener;

import androidx.databinding.adapters.TextViewBindingAdapter;
import time.TimeViewModel;

public final class CoordinateTextCallback implements InverseBindingListener {

    public final CoordinateEditorBinding state;
    public final int index;

    public CoordinateTextCallback(CoordinateEditorBinding state, int index) {
        this.index = index;
        this.state = state;
    }

    private void onSourceChanged0() {
        // Reads the field's current text at the moment of the change, so the model receives
        // exactly what is on screen.
        String text = TextViewBindingAdapter.getTextString(state.minuteField);
        TimeViewModel model = state.settings;
        // Nothing is written while no settings model is bound or its minute field is null, so such
        // an edit is dropped.
        if ((model != null) && (model.minute != null)) {
            model.minute.set(text);
        }
    }

    private void onSourceChanged1() {
        String text = TextViewBindingAdapter.getTextString(state.yearField);
        TimeViewModel model = state.settings;
        if ((model != null) && (model.year != null)) {
            model.year.set(text);
        }
    }

    @Override
    public void onChange() {
        // Only 0 is tested; any other index, for example 7, also writes the year.
        switch (index) {
            case 0:
                onSourceChanged0();
                break;
            default:
                onSourceChanged1();
                break;
        }
    }
}
