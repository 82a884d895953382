package edit;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.cylano.astrolapp.custom.numerical.IntegerEditText;

import input.EditListener;

/**
 * The field's own listener while nobody else listens: done or back ends the edit, so the field
 * drops its focus and the keyboard goes away. The other events need nothing.
 */
public final class DefaultEditListener implements EditListener {
    public final IntegerEditText field;

    public DefaultEditListener(IntegerEditText field) {
        this.field = field;
    }

    @Override
    public final void onValueChanged() {
    }

    @Override
    public final void onEditorDone() {
        field.clearFocus();
        InputMethodManager manager = (InputMethodManager) field.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null)
            manager.hideSoftInputFromWindow(field.getWindowToken(), 0);
    }

    @Override
    public final void onFocusGained() {
    }

    @Override
    public final void onFocusLost() {
    }

    @Override
    public final void onBackPressed() {
        onEditorDone();
    }
}
