/*
 * Abstract data binding for a search result row that holds title, subtitle and description strings
 * and the subtitle and description text views; a generated subclass supplies the setters.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylano.astrolapp.R;

public abstract class ItemSearchBinding extends androidx.databinding.ViewDataBinding {
    public String description;
    public final android.widget.TextView descriptionView;
    public String subtitle;
    public final android.widget.TextView subtitleView;
    public String title;

    public ItemSearchBinding(Object bindingComponent, View root, android.widget.TextView subtitleView, android.widget.TextView descriptionView) {
        // Zero observable local fields, so the row changes only through its setters.
        super(bindingComponent, root, 0);
        this.subtitleView = subtitleView;
        this.descriptionView = descriptionView;
    }

    public static ItemSearchBinding inflate(LayoutInflater inflater, ViewGroup root) {
        // Inflates item_search without attaching it to root, so the caller must add the view
        // itself; root still supplies the layout parameters.
        return (ItemSearchBinding) inflateInternal(inflater, R.layout.item_search, root, false, null);
    }

    public abstract void setDescription(String description);

    public abstract void setSubtitle(String subtitle);

    public abstract void setTitle(String title);
}
