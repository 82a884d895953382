package location;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for play-services-location's internal location-update request data (a SafeParcelable):
 * the operation, then each part as a binder or a parcelable.
 */
public class RequestMessage implements Parcelable {
    public final int operation;
    private final Object[] parts;

    public RequestMessage(int operation, Object a, Object b, Object c, Object d, Object e) {
        this(operation, new Object[] {a, b, c, d, e});
    }

    RequestMessage(int operation, Object[] parts) {
        this.operation = operation;
        this.parts = parts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields are written in order with no SafeParcel field headers, so the layout differs
        // from the library's.
        dest.writeInt(operation);
        for (Object part : parts) {
            if (part instanceof IBinder) {
                dest.writeStrongBinder((IBinder) part);
            } else {
                ParcelUtils.writeParcelable(dest, part instanceof Parcelable ? (Parcelable) part : null);
            }
        }
    }
}
