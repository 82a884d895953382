/*
 * An ImageButton styled as a floating action button that remembers the last visibility chosen by
 * callers, apart from internal changes. setVisibility records the value, while
 * setVisibilityInternal with false changes the visibility without recording it.
 */
package app.sky;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.cylano.astrolapp.R;

public abstract class VisibilityImageButton extends ImageButton {
    public int userSetVisibility;

    public VisibilityImageButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, R.attr.floatingActionButtonStyle);
        this.userSetVisibility = getVisibility();
    }

    public final void setVisibilityInternal(int visibility, boolean z) {
        super.setVisibility(visibility);
        if (z) {
            this.userSetVisibility = visibility;
        }
    }

    public final int getUserSetVisibility() {
        return this.userSetVisibility;
    }

    @Override
    public void setVisibility(int visibility) {
        setVisibilityInternal(visibility, true);
    }
}
