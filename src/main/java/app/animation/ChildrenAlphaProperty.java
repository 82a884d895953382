/*
 * An animatable float property that fades every child of a ViewGroup together. The last applied
 * alpha is kept as a view tag so that get can report it back.
 */
package app.animation;

import android.util.Property;
import android.view.ViewGroup;

import com.cylano.astrolapp.R;

public final class ChildrenAlphaProperty extends Property {

    public static final ChildrenAlphaProperty instance = new ChildrenAlphaProperty();

    public ChildrenAlphaProperty() {
        super(Float.class, "childrenAlpha");
    }

    @Override
    public Object get(Object object) {
        Float value = (Float) ((ViewGroup) object).getTag(R.id.mtrl_internal_children_alpha_tag);
        // A group that was never set reads as 1, fully opaque, so an animation can start from it.
        return value != null ? value : Float.valueOf(1.0f);
    }

    @Override
    public void set(Object object, Object value) {
        ViewGroup group = (ViewGroup) object;
        float alpha = (Float) value;
        // The tag is stored before the loop, so get returns the new value even for a group with no
        // children.
        group.setTag(R.id.mtrl_internal_children_alpha_tag, Float.valueOf(alpha));

        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            group.getChildAt(i).setAlpha(alpha);
        }
    }
}
