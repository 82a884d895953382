package mapstyle;

import android.content.Context;

import com.cylano.astrolapp.R;
import com.google.android.gms.maps.model.MapStyleOptions;

/**
 * The map style of the location screens, read from res/raw.
 */
public final class MapStyleLoader {
    private MapStyleLoader() {}

    public static MapStyleOptions load(Context context) {
        return MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style);
    }
}
