package app.databinding;

import androidx.databinding.InverseBindingListener;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.viewmodel.TimeViewModel;

/**
 * Same scheme as TimeTextRefreshCallback, but for coordinates. Index 0 feeds firstCoordinateText;
 * any other index feeds secondCoordinateText.
 */
public final class CoordinateTextCallback implements InverseBindingListener {

    public final CoordinateEditorBinding state;
    public final int index;

    public CoordinateTextCallback(CoordinateEditorBinding state, int index) {
        this.index = index;
        this.state = state;
    }

    private void onSourceChanged0() {
        String text = TextViewBindingAdapter.getTextString(state.firstCoordinateInput);
        TimeViewModel model = state.viewModel;
        // With no model or no target field, the typed text is dropped.
        if ((model != null) && (model.firstCoordinateText != null)) {
            model.firstCoordinateText.set(text);
        }
    }

    private void onSourceChanged1() {
        String text = TextViewBindingAdapter.getTextString(state.secondCoordinateInput);
        TimeViewModel model = state.viewModel;
        if ((model != null) && (model.secondCoordinateText != null)) {
            model.secondCoordinateText.set(text);
        }
    }

    @Override
    public void onChange() {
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
