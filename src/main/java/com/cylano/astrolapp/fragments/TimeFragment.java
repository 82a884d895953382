/*
 * Drives a time slider that either follows the wall clock or holds a time the user picked, and
 * reports every time change through timeListener. In automatic mode setAutomatic starts a Timer
 * that samples the clock every 100 ms. Scrolling the slider, pressing the fast-scroll button or
 * confirming the date dialog all switch automatic off and push the chosen currentTime instead.
 * currentTime and automatic are shared by the timer thread and the UI callbacks, and updateView
 * copies them into the slider and the play/pause icon. onCreateView must run before the click,
 * scroll and resume handlers, since they use the views and the dateEditor it creates.
 */
package com.cylano.astrolapp.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.b;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.cylano.astrolapp.R;
import com.cylano.astrolapp.activities.MainActivity;
import com.cylano.astrolapp.internal.TimeLocationAPI;
import com.cylano.astrolapp.widgets.DateEditor;
import com.cylano.astrolapp.widgets.NumberEditText;
import com.cylano.astrolapp.widgets.ValueEditor;
import com.cylano.timeslider.TimeSlider;
import com.cylano.timeslider.TimeSliderLayout;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class TimeFragment extends MainActivity.BaseFragment
        implements DialogInterface.OnClickListener, View.OnClickListener, TimeSlider.OnTimeScrollListener {

    /**
     * These keys pair onSaveInstanceState with restoreState; both must use the same strings.
     */
    private static final String TIME_DATA_EXTRA = "com.google.android.gms.location.sample.locationaddress.TIME_DATA_EXTRA";
    private static final String TIME_AUTOMATIC_EXTRA = "com.google.android.gms.location.sample.locationaddress.TIME_AUTOMATIC_EXTRA";

    private b timeDialog;
    private ValueEditor<Long> dateEditor;
    private TimeSliderLayout timeSlider;
    private Button fastScrollButton;
    private ImageButton realTimeButton;
    private Bitmap pauseIcon, playIcon;

    /**
     * Written both by the timer thread in automatic mode and by UI callbacks.
     */
    public long currentTime = System.currentTimeMillis();
    private boolean automatic = true;

    /**
     * Replaced on every setAutomatic(true), because a cancelled java.util.Timer cannot schedule
     * new tasks.
     */
    private Timer ticker = new Timer();
    /**
     * The default listener ignores every tick; the field is public, so other code can assign a
     * listener, and every time change in this class is routed through it.
     */
    public TimeLocationAPI.TimeListener timeListener =  new TimeLocationAPI.TimeListener() {
        @Override
        public final void onTimeTick(long time, boolean renderRequested) {
            return;
        }
    };

    private void updateView() {
        // getView() is null before onCreateView or after the view is destroyed, and the slider and
        // buttons cannot be used then.
        if (getView() != null) {
            // In automatic mode any leftover scroll offset is cleared before the live time is
            // shown.
            if (automatic)
                timeSlider.resetScroll();

            timeSlider.setTime(currentTime);
            // Keeps the fast-scroll button label in step with the slider's current scroll unit.
            onScrollUnitChanged(timeSlider);
            realTimeButton.setImageBitmap(automatic ? pauseIcon : playIcon);
        }
    }

    private void setAutomatic(boolean automatic) {
        this.automatic = automatic;

        // Cancelling in both branches ensures that at most one tick task runs; the automatic
        // branch then needs a fresh Timer.
        ticker.cancel();
        if (automatic) {
            currentTime = System.currentTimeMillis();
            ticker = new Timer();
            ticker.schedule(new TimerTask() {
                                // Starting at 0 makes the first run's difference at least 1000, so
                                // the first tick always requests a render.
                                long lastTick = 0;
                                boolean syncRequested;
                                @Override
                                public final void run() {
                                    currentTime = System.currentTimeMillis();
                                    // Example: with lastTick 5000, runs at 5100 through 5900 give
                                    // false and the run at 6000 gives true, so roughly one tick in
                                    // ten syncs the slider.
                                    syncRequested = Math.abs(currentTime - lastTick) >= 1000;
                                    if (syncRequested) {
                                        lastTick = currentTime;
                                        if (timeSlider != null) {
                                            timeSlider.setTime(currentTime);
                                            timeSlider.resetScroll();
                                            // This runs on the Timer thread, so postInvalidate
                                            // queues the redraw instead of drawing directly.
                                            timeSlider.postInvalidate();
                                        }
                                    }
                                    timeListener.onTimeTick(currentTime, syncRequested);
                                }
                            }, 0, 100 /* ms */);
        }

        // Listeners are notified even when switching off, with a render requested, so they receive
        // the held time.
        timeListener.onTimeTick(currentTime, true);
        updateView();
    }

    @Override
    public final void onTimeScroll(long time, TimeSlider unit) {
        // currentTime is set before setAutomatic(false), so the updateView and tick inside it
        // already carry the scrolled time; the tick below repeats it.
        currentTime = time;
        if (automatic)
            setAutomatic(false);
        timeListener.onTimeTick(time, true);
    }

    @Override
    public final void restoreState(Bundle inState) {
        // The current field values act as defaults when a key is absent; the ticker is not
        // restarted here, only the view is refreshed.
        automatic = inState.getBoolean(TIME_AUTOMATIC_EXTRA, automatic);
        currentTime = inState.getLong(TIME_DATA_EXTRA, currentTime);
        updateView();
    }

    @Override
    public final void onScrollUnitChanged(TimeSlider slider) {
        String unit = slider.getCurrentScrollUnitName();
        if (unit != null)
            fastScrollButton.setText(unit);
    }

    /**
     * Unpausing reuses setAutomatic with the current mode: it restarts the timer when automatic,
     * otherwise it cancels again and re-sends the held time.
     */
    public final void setPaused(boolean paused) {
        if (paused) {
            ticker.cancel();
        } else {
            setAutomatic(automatic);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        setAutomatic(false);
        currentTime = dateEditor.getValue();
        timeListener.onTimeTick(currentTime, true);
        updateView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_real_time:
                setAutomatic(!automatic);
                break;
            case R.id.button_fast_scroll:
                setAutomatic(false);
                timeSlider.nextScrollUnit();
                break;
            case R.id.button_current_time:
                // Seeds the editor with the shown time before the dialog opens.
                dateEditor.setValue(currentTime);
                timeDialog.show();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_time, container, false);

        timeSlider = (TimeSliderLayout) view.findViewById(R.id.time_slider_group);
        fastScrollButton = (Button) view.findViewById(R.id.button_fast_scroll);
        realTimeButton = (ImageButton) view.findViewById(R.id.button_real_time);

        // Slider scroll events arrive at onTimeScroll and onScrollUnitChanged.
        timeSlider.setOnTimeScrollListener(this);

        pauseIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_pause_circle_outline_black_24dp);
        playIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_play_circle_outline_black_24dp);

        realTimeButton.setOnClickListener(this);
        fastScrollButton.setOnClickListener(this);
        view.findViewById(R.id.button_current_time).setOnClickListener(this);

        // Initialize date dialog
        final ViewGroup dialogView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.dialog_date_time, null);
        // Confirming a value in the editor dismisses timeDialog and applies the value the same way
        // as the dialog's set button.
        dateEditor = new DateEditor((ViewGroup)dialogView.findViewById(R.id.date_editor),
                new NumberEditText.NumberValueListener() {
                    @Override
                    public final void onValueChanged(View view, Number newValue) {
                        return;
                    }

                    @Override
                    public final void onValueSet(View view, Number newValue) {
                        timeDialog.dismiss();
                        TimeFragment.this.onClick(null, 0);
                    }

                    @Override
                    public final void onDismiss() {
                        return;
                    }
                });

        timeDialog = new b.a(getActivity())
                .a(dialogView)
                .a(R.string.time_editor_title)
                .a(R.string.set_time_text, this)
                .b(R.string.cancel_button_text)
                .a();

        timeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // When timeDialog is shown, focus and the soft keyboard go to the field tagged
                // "hour".
                View fieldView = dialogView.findViewWithTag("hour");
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(fieldView, InputMethodManager.SHOW_IMPLICIT);
                fieldView.requestFocus();
            }
        });

        // The retained instance keeps currentTime, automatic and the running ticker across
        // activity configuration changes.
        setRetainInstance(true);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The locale is read again on each resume, so a change made while paused is picked up.
        timeSlider.setLocale(Locale.getDefault());
        updateView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(TIME_DATA_EXTRA, currentTime);
        outState.putBoolean(TIME_AUTOMATIC_EXTRA, automatic);
    }
}
