package com.cylano.timeslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.cylano.astrolapp.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import slider.TimeSliderCallbacks;
import slider.TimeSliderView;
import timing.TimeSliderListener;

/**
 * A time ruler: dragging it sideways moves the time one scroll unit per tick (to the left is
 * forward), a tap picks the next unit (second, minute, hour, day, month, year).
 */
public class TimeSliderLayout extends View implements TimeSliderView {
    /**
     * The calendar fields of the scroll units, in the order of R.array.time_slider_units.
     */
    public static final int[] UNITS = {Calendar.SECOND, Calendar.MINUTE, Calendar.HOUR_OF_DAY,
            Calendar.DAY_OF_MONTH, Calendar.MONTH, Calendar.YEAR};

    public final String[] unitNames;
    public final float tickSpacing;
    public final int touchSlop;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public long time = System.currentTimeMillis();
    public TimeZone timeZone = TimeZone.getDefault();
    public Locale locale = Locale.getDefault();
    public int unitIndex = 0;

    public TimeSliderListener scrollListener;
    public TimeSliderCallbacks callbacks;

    // the gesture in progress: where it began, the time then, the ticks moved so far
    public float downX;
    public long downTime;
    public int steps;
    public boolean dragging;

    public TimeSliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        unitNames = context.getResources().getStringArray(R.array.time_slider_units);
        float density = context.getResources().getDisplayMetrics().density;
        tickSpacing = 24 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setColor(0xFF808080);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
        setMinimumHeight((int) (48 * density));
    }

    /**
     * The listener hears every scrolled time and the user's own changes (a finished drag, a new
     * unit). null stops the reports.
     */
    public final <T extends TimeSliderListener & TimeSliderCallbacks> void setOnTimeScrollListener(T listener) {
        scrollListener = listener;
        callbacks = listener;
    }

    public final void setTime(long time) {
        this.time = time;
        postInvalidate();
    }

    public final void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone == null ? TimeZone.getDefault() : timeZone;
        postInvalidate();
    }

    public final void setLocale(Locale locale) {
        this.locale = locale;
        postInvalidate();
    }

    /**
     * Back to the wall clock, reported as a scroll.
     */
    public final void reset() {
        setTime(System.currentTimeMillis());
        if (scrollListener != null)
            scrollListener.onTimeScrolled(time, this);
    }

    public final void nextScrollUnit() {
        unitIndex = (unitIndex + 1) % UNITS.length;
        if (callbacks != null)
            callbacks.updateScrollUnit(this);
    }

    @Override
    public final String getCurrentScrollUnitName() {
        return unitNames[unitIndex];
    }

    /**
     * from plus count scroll units, counted in the slider's time zone (a day may have 23 hours).
     */
    public final long addUnits(long from, int count) {
        Calendar calendar = Calendar.getInstance(timeZone, locale);
        calendar.setTimeInMillis(from);
        calendar.add(UNITS[unitIndex], count);
        return calendar.getTimeInMillis();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downTime = time;
                steps = 0;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = downX - event.getX();
                dragging |= Math.abs(dx) > touchSlop;
                int newSteps = (int) (dx / tickSpacing);
                if (dragging && newSteps != steps) {
                    steps = newSteps;
                    setTime(addUnits(downTime, steps));
                    if (scrollListener != null)
                        scrollListener.onTimeScrolled(time, this);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging)
                    nextScrollUnit();
                else if (callbacks != null)
                    callbacks.onUserTimeChanged(time, this);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float middle = getWidth() / 2f;
        for (float x = middle % tickSpacing; x < getWidth(); x += tickSpacing)
            canvas.drawLine(x, 0, x, getHeight() / 4f, paint);
        canvas.drawLine(middle, 0, middle, getHeight() / 2f, paint);
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);
        format.setTimeZone(timeZone);
        canvas.drawText(format.format(time), middle, getHeight() * 0.85f, paint);
    }
}
