package dialogs;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import app.databinding.EditorBaseBinding;

import com.cylano.astrolapp.R;
import com.cylano.astrolapp.time.TimeFragment;

import java.util.Calendar;

import time.TimeViewModel;

/**
 * The date and time dialog of the time panel: the editor (dialog_time) over a TimeViewModel. The
 * caller sets calendar, calls updateDate and updateTime, then shows dialog; the editor's Set button
 * writes the time back to the fragment.
 */
public final class DateTimeDialog {
    public final TimeViewModel viewModel;
    public final Calendar calendar;
    public final EditorBaseBinding binding;
    public final AlertDialog dialog;

    public DateTimeDialog(Activity activity, TimeFragment fragment) {
        viewModel = new TimeViewModel(activity, fragment);
        calendar = viewModel.calendar;
        binding = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.dialog_time, null, false);
        binding.setViewModel(viewModel);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.time_editor_title)
                .setView(binding.getRoot())
                .setNegativeButton(R.string.cancel_button_text, null)
                .create();
        viewModel.dialog = dialog;
    }

    /**
     * The zone list follows the calendar's time zone.
     */
    public final void updateDate() {
        viewModel.updateTimeZone();
    }

    /**
     * The date and time fields follow the calendar.
     */
    public final void updateTime() {
        viewModel.refresh();
    }
}
