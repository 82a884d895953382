/*
 * Abstract data binding for the fragment_object layout. The constructor stores the frame button
 * and nine text views. The fragment, object data and frame variables are held in fields, and a
 * generated subclass implements the abstract setters for the two observables.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.cylano.astrolapp.objects.ObjectFragment;

/**
 * Binding of fragment_object: the frame button, the nine views every object shows, the fragment,
 * its details and its coordinate frame (2 observable slots).
 */
public abstract class DataBindingBase extends ViewDataBinding {
    /**
     * These views are final and set once by the constructor; the variables below change with each
     * set call.
     */
    public final ImageButton frameButton;
    public final TextView frameLabel;
    public final TextView diameterText;
    public final TextView separatorView;
    public final TextView symbolText;
    public final TextView labelText;
    public final TextView shortNameText;
    public final TextView naText;
    public final TextView nameRowText;
    public final TextView spectralTypeText;
    public ObjectFragment fragment;
    public ObservableField objectData;
    public ObservableField frame;

    public DataBindingBase(Object component, View root, ImageButton frameButton, TextView frameLabel,
            TextView diameterText, TextView separatorView, TextView symbolText, TextView labelText,
            TextView shortNameText, TextView naText, TextView nameRowText, TextView spectralTypeText) {
        // The 2 sizes the library's table of observable registrations, so a subclass may register
        // local slots 0 and 1, one per ObservableField variable.
        super(component, root, 2);
        this.frameButton = frameButton;
        this.frameLabel = frameLabel;
        this.diameterText = diameterText;
        this.separatorView = separatorView;
        this.symbolText = symbolText;
        this.labelText = labelText;
        this.shortNameText = shortNameText;
        this.naText = naText;
        this.nameRowText = nameRowText;
        this.spectralTypeText = spectralTypeText;
    }

    public abstract void setObjectData(ObservableField objectData);

    public abstract void setFrame(ObservableField frame);
}
