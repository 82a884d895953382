/*
 * Holds one AstroUtils instance, created when this class first loads.
 */
package app.drawing;

import app.sky.AstroUtils;

public final class ShapeDefaults {
    public static final AstroUtils identity = new AstroUtils();
}
