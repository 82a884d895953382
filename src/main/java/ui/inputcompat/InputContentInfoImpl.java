package ui.inputcompat;

import android.content.ClipDescription;
import android.net.Uri;

/**
 * The content an input method commits, as InputContentInfoWrapper holds it.
 */
public interface InputContentInfoImpl {
    Uri getContentUri();

    ClipDescription getDescription();

    Uri getLinkUri();

    Object getInputContentInfo();

    void requestPermission();
}
