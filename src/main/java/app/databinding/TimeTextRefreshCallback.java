/*
 * Copies text typed into an editor back into the bound TimeViewModel for two-way binding. The
 * index given to the constructor picks the source: onChange copies hourField into settings.hour
 * for index 0, and secondField into settings.second for any other index.
 */
package app.databinding;

import androidx.databinding.InverseBindingListener;

import androidx.databinding.adapters.TextViewBindingAdapter;
import time.TimeViewModel;

public final class TimeTextRefreshCallback implements InverseBindingListener {

    public final CoordinateEditorBinding state;
    public final int index;

    public TimeTextRefreshCallback(CoordinateEditorBinding state, int index) {
        this.index = index;
        this.state = state;
    }

    private void onSourceChanged0() {
        // Reads the field's current text at the moment of the change, so the model receives
        // exactly what is on screen.
        String text = TextViewBindingAdapter.getTextString(state.hourField);
        TimeViewModel model = state.settings;
        // Nothing is written while no settings model is bound or its hour field is null, so such
        // an edit is dropped.
        if ((model != null) && (model.hour != null)) {
            model.hour.set(text);
        }
    }

    private void onSourceChanged1() {
        String text = TextViewBindingAdapter.getTextString(state.secondField);
        TimeViewModel model = state.settings;
        if ((model != null) && (model.second != null)) {
            model.second.set(text);
        }
    }

    @Override
    public void onChange() {
        // Only 0 is tested; any other index, for example 3, also writes the second.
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
