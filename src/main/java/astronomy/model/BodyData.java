/*
 * Holds a display snapshot of one sky body. The constructor copies the given names and Angle2
 * measurements. It then works out the phase text, the magnitude and color index, the catalog label
 * and two flags from the body, the deep-sky entry, the spectral index and the reference frame. All
 * fields are final, so every derived value is fixed once the object is built.
 */
package astronomy.model;

import app.ephemeris.Body;

import math.Angle2;

import sky.catalog.DeepSkyObject;

import sky.catalog.SkyConstants;

import sky.catalog.SpectralIndexTable;

public final class BodyData {

    /**
     * Names of the deep-sky categories 1 to 5, as the Messier table uses them.
     */
    private static final String[] CATEGORY_NAMES = {"Galaxy", "Open cluster", "Globular cluster", "Planetary nebula", "Diffuse nebula"};

    public final String shortName;
    public final String name;
    public final String symbol;

    public final Angle2 longitude;
    public final Angle2 latitude;
    public final Angle2 distance;
    public final Angle2 radius;
    public final Angle2 speed;
    public final Angle2 velocity;
    public final Angle2 apparentSize;
    public final Angle2 mass;

    public final String constellation;
    public final String label;

    public final int colorIndex;
    public final String phase;
    public final int magnitude;
    public final String description;

    public final boolean visible;
    public final boolean hasOrigin;

    /**
     * Arguments are not in field order: str is the name, str4 the short name, str5 the description
     * and angle28 the mass.
     */
    public BodyData(Body body, DeepSkyObject deepObject, int spectralIndex, String str, ReferenceFrame referenceFrame, String str2, Angle2 angle2, Angle2 angle22, Angle2 angle23, Angle2 angle24, Angle2 angle25, Angle2 angle26, Angle2 angle27, String str3, Angle2 angle28, String str4, String str5) {
        this.name = str;
        this.symbol = str2;
        this.longitude = angle2;
        this.latitude = angle22;
        this.distance = angle23;
        this.radius = angle24;
        this.speed = angle25;
        this.velocity = angle26;
        this.apparentSize = angle27;
        this.constellation = str3;
        this.mass = angle28;
        this.shortName = str4;
        this.description = str5;
        // A positive spectral index wins over the deep-sky category. For example, index 2 yields
        // the third spectralClasses character, while category 3 with no spectral index yields
        // "Globular cluster".
        if (spectralIndex > 0) {
            char[] symbols = SkyConstants.INSTANCE.spectralClasses;
            // Indexes past the table fall back to a dash
            this.phase = String.valueOf(spectralIndex <= symbols.length - 1 ? symbols[spectralIndex] : '-');
        } else if (deepObject != null && deepObject.category != 0) {
            this.phase = CATEGORY_NAMES[deepObject.category - 1];
        } else {
            this.phase = "-";
        }
        int[] magnitudes = SkyConstants.INSTANCE.ids;
        // Magnitude reads the same index from the ids table and also accepts index 0. A negative
        // or out-of-range index gives 0, which then feeds the color index lookup.
        this.magnitude = (spectralIndex >= 0 && spectralIndex <= magnitudes.length - 1) ? magnitudes[spectralIndex] : 0;
        this.colorIndex = SpectralIndexTable.getIndex(this.magnitude);
        this.label = deepObject != null ? deepObject.name : null;
        // Only Earth itself or the heliocentric frame gives false; a null body in another frame
        // counts as visible.
        this.visible = (body == Body.EARTH || referenceFrame == ReferenceFrame.HELIOCENTRIC) ? false : true;
        this.hasOrigin = body != null;
    }

}
