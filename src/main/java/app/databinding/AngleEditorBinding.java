/*
 * Declares the binding contract for an angle editor layout: three public fields hold a
 * DmsInputHandler value and the text for the negative and positive direction labels, and each
 * concrete subclass supplies the three setters that assign them.
 */
package app.databinding;

import android.view.View;

import input.DmsInputHandler;

public abstract class AngleEditorBinding
        extends androidx.databinding.ViewDataBinding {

    // angleValue
    public DmsInputHandler angleValue;

    // negativeLabel
    public String negativeLabel;

    // positiveLabel
    public String positiveLabel;

    public abstract void setAngleValue(DmsInputHandler angleValue);

    public abstract void setNegativeLabel(String negativeLabel);

    public abstract void setPositiveLabel(String positiveLabel);

    public AngleEditorBinding(
            View androidDatabindingLibrarySBRbinding_root,
            Object androidx_databinding_DataBinderMapperImpl_layoutId) {
        super(
                androidx_databinding_DataBinderMapperImpl_layoutId,
                androidDatabindingLibrarySBRbinding_root,
                1);
    }
}
