package map;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * Moves a map's camera to the bound coordinates.
 */
public final class AngleDrawer {
    private AngleDrawer() {}

    /**
     * Does nothing until the map has arrived (map null).
     */
    public static void updateMap(GoogleMap map, float longitude, float latitude, float zoom) {
        if (map != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom));
        }
    }
}
