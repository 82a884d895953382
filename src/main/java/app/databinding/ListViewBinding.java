/*
 * Abstract base for a binding whose layout holds a ListView, carrying the TimeViewModel and
 * position that subclass setters apply.
 */
package app.databinding;

import android.view.View;
import android.widget.ListView;

import androidx.databinding.ViewDataBinding;

import time.TimeViewModel;

public abstract class ListViewBinding extends ViewDataBinding {
	public final ListView listView;

	public TimeViewModel viewModel;

	public int position;

	public ListViewBinding(Object component, View root, ListView view) {
		// Reserves one observed field slot, which CheckBoxBinding uses for useDefaultTimeZone.
		super(component, root, 1);
		listView = view;
	}

	public abstract void setViewModel(TimeViewModel model);

	public abstract void setPosition(int position);
}
