/*
 * Adapts a platform InputContentInfo to InputContentInfoImpl, routing every accessor through
 * InputContentInfoApi. It either builds a new platform object or adopts an existing one.
 */
package ui.inputcompat;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoWrapper implements InputContentInfoImpl {
    public final InputContentInfo mObject;

    public InputContentInfoWrapper(Uri contentUri, ClipDescription description, Uri linkUri) {
        InputContentInfoApi.ensureApi();
        this.mObject = InputContentInfoApi.createInputContentInfo(contentUri, description, linkUri);
    }

    /**
     * The argument must already be a platform InputContentInfo, or the cast throws.
     */
    public InputContentInfoWrapper(Object inputContentInfo) {
        this.mObject = InputContentInfoApi.toInputContentInfo(inputContentInfo);
    }

    @Override
    public final ClipDescription getDescription() {
        return InputContentInfoApi.getDescription(this.mObject);
    }

    @Override
    public final void requestPermission() {
        InputContentInfoApi.requestPermission(this.mObject);
    }

    @Override
    public final Uri getLinkUri() {
        return InputContentInfoApi.getLinkUri(this.mObject);
    }

    @Override
    public final Object getInputContentInfo() {
        return this.mObject;
    }

    @Override
    public final Uri getContentUri() {
        return InputContentInfoApi.getContentUri(this.mObject);
    }
}
