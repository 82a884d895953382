package time;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import app.timezone.TimeZoneAdapter;

import com.cylano.astrolapp.R;
import com.cylano.astrolapp.time.TimeFragment;

import input.EditListener;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Model of the date and time dialog: the six fields show calendar as text, the zone list its time
 * zone. apply() writes a valid entry back to the time panel; an empty or impossible field leaves
 * the panel's time alone and the fields show the old time again.
 */
public final class TimeViewModel implements EditListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener {
    public final ObservableField<String> hour = new ObservableField<>();
    public final ObservableField<String> minute = new ObservableField<>();
    public final ObservableField<String> second = new ObservableField<>();
    public final ObservableField<String> day = new ObservableField<>();
    public final ObservableField<String> month = new ObservableField<>();
    public final ObservableField<String> year = new ObservableField<>();
    public final ObservableField<String> buttonText = new ObservableField<>();
    public final ObservableInt timeZoneIndex = new ObservableInt();
    public final ObservableBoolean useDefaultTimeZone = new ObservableBoolean(true);
    public final TimeZoneAdapter zoneAdapter;
    public final TimeZoneAdapter defaultZoneAdapter;
    public final Calendar calendar = Calendar.getInstance();
    public final TimeFragment fragment;
    /**
     * Closed after a successful apply; may be null.
     */
    public DialogInterface dialog;

    public TimeViewModel(Context context, TimeFragment fragment) {
        this.fragment = fragment;
        zoneAdapter = new TimeZoneAdapter(context, false);
        defaultZoneAdapter = new TimeZoneAdapter(context, true);
        buttonText.set(context.getString(R.string.set_time_text));
    }

    /**
     * The fields from the calendar, in its time zone.
     */
    public final void refresh() {
        day.set(String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.DAY_OF_MONTH)));
        month.set(String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.MONTH) + 1));
        year.set(String.format(Locale.getDefault(), "%d", calendar.get(Calendar.YEAR)));
        hour.set(String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.HOUR_OF_DAY)));
        minute.set(String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.MINUTE)));
        second.set(String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.SECOND)));
    }

    /**
     * The list selection follows the calendar's time zone.
     */
    public final void updateTimeZone() {
        TimeZoneAdapter adapter = useDefaultTimeZone.get() ? defaultZoneAdapter : zoneAdapter;
        timeZoneIndex.set(Math.max(0, adapter.getPosition(calendar.getTimeZone().getID())));
    }

    public final void apply() {
        Calendar entered = (Calendar) calendar.clone();
        entered.setLenient(false);
        try {
            entered.set(parse(year), parse(month) - 1, parse(day), parse(hour), parse(minute), parse(second));
            entered.set(Calendar.MILLISECOND, 0);
            // a non-lenient calendar refuses a date like 31 February here
            calendar.setTimeInMillis(entered.getTimeInMillis());
        } catch (IllegalArgumentException invalid) {
            refresh();
            return;
        }
        fragment.setAutomatic(false);
        fragment.defaultTimeZone = useDefaultTimeZone.get();
        fragment.timeZone.set(calendar.getTimeZone());
        fragment.setTime(calendar.getTimeInMillis());
        if (dialog != null)
            dialog.dismiss();
    }

    private static int parse(ObservableField<String> field) {
        return Integer.parseInt(String.valueOf(field.get()).trim());
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String zoneId = (String) parent.getItemAtPosition(position);
        calendar.setTimeZone(TimeZone.getTimeZone(zoneId));
        timeZoneIndex.set(position);
        refresh();
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        onItemClick(parent, view, position, id);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public final void onValueChanged() {
    }

    /**
     * Done on the keyboard sets the time, as the Set button does.
     */
    @Override
    public final void onEditorDone() {
        apply();
    }

    @Override
    public final void onFocusGained() {
    }

    @Override
    public final void onFocusLost() {
    }

    @Override
    public final void onBackPressed() {
    }
}
