/*
 * Implements a numeric text field that trims typing to fit upperBound and maxDigits and moves
 * focus onward once no further digit could fit. Each kept edit is reported to an EditListener. On
 * losing focus, the text is rewritten through formatString from the value clamped to lowerBound
 * and upperBound. setUpperBound also derives maxDigits. Editor done, the back key and focus loss
 * each clear the selection and hide the cursor.
 */
package com.cylano.astrolapp.custom.numerical;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

import edit.DefaultEditListener;

import java.util.Locale;

import input.EditListener;
import input.SelectionActionCallback;

public class IntegerEditText extends AppCompatEditText implements TextWatcher {

    public final Locale locale = Locale.getDefault();
    public EditListener listener = new DefaultEditListener(this);

    public int maxDigits = 1, upperBound = 0, lowerBound = 0, nextId = 0;
    public View nextView;
    public String formatString = "%d";

    public IntegerEditText(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        setInputType(InputType.TYPE_CLASS_NUMBER);
        addTextChangedListener(this);
        SelectionActionCallback actionCallback = new SelectionActionCallback();
        setCustomSelectionActionModeCallback(actionCallback);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            setCustomInsertionActionModeCallback(actionCallback);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Skips text set while unfocused, such as the reformatting done in onFocusChanged, so only
        // typing is trimmed.
        if (!hasFocus())
            return;

        // Characters are dropped from the end until the prefix is within upperBound and is not a
        // zero-led string longer than maxDigits. The "0" prefix lets the empty string parse as 0,
        // so the loop stops at index 0 at the latest. For example, with upperBound 59, "75"
        // becomes "7". Text too long for an int counts as past the bound.
        int cutOffIndex = editable.length() + 1;
        boolean maxDigitsExceeded = false, canHaveOneHigherDigit = false;
        do {
            --cutOffIndex;
            try {
                String stripped = editable.subSequence(0, cutOffIndex).toString();
                int numDigits = Integer.parseInt("0" + stripped);
                maxDigitsExceeded = numDigits > upperBound;
                if (!maxDigitsExceeded)
                    maxDigitsExceeded = (stripped.startsWith("0")) && stripped.length() > maxDigits;
                // Set when no digit can be appended without passing upperBound, and taken from the
                // prefix finally kept. With bound 59, "7" gives 70 > 59, so focus moves on, while
                // "5" gives 50 and 15, both within 59, so it stays.
                canHaveOneHigherDigit = numDigits * 10 > upperBound ||
                        Integer.parseInt("1" + stripped) > upperBound;
            } catch (NumberFormatException nfe) {
                maxDigitsExceeded = true;
            }
        } while (cutOffIndex >= 0 && maxDigitsExceeded);
        editable.delete(cutOffIndex, editable.length());

        // An id set through setNextById is looked up again on each edit and replaces any view
        // given to setNextView.
        if (nextId > 0)
            nextView = getRootView().findViewById(nextId);
        if (canHaveOneHigherDigit && nextView != null)
            nextView.requestFocus();
        listener.onValueChanged();
    }

    public int getValue() {
        try {
            // The "0" prefix makes empty text 0. With bounds 1 and 12, empty text gives 1 and "99"
            // gives 12. Text too long for an int returns 0 without clamping.
            return Math.max(lowerBound, Math.min(Integer.parseInt("0" + getText()), upperBound));
        } catch (NumberFormatException nfe) {
            return 0;
        }
    }

    @Override
    public final void onEditorAction(int action) {
        super.onEditorAction(action);
        if (action == EditorInfo.IME_ACTION_DONE) {
            listener.onEditorDone();
            setSelection(0, 0);
            setCursorVisible(false);
        }
    }

    @Override
    public final void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            listener.onFocusGained();
        } else {
            listener.onFocusLost();
            // With formatString "%02d" and value 7, the text becomes "07".
            setText(String.format(locale, formatString, getValue()));
            setSelection(0, 0);
            setCursorVisible(false);
        }
        // Runs after both branches, so the cursor ends visible exactly when the field is focused.
        setCursorVisible(focused);
    }

    @Override
    public final boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                keyCode == KeyEvent.KEYCODE_BACK) {
            listener.onBackPressed();
            setSelection(0, 0);
            setCursorVisible(false);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setFormatString(String formatString) {
        // Formatting 0 here throws on a pattern that String.format rejects, before it is stored.
        String.format(locale, formatString, 0);
        this.formatString = formatString;
    }

    public void setListener(EditListener listener) {
        // A null listener restores the default, so the listener calls never meet null.
        this.listener = listener == null ? new DefaultEditListener(this) : listener;
    }

    public void setLowerBound(int v) {
        lowerBound = v;
    }

    public void setNextById(int id) {
        nextId = id;
    }

    public void setNextView(View nextView) {
        this.nextView = nextView;
    }

    public void setUpperBound(int v) {
        upperBound = v;
        // Digit count of a positive bound: 59 gives log10 1.77, so 2, and 100 gives 3.
        maxDigits = (int) Math.log10(v) + 1;
    }
}
