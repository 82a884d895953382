package app.databinding;

import android.view.View;
import android.widget.ListView;

import androidx.databinding.s_2;

import app.timezone.TimeViewModel;

/**
 * Base for the time-zone list binding. The 1 passed up matches the single observable slot, id 0,
 * that CheckBoxBinding registers.
 */
public abstract class ListViewBinding extends s_2 {
	public final ListView listView;

	public TimeViewModel viewModel;

	public int position;

	public ListViewBinding(Object component, View root, ListView view) {
		super(1, root, component);
		listView = view;
	}

	public abstract void setViewModel(TimeViewModel model);

	public abstract void setPosition(int position);
}
