/*
 * Callback that receives a location together with its looked-up address.
 */
package app.location;

import android.location.Address;
import android.location.Location;

public interface LocationResolvedListener {
    void onLocationResolved(Location location, Address address);
}
