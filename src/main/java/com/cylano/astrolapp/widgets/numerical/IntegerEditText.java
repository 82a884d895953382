/*
 * Integer entry field that trims each focused edit to its longest prefix not above upperBound,
 * moves focus onward once no further digit could fit, and on focus loss rewrites the text as the
 * clamped value in formatString. Listener callbacks report edits, back, done and focus changes,
 * with a no-op listener used when none is set. Selection and insertion menus are refused by a
 * callback that never creates an action mode. With both bounds at their default 0, only a single 0
 * survives trimming.
 */
package com.cylano.astrolapp.widgets.numerical;

import a.c.h.h.r;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import java.util.Locale;

public class IntegerEditText extends r implements TextWatcher {
    public interface Listener {
        void onValueEdited(IntegerEditText editText);
        void onBackPressed(IntegerEditText editText);
        void onDonePressed(IntegerEditText editText);
        void onFocusGained(IntegerEditText editText);
        void onFocusLost(IntegerEditText editText);
    }

    private class NoOpListener implements Listener {
        @Override public void onValueEdited(IntegerEditText editText) {}
        @Override public void onBackPressed(IntegerEditText editText) {}
        @Override public void onDonePressed(IntegerEditText editText) {}
        @Override public void onFocusGained(IntegerEditText editText) {}
        @Override public void onFocusLost(IntegerEditText editText) {}
    }

    private class NoActionModeCallback implements ActionMode.Callback {
        @Override public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }
        @Override public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }
        @Override public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }
        @Override public void onDestroyActionMode(ActionMode mode) {}
    }

    /**
     * Captured once, so formatting uses the default locale in force when the view was created.
     */
    public final Locale locale = Locale.getDefault();
    public Listener listener = new NoOpListener();
    /**
     * Digit count of upperBound, kept by setUpperBound; a text starting with 0 may be at most this
     * long.
     */
    public int digitCount = 1;
    /**
     * nextViewId 0 means no lookup; a positive id is resolved on each edit and overrides nextView.
     */
    public int upperBound = 0, lowerBound = 0, nextViewId = 0;
    public View nextView;
    public String formatString = "%d";

    public IntegerEditText(Context context, AttributeSet attrs) {
        super(context, attrs, a.c.h.b.a_2.editTextStyle);

        setInputType(InputType.TYPE_CLASS_NUMBER);
        addTextChangedListener(this);

        NoActionModeCallback inputRestriction = new NoActionModeCallback();
        setCustomSelectionActionModeCallback(inputRestriction);
        // The insertion callback setter exists only from API 23, so older versions get only the
        // selection callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            setCustomInsertionActionModeCallback(inputRestriction);
    }

    private void clearSelection(){
        setSelection(0,0);
        setCursorVisible(false);
    }

    public int getValue() {
        try {
            // Prefixing 0 turns empty text into 0; with bounds 1 and 12 an empty field yields 1
            // and 40 yields 12. Text too long for an int returns 0 without clamping.
            return Math.max(lowerBound, Math.min(Integer.parseInt("0" + getText()), upperBound));
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    @Override public void afterTextChanged(Editable s) {
        // Runs only while focused, so the formatted setText on focus loss is not trimmed.
        if (hasFocus()) {
            String cur, add;
            int value;
            boolean errUpper = false, invalid = false;
            // Starting one past the length lets the first pass test the whole text before anything
            // is cut.
            int end = s.length() + 1;

            // Cut off trailing characters until the text is a valid value
            do {
                end--;
                try {
                    cur = s.subSequence(0, end).toString();

                    // Set before parsing so a NumberFormatException, as from a digit string too
                    // big for an int, keeps the loop cutting.
                    invalid = true;
                    value = Integer.parseInt("0" + cur);
                    // With upperBound 59 and digitCount 2, text 65 fails since 65 > 59, so one
                    // character is cut and 6 passes; 007 fails the length rule while 00 passes.
                    if (value > upperBound)
                        invalid = true;
                    else if (cur.startsWith("0") && cur.length() > digitCount)
                        invalid = true;
                    else
                        invalid = false;

                    // errUpper tells whether no further digit fits: for 6, 60 > 59, so it is true
                    // and focus moves on; for 2, both 20 and 12 fit and focus stays.
                    add = "1" + cur;
                    value = value * 10;
                    if (value > upperBound || Integer.parseInt(add) > upperBound)
                        errUpper = true;
                    else
                        errUpper = false;
                } catch (NumberFormatException ignored) {}
            } while (end >= 0 && invalid);

            // Cuts from the first rejected position; for a valid text end equals the length and
            // nothing changes. The delete triggers this watcher again, which then finds the text
            // valid.
            s.delete(end, s.length());

            // The lookup starts from the root view, so the next field can sit anywhere in the same
            // hierarchy.
            if (nextViewId > 0) nextView = getRootView().findViewById(nextViewId);
            if (errUpper && nextView != null) nextView.requestFocus();
            listener.onValueEdited(this);
        }
    }

    @Override public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        if (focused)
            listener.onFocusGained(this);
        else {
            listener.onFocusLost(this);
            // On losing focus the text becomes the clamped value, so %02d with value 5 shows 05.
            setText(String.format(locale, formatString, getValue()));
            clearSelection();
        }

        setCursorVisible(focused);
    }

    @Override public void onEditorAction(int actionCode) {
        super.onEditorAction(actionCode);
        if (actionCode == EditorInfo.IME_ACTION_DONE) {
            listener.onDonePressed(this);
            clearSelection();
        }
    }

    @Override public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key-down of back is handled, and the event still reaches super so normal back
        // handling follows.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            listener.onBackPressed(this);
            clearSelection();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    public void setFormatString(String format) {
        // The test format with 0 throws for a bad pattern before the field changes, so the
        // previous format stays.
        String.format(locale, format, 0);
        this.formatString = format;
    }
    
    public void setListener(Listener listener) {
        // Null is replaced by a no-op listener, so callers never need a null check.
        this.listener = listener == null ? new NoOpListener() : listener;
    }

    public void setLowerBound(int lowerBound) {
        this.lowerBound = lowerBound;
    }

    public void setNextById(int nextViewId) {
        this.nextViewId = nextViewId;
    }

    public void setNextView(View nextView) {
        this.nextView = nextView;
    }

    public void setUpperBound(int upperBound) {
        this.upperBound = upperBound;
        // log10 counts digits for a positive bound: 59 gives 1.77, cast to 1, plus 1 is 2; 100
        // gives 3.
        digitCount = (int) Math.log10(upperBound) + 1;
    }
}
