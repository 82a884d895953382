/*
 * LinearLayout that shows every intercepted touch event to a listener yet never intercepts, so
 * children keep receiving the whole gesture. setOnTouchListener only replaces that field and skips
 * the base call, so the listener sees events at interception time; null silences it.
 */
package com.cylano.astrolapp.widgets.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class TouchInterceptingLinearLayout extends LinearLayout {
    public OnTouchListener touchListener = (view, event) -> false;

    public TouchInterceptingLinearLayout(Context context) {
        super(context);
    }

    public TouchInterceptingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchInterceptingLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchListener != null) touchListener.onTouch(this, ev);
        return false;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        touchListener = l;
    }
}
