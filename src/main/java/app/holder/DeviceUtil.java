package app.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.gms.common.wrappers.InstantApps;

/**
 * Device facts the screens ask for.
 */
public final class DeviceUtil {
    /**
     * An instant app must be installed before the live (sensor) mode may run.
     */
    public static boolean requiresInstallation(Context context) {
        return InstantApps.isInstantApp(context);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }
}
