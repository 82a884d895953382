package assetpacks;

import android.util.Log;

/**
 * Stand-in for the Play asset-pack library's internal logger (that library is not in the build):
 * writes to the Android log.
 */
public final class Logger {
    public static final Logger instance = new Logger("AssetPackServiceImpl");
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public void warn(String message) {
        Log.w(tag, message);
    }
}
