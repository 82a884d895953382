/*
 * Abstract data binding for a setting row that holds nine view references, among them a button, a
 * switch and the root ConstraintLayout, plus a CelestialInfoPresenter item; setting the item is
 * left to a concrete subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.callbacks.CelestialInfoPresenter;

public abstract class SettingItemBinding extends androidx.databinding.ViewDataBinding {
    public final Button actionButton;
    public final TextView detailView;
    public final SwitchCompat enableSwitch;
    public final TextView hintView;
    public final TextView labelView;
    public final TextView nameView;
    public final ConstraintLayout rootLayout;
    public final TextView statusView;
    public final TextView valueView;
    public CelestialInfoPresenter item;

    public SettingItemBinding(Object bindingComponent, View root, TextView nameView, TextView valueView, Button actionButton, SwitchCompat enableSwitch, TextView labelView, TextView detailView, ConstraintLayout rootLayout, TextView hintView, TextView statusView) {
        // Reserves twelve local field slots for observables that a subclass may register while
        // binding the item.
        super(bindingComponent, root, 12);
        this.nameView = nameView;
        this.valueView = valueView;
        this.actionButton = actionButton;
        this.enableSwitch = enableSwitch;
        this.labelView = labelView;
        this.detailView = detailView;
        this.rootLayout = rootLayout;
        this.hintView = hintView;
        this.statusView = statusView;
    }

    /**
     * Declared abstract, so every concrete binding of this layout must define how an item is
     * stored and applied to the views.
     */
    public abstract void setItem(CelestialInfoPresenter item);
}
