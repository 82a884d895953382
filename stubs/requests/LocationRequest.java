package requests;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for play-services-location's last-location request, whose constructor is
 * library-internal: maximum update age, granularity, bypass flag, module id and impersonation.
 */
public final class LocationRequest implements Parcelable {
    private final long maxUpdateAge;
    private final int granularity;
    private final boolean bypass;
    private final String moduleId;

    public LocationRequest(long maxUpdateAge, int granularity, boolean bypass, String moduleId, Object impersonation) {
        this.maxUpdateAge = maxUpdateAge;
        this.granularity = granularity;
        this.bypass = bypass;
        this.moduleId = moduleId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(maxUpdateAge);
        dest.writeInt(granularity);
        dest.writeInt(bypass ? 1 : 0);
        dest.writeString(moduleId);
    }
}
