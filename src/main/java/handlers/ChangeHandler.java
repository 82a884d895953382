package handlers;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.databinding.AngleEditorBinding2;

/**
 * Copies the text typed into the saved-location dialog's name field back into its observed title.
 * The edit is dropped while no title field is bound.
 */
public final class ChangeHandler implements InverseBindingListener {
    public final int kind;
    public final AngleEditorBinding2 binding;

    public ChangeHandler(int kind, AngleEditorBinding2 binding) {
        this.kind = kind;
        this.binding = binding;
    }

    @Override
    public final void onChange() {
        String text = TextViewBindingAdapter.getTextString(binding.inputField);
        ObservableField title = binding.stateListener;
        if (title != null) {
            title.set(text);
        }
    }
}
