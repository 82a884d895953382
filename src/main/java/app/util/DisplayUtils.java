package app.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Display helpers of the overlay.
 */
public final class DisplayUtils {
    /**
     * True when the context's configuration is in night mode (the app's red light).
     */
    public static boolean isNightMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }
}
