package app.databinding;

import androidx.databinding.f_2;

import app.binding.BindingAdapters;
import app.viewmodel.TimeViewModel;

/**
 * Same scheme as TimeTextRefreshCallback, but for coordinates. Index 0 feeds firstCoordinateText;
 * any other index feeds secondCoordinateText.
 */
public final class CoordinateTextCallback implements f_2 {

    public final CoordinateEditorBinding state;
    public final int index;

    public CoordinateTextCallback(CoordinateEditorBinding state, int index) {
        this.index = index;
        this.state = state;
    }

    private void onSourceChanged0() {
        String text = BindingAdapters.getText(state.firstCoordinateInput);
        TimeViewModel model = state.viewModel;
        // With no model or no target field, the typed text is dropped.
        if ((model != null) && (model.firstCoordinateText != null)) {
            model.firstCoordinateText.e(text);
        }
    }

    private void onSourceChanged1() {
        String text = BindingAdapters.getText(state.secondCoordinateInput);
        TimeViewModel model = state.viewModel;
        if ((model != null) && (model.secondCoordinateText != null)) {
            model.secondCoordinateText.e(text);
        }
    }

    @Override
    public void k() {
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
