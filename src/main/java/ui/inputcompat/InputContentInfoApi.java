/*
 * Static one-line pass-throughs to the platform InputContentInfo and EditorInfo APIs, so callers
 * reach them through one place.
 */
package ui.inputcompat;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputContentInfo;

public abstract class InputContentInfoApi {
    /**
     * Does nothing. The wrapper calls it before creating a platform object.
     */
    public static void ensureApi() {
    }

    public static InputContentInfo createInputContentInfo(Uri contentUri, ClipDescription description, Uri linkUri) {
        return new InputContentInfo(contentUri, description, linkUri);
    }

    public static Uri getContentUri(InputContentInfo info) {
        return info.getContentUri();
    }

    public static ClipDescription getDescription(InputContentInfo info) {
        return info.getDescription();
    }

    public static Uri getLinkUri(InputContentInfo info) {
        return info.getLinkUri();
    }

    public static void requestPermission(InputContentInfo info) {
        info.requestPermission();
    }

    public static void setContentMimeTypes(EditorInfo editorInfo, String[] strArr) {
        // Sets the MIME types the editor says it accepts for committed content.
        editorInfo.contentMimeTypes = strArr;
    }

    /**
     * Throws ClassCastException if the argument is not a platform InputContentInfo.
     */
    public static InputContentInfo toInputContentInfo(Object inputContentInfoCompat) {
        return (InputContentInfo) inputContentInfoCompat;
    }
}
