/*
 * Abstract binding that holds three label strings and a selection flag in public fields.
 * Subclasses implement the setters that store these values and update views.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SkyItemBindingBase extends ViewDataBinding {
    public String mPrimaryText;
    public String mSecondaryText;
    public String mTertiaryText;
    public boolean mSelected;
    public SkyItemBindingBase(View _root, Object _bindingComponent) {
        super(_bindingComponent, _root, 0);
    }

    public abstract void setSelected(boolean selected);

    public abstract void setSecondaryText(String text);

    public abstract void setTertiaryText(String text);
}
