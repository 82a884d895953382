package resources;

import android.content.Context;
import android.util.TypedValue;

/**
 * Stand-in for a library-internal theme-attribute resolver: the int data of a theme attribute.
 */
public final class AttributeResolver {
    private AttributeResolver() {}

    public static int resolveInt(Context context, int attrResId) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attrResId, value, true)) {
            throw new IllegalArgumentException("Attribute not set in the theme: " + attrResId);
        }
        return value.data;
    }
}
