/*
 * Callback that receives a new location fix from the device.
 */
package app.location;

import android.location.Location;

public interface LocationUpdateListener {
    void onLocation(Location location);
}
