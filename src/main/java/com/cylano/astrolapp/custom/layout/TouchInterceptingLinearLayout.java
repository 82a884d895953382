/*
 * Lets a listener watch every touch event that passes down through this LinearLayout while the
 * children still receive them, because interception always returns false. setOnTouchListener
 * replaces only that observer, so the standard View touch listener is never set here.
 */
package com.cylano.astrolapp.custom.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import slider.NoOpTouchListener;

public class TouchInterceptingLinearLayout extends LinearLayout {

    public static final int NO_FLAGS = 0;

    public View.OnTouchListener touchListener = new NoOpTouchListener();

    public TouchInterceptingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchListener != null) touchListener.onTouch(this, ev);
        return false;
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        touchListener = listener;
    }
}
