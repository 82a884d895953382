/*
 * Reads the check box's checked state when the inverse binding fires and writes it into the bound
 * view model's useDefaultTimeZone observable; while no view model is bound, or its field is null,
 * the change is dropped.
 */
package app.callbacks;

import androidx.databinding.InverseBindingListener;

import app.databinding.CheckBoxBinding;

import time.TimeViewModel;

/**
 * Two-way binding of the zone switch: the box's checked state goes back to useDefaultTimeZone.
 */
public final class DispatchCallback implements InverseBindingListener {
    public final int id;
    public final CheckBoxBinding binding;

    public DispatchCallback(int id, CheckBoxBinding binding) {
        this.id = id;
        this.binding = binding;
    }

    @Override
    public final void onChange() {
        boolean checked = binding.checkBox.isChecked();
        TimeViewModel viewModel = binding.viewModel;
        if (viewModel != null && viewModel.useDefaultTimeZone != null)
            viewModel.useDefaultTimeZone.set(checked);
    }
}
