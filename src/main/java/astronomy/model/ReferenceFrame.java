package astronomy.model;

/**
 * BodyData marks every body in the heliocentric frame as not visible.
 */
public enum ReferenceFrame {

    HELIOCENTRIC,

    GEOCENTRIC,

    // Local horizon coordinates
    TOPOCENTRIC

}
