/*
 * Numeric field that limits its value to [lowerBound, upperBound] and moves focus to the next
 * field once another digit could not stay in range. A text watcher checks every change the user
 * makes. Losing focus or the IME done action clamps and zero-pads the value. Those events, the
 * back key and touches are reported to a ValueEditor parent. setParent must be called before they
 * happen, because these paths use parent without a null check. setTextSuppressCallback changes the
 * text without the watcher acting on it.
 */
package com.cylano.astrolapp.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Numerical text box that automatically jumps to the next text field when no further digit
 * could be entered without exceeding the upper bound.
 */
public class NumberEditText extends EditText 
							implements View.OnFocusChangeListener, TextView.OnEditorActionListener {
	public interface NumberValueListener<T extends Number> {
		public void onValueChanged(View v, T value);
		public void onValueSet(View v, T value);
		public void onDismiss();
	}
	
	/**
	 * Both bounds start at 0, so until setUpperBound is called, any entered value is clamped to 0.
	 */
	private int lowerBound = 0;
	private int upperBound = 0;
	
	private int nextFocusId = FOCUS_RIGHT;
	private boolean suppressCallback;
	private ValueEditor<? extends Number> parent;;
	
	public NumberEditText (Context context, AttributeSet attrs) { 
		super(context, attrs);
		
      	this.setInputType(InputType.TYPE_CLASS_NUMBER);
		this.nextFocusId = FOCUS_RIGHT;
		this.addTextChangedListener(textWatcher);
		this.setOnEditorActionListener(this);
		this.setOnFocusChangeListener(this);
      }

	/**
	 * Empty text counts as 0. The value is clamped and padded to at least two digits: with bounds
	 * 1..12, "15" becomes "12" and "" becomes "01".
	 */
	private void formatValue() {
		int value = 0;
		if (this.getText().length() != 0) {
			value = Integer.parseInt(this.getText().toString());
		}
		
		this.setText(String.format(parent.getLocale(), 
				"%02d", Math.max(lowerBound, Math.min(value, upperBound)))
		);
	}
	
	// ==================== Overrides ==========================

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning false lets the default handling of the action go on after formatting and
		// notifying the parent.
		if(actionId == EditorInfo.IME_ACTION_DONE){
        	((NumberEditText)v).formatValue();
        	parent.onEditDone();
        }
      	return false;
    }

	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			((NumberEditText)v).formatValue();
			parent.onFocusLost();
		} 
		this.setCursorVisible(hasFocus);
	}
	
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
    	if (event.getAction() == KeyEvent.ACTION_DOWN) {
    		switch (keyCode) {
    		case KeyEvent.KEYCODE_BACK:
    			parent.onBackPressed(this);
    			break;
    		default:
    			break;
    		}
    	}
    	return super.onKeyPreIme(keyCode, event);
    }
    
    @Override
    public void onSelectionChanged(int selStart, int selEnd) {	    	
    	try {
    		// Any selection other than a caret at the end of the text is widened to the whole
    		// text.
    		if (selStart != selEnd || selEnd != getText().length()) {
    			setSelection(0, getText().length());
    		}
    	} catch (Exception e) {
    		// ignored
    	} finally {
    		// Because this is in finally, the base class still handles the selection change even
    		// if the re-selection throws.
    		super.onSelectionChanged(selStart, selEnd);
    	}
    }
		
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The base class handles the touch first; then the parent is told and the whole text is
		// selected.
		boolean result = super.onTouchEvent(event);
		parent.onFieldTouched(this);
		this.selectAll();
		return result;
	}
	
	private final TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable text) {
			// Only focused edits are acted on; text set through setTextSuppressCallback is
			// ignored.
			if (!suppressCallback && NumberEditText.this.hasFocus()) {
				// The neighbour in the nextFocusId direction decides the mode. With no next field
				// the text is corrected in place; otherwise focus moves on.
				View next = NumberEditText.this.focusSearch(nextFocusId);
				// Jump focus to next number text-field if it would otherwise be impossible to enter 
				// higher numbers within range, else keep the value within range
				if (next == null) {
       				// Collapse several zeroes into a single one to avoid getting stuck in zero 
       				if (text.toString().startsWith("0") && Integer.parseInt(text.toString()) == 0) {
						// Keeps only the last character, so "00" becomes "0".
						text.delete(0, text.length() - 1);
					} else {
						if (text.toString().startsWith("0")) {
							text.delete(0, 1);
						}
		       			// Don't allow values out of range!
						if (Integer.parseInt("0" + text.toString()) > upperBound) {
		       				text.delete(text.length() - 1, text.length());
						}
					}
				} else {
					// With upperBound 23, "3" jumps at once since 30 > 23, while "2" waits for a
					// second digit since 20 <= 23; a lone "0" also jumps.
					if (text.toString().equals("0") || 
							Integer.parseInt("0" + text.toString()) * 10 > upperBound) {
						next.requestFocus();
					}
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,	int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			NumberEditText.this.onTextChanged(s, start, before, count);
		}
	};
	
	//============================= Setters =============================
	
	public void setLowerBound(int lowerBound) {
		this.lowerBound = lowerBound;
	}
	
	public void setParent(ValueEditor<? extends Number> parent) {
		this.parent = parent;
	}
	
	public void setTextSuppressCallback(String text) {
		// This works because setText runs the watcher synchronously, before the flag is cleared
		// again.
		this.suppressCallback = true;
		super.setText(text);
		this.suppressCallback = false;
	}
	
	public void setUpperBound(int upperBound) {
		this.upperBound = upperBound;
	}

}
