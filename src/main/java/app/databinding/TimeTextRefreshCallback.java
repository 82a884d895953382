package app.databinding;

import androidx.databinding.f_2;

import app.binding.BindingAdapters;
import app.viewmodel.TimeViewModel;

/**
 * Pushes edited time text back into the view model. Index 0 reads firstTimeInput into
 * firstTimeText; any other index reads secondTimeInput into secondTimeText.
 */
public final class TimeTextRefreshCallback implements f_2 {

    public final CoordinateEditorBinding state;
    public final int index;

    public TimeTextRefreshCallback(CoordinateEditorBinding state, int index) {
        this.index = index;
        this.state = state;
    }

    private void onSourceChanged0() {
        String text = BindingAdapters.getText(state.firstTimeInput);
        TimeViewModel model = state.viewModel;
        // With no model or no target field, the typed text is dropped.
        if ((model != null) && (model.firstTimeText != null)) {
            model.firstTimeText.e(text);
        }
    }

    private void onSourceChanged1() {
        String text = BindingAdapters.getText(state.secondTimeInput);
        TimeViewModel model = state.viewModel;
        if ((model != null) && (model.secondTimeText != null)) {
            model.secondTimeText.e(text);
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
