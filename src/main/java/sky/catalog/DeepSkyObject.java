/*
 * Builds a fixed table of deep-sky catalog entries, each with an integer id, a name, two spherical
 * angles, an int category, a Constellation value, a magnitude and a distance. The static
 * initializer creates every entry once. It turns degree-minute-second style triples into Angle
 * values through AstroUtils, keeps some entries in named constants, and gathers entries into the
 * ordered catalog list. Each constructor call turns the two angles into a unit vector and
 * multiplies it by the rotation matrix read from EphemerisData, so that matrix must be readable
 * when this class is first initialized. Equality and hashing use the eight constructor inputs, and
 * toString returns the "M" + id label.
 */
package sky.catalog;

import geometry.Matrix3;
import geometry.Vector3;
import geometry.Angle;

import app.ephemeris.EphemerisData;
import app.sky.AstroUtils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Instances are immutable: every field is final and set once in the constructor. The class is
 * final, so the instanceof test in equals also means both objects have exactly this class.
 */
public final class DeepSkyObject {
    /**
     * The named constants are the same instances that appear in catalog, so a reference comparison
     * such as catalog element == M31 holds. Entries without a constant are reachable only through
     * catalog.
     */
    public static final DeepSkyObject M1;
    public static final DeepSkyObject M6;
    public static final DeepSkyObject M7;
    public static final DeepSkyObject M8;
    public static final DeepSkyObject M11;
    public static final DeepSkyObject M13;
    public static final DeepSkyObject M16;
    public static final DeepSkyObject M17;
    public static final DeepSkyObject M20;
    public static final DeepSkyObject M22;
    public static final DeepSkyObject M24;
    public static final DeepSkyObject M27;
    public static final DeepSkyObject M29;
    public static final DeepSkyObject M31;
    public static final DeepSkyObject M33;
    public static final DeepSkyObject M43;
    public static final DeepSkyObject M44;
    public static final DeepSkyObject M45;
    public static final DeepSkyObject M51;
    public static final DeepSkyObject M57;
    public static final DeepSkyObject M63;
    public static final DeepSkyObject M64;
    public static final DeepSkyObject M65;
    public static final DeepSkyObject M66;
    public static final DeepSkyObject M76;
    public static final DeepSkyObject M81;
    public static final DeepSkyObject M82;
    public static final DeepSkyObject M83;
    public static final DeepSkyObject M87;
    public static final DeepSkyObject M97;
    public static final DeepSkyObject M101;
    public static final DeepSkyObject M102;
    public static final DeepSkyObject M104;
    /**
     * M42 is declared after M104, but declaration order has no effect here: every constant is
     * assigned inside the static block, and M42 is built between m41 and M43.
     */
    public static final DeepSkyObject M42;
    /**
     * Computed in the constructor from id alone, never from name, and left out of equals and
     * hashCode.
     */
    public final String label;
    public final double magnitude;
    public final double distance;
    /**
     * Set by the constructor as the rotation matrix times the unit vector for rightAscension and
     * declination. Before rotation that vector has length 1, because cos²d·(cos²a + sin²a) + sin²d
     * = 1. Not compared in equals.
     */
    public final Vector3 position;
    /**
     * Source of the label and the first term of hashCode. In the table, ids ascend in catalog
     * order.
     */
    public final int id;
    public final String name;
    /**
     * Only its radians field is read here, as the longitude of the direction vector.
     */
    public final Angle rightAscension;
    /**
     * Only its radians field is read here, as the latitude of the direction vector. Its cosine
     * scales x and y, and its sine gives z.
     */
    public final Angle declination;
    /**
     * Every table entry uses a value from 1 to 5. It enters hashCode through ZodiacKind.hash
     * rather than as a raw int.
     */
    public final int category;
    /**
     * Filled from the AstroUtils factory named in each table row. It is compared with
     * Intrinsics.areEqual and hashed through its own hashCode.
     */
    public final Constellation objectType;
    /**
     * Assigned last in the static block, after every entry it holds has been constructed.
     */
    public static final List<DeepSkyObject> catalog;

    static {
        // The instance is discarded; only the side effects of its constructor matter. Its
        // construction happens before any entry is built.
        new AstroUtils(0);
        final Angle defaultAngle = Angle.DEFAULT;
        final Constellation defaultConstellation = Constellation.DEFAULT;
        // Each row passes the right-ascension triple through hourAngleToRadiansScaled and the
        // declination triple through hourAngleToRadians. The Angle values they return are stored
        // as given, and their radians fields feed the position calculation.
        M1 = new DeepSkyObject(1, "NGC 1952", AstroUtils.hourAngleToRadiansScaled(5, 34, 31.9), AstroUtils.hourAngleToRadians(22, 0, 52.0), 4, AstroUtils.taurus(), 8.4, 6500.0);
        // Southern declinations are made by negating the converted positive value, not by passing
        // a negative first argument. This matters when the whole-number part is 0, as here with
        // (0, 49, 23.0): a sign on the 0 could not carry, while negate applies to the full angle.
        final DeepSkyObject m2 = new DeepSkyObject(2, "NGC 7089", AstroUtils.hourAngleToRadiansScaled(21, 33, 29.3), AstroUtils.hourAngleToRadians(0, 49, 23.0).negate(), 3, AstroUtils.aquarius(), 6.3, 37000.0);
        final DeepSkyObject m3 = new DeepSkyObject(3, "NGC 5272", AstroUtils.hourAngleToRadiansScaled(13, 42, 11.2), AstroUtils.hourAngleToRadians(28, 22, 32.0), 3, AstroUtils.canesVenatici(), 6.2, 33900.0);
        final DeepSkyObject m4 = new DeepSkyObject(4, "NGC 6121", AstroUtils.hourAngleToRadiansScaled(16, 23, 35.4), AstroUtils.hourAngleToRadians(26, 31, 31.0).negate(), 3, AstroUtils.scorpius(), 5.9, 7200.0);
        final DeepSkyObject m5 = new DeepSkyObject(5, "NGC 5904", AstroUtils.hourAngleToRadiansScaled(15, 18, 33.7), AstroUtils.hourAngleToRadians(2, 4, 58.0), 3, AstroUtils.serpens(), 6.7, 24500.0);
        M6 = new DeepSkyObject(6, "NGC 6405", AstroUtils.hourAngleToRadiansScaled(17, 40, 20.7), AstroUtils.hourAngleToRadians(32, 15, 15.0).negate(), 2, AstroUtils.scorpius(), 4.2, 1600.0);
        M7 = new DeepSkyObject(7, "NGC 6475", AstroUtils.hourAngleToRadiansScaled(17, 53, 51.1), AstroUtils.hourAngleToRadians(34, 47, 34.0).negate(), 2, AstroUtils.scorpius(), 3.3, 800.0);
        M8 = new DeepSkyObject(8, "NGC 6523", AstroUtils.hourAngleToRadiansScaled(18, 3, 41.2), AstroUtils.hourAngleToRadians(24, 22, 49.0).negate(), 5, AstroUtils.sagittarius(), 6.0, 4100.0);
        final DeepSkyObject m9 = new DeepSkyObject(9, "NGC 6333", AstroUtils.hourAngleToRadiansScaled(17, 19, 11.7), AstroUtils.hourAngleToRadians(18, 30, 59.0).negate(), 3, AstroUtils.ophiuchus(), 8.4, 25800.0);
        final DeepSkyObject m10 = new DeepSkyObject(10, "NGC 6254", AstroUtils.hourAngleToRadiansScaled(16, 57, 9.0), AstroUtils.hourAngleToRadians(4, 5, 58.0).negate(), 3, AstroUtils.ophiuchus(), 6.4, 14300.0);
        M11 = new DeepSkyObject(11, "NGC 6705", AstroUtils.hourAngleToRadiansScaled(18, 51, 5.9), AstroUtils.hourAngleToRadians(6, 16, 12.0).negate(), 2, AstroUtils.scutum(), 6.3, 6200.0);
        final DeepSkyObject m12 = new DeepSkyObject(12, "NGC 6218", AstroUtils.hourAngleToRadiansScaled(16, 47, 14.4), AstroUtils.hourAngleToRadians(1, 56, 52.0).negate(), 3, AstroUtils.ophiuchus(), 7.7, 15700.0);
        M13 = new DeepSkyObject(13, "NGC 6205", AstroUtils.hourAngleToRadiansScaled(16, 41, 41.4), AstroUtils.hourAngleToRadians(36, 27, 36.0), 3, AstroUtils.hercules(), 5.8, 22200.0);
        final DeepSkyObject m14 = new DeepSkyObject(14, "NGC 6402", AstroUtils.hourAngleToRadiansScaled(17, 37, 36.1), AstroUtils.hourAngleToRadians(3, 14, 46.0).negate(), 3, AstroUtils.ophiuchus(), 8.3, 30300.0);
        final DeepSkyObject m15 = new DeepSkyObject(15, "NGC 7078", AstroUtils.hourAngleToRadiansScaled(21, 29, 58.4), AstroUtils.hourAngleToRadians(12, 10, 0.0), 3, AstroUtils.pegasus(), 6.2, 33000.0);
        M16 = new DeepSkyObject(16, "NGC 6611", AstroUtils.hourAngleToRadiansScaled(18, 18, 48.1), AstroUtils.hourAngleToRadians(13, 48, 26.0).negate(), 5, AstroUtils.serpens(), 6.0, 7000.0);
        M17 = new DeepSkyObject(17, "NGC 6618", AstroUtils.hourAngleToRadiansScaled(18, 20, 47.1), AstroUtils.hourAngleToRadians(16, 10, 18.0).negate(), 5, AstroUtils.sagittarius(), 6.0, 5500.0);
        final DeepSkyObject m18 = new DeepSkyObject(18, "NGC 6613", AstroUtils.hourAngleToRadiansScaled(18, 19, 58.4), AstroUtils.hourAngleToRadians(17, 6, 7.0).negate(), 2, AstroUtils.sagittarius(), 7.5, 4900.0);
        final DeepSkyObject m19 = new DeepSkyObject(19, "NGC 6273", AstroUtils.hourAngleToRadiansScaled(17, 2, 37.7), AstroUtils.hourAngleToRadians(26, 16, 5.0).negate(), 3, AstroUtils.ophiuchus(), 7.5, 28700.0);
        M20 = new DeepSkyObject(20, "NGC 6514", AstroUtils.hourAngleToRadiansScaled(18, 2, 20.9), AstroUtils.hourAngleToRadians(23, 1, 38.0).negate(), 5, AstroUtils.sagittarius(), 6.3, 5200.0);
        final DeepSkyObject m21 = new DeepSkyObject(21, "NGC 6531", AstroUtils.hourAngleToRadiansScaled(18, 4, 13.4), AstroUtils.hourAngleToRadians(22, 29, 24.0).negate(), 2, AstroUtils.sagittarius(), 6.5, 4250.0);
        M22 = new DeepSkyObject(22, "NGC 6656", AstroUtils.hourAngleToRadiansScaled(18, 36, 24.1), AstroUtils.hourAngleToRadians(23, 54, 12.0).negate(), 3, AstroUtils.sagittarius(), 5.1, 10000.0);
        final DeepSkyObject m23 = new DeepSkyObject(23, "NGC 6494", AstroUtils.hourAngleToRadiansScaled(17, 59, 4.7), AstroUtils.hourAngleToRadians(18, 59, 7.0).negate(), 2, AstroUtils.sagittarius(), 6.9, 2150.0);
        M24 = new DeepSkyObject(24, "IC 4715", AstroUtils.hourAngleToRadiansScaled(18, 15, 54.0), AstroUtils.hourAngleToRadians(18, 28, 0.0).negate(), 2, AstroUtils.sagittarius(), 4.6, 10000.0);
        final DeepSkyObject m25 = new DeepSkyObject(25, "IC 4725", AstroUtils.hourAngleToRadiansScaled(18, 31, 36.0), AstroUtils.hourAngleToRadians(19, 15, 0.0).negate(), 2, AstroUtils.sagittarius(), 4.6, 2000.0);
        final DeepSkyObject m26 = new DeepSkyObject(26, "NGC 6694", AstroUtils.hourAngleToRadiansScaled(18, 45, 18.6), AstroUtils.hourAngleToRadians(9, 23, 1.0).negate(), 2, AstroUtils.scutum(), 8.0, 5000.0);
        M27 = new DeepSkyObject(27, "NGC 6853", AstroUtils.hourAngleToRadiansScaled(19, 59, 36.3), AstroUtils.hourAngleToRadians(22, 43, 16.0), 4, AstroUtils.vulpecula(), 7.5, 1200.0);
        final DeepSkyObject m28 = new DeepSkyObject(28, "NGC 6626", AstroUtils.hourAngleToRadiansScaled(18, 24, 32.8), AstroUtils.hourAngleToRadians(24, 52, 12.0).negate(), 3, AstroUtils.sagittarius(), 7.7, 17900.0);
        M29 = new DeepSkyObject(29, "NGC 6913", AstroUtils.hourAngleToRadiansScaled(20, 23, 57.7), AstroUtils.hourAngleToRadians(38, 30, 28.0), 2, AstroUtils.cygnus(), 7.1, 7200.0);
        final DeepSkyObject m30 = new DeepSkyObject(30, "NGC 7099", AstroUtils.hourAngleToRadiansScaled(21, 40, 21.9), AstroUtils.hourAngleToRadians(23, 10, 45.0).negate(), 3, AstroUtils.capricornus(), 7.7, 28000.0);
        M31 = new DeepSkyObject(31, "NGC 224", AstroUtils.hourAngleToRadiansScaled(0, 42, 44.3), AstroUtils.hourAngleToRadians(41, 16, 6.0), 1, AstroUtils.andromeda(), 3.4, 2500000.0);
        final DeepSkyObject m32 = new DeepSkyObject(32, "NGC 221", AstroUtils.hourAngleToRadiansScaled(0, 42, 41.8), AstroUtils.hourAngleToRadians(40, 51, 52.0), 1, AstroUtils.andromeda(), 8.1, 2500000.0);
        M33 = new DeepSkyObject(33, "NGC 598", AstroUtils.hourAngleToRadiansScaled(1, 33, 50.8), AstroUtils.hourAngleToRadians(30, 39, 37.0), 1, AstroUtils.triangulum(), 5.7, 3000000.0);
        final DeepSkyObject m34 = new DeepSkyObject(34, "NGC 1039", AstroUtils.hourAngleToRadiansScaled(2, 42, 7.4), AstroUtils.hourAngleToRadians(42, 44, 46.0), 2, AstroUtils.perseus(), 5.5, 1500.0);
        final DeepSkyObject m35 = new DeepSkyObject(35, "NGC 2168", AstroUtils.hourAngleToRadiansScaled(6, 8, 55.9), AstroUtils.hourAngleToRadians(24, 21, 28.0), 2, AstroUtils.gemini(), 5.3, 2800.0);
        final DeepSkyObject m36 = new DeepSkyObject(36, "NGC 1960", AstroUtils.hourAngleToRadiansScaled(5, 36, 17.7), AstroUtils.hourAngleToRadians(34, 8, 27.0), 2, AstroUtils.auriga(), 6.3, 4100.0);
        final DeepSkyObject m37 = new DeepSkyObject(37, "NGC 2099", AstroUtils.hourAngleToRadiansScaled(5, 52, 18.3), AstroUtils.hourAngleToRadians(32, 33, 11.0), 2, AstroUtils.auriga(), 6.2, 4511.0);
        final DeepSkyObject m38 = new DeepSkyObject(38, "NGC 1912", AstroUtils.hourAngleToRadiansScaled(5, 28, 42.5), AstroUtils.hourAngleToRadians(35, 51, 18.0), 2, AstroUtils.auriga(), 7.4, 4200.0);
        final DeepSkyObject m39 = new DeepSkyObject(39, "NGC 7092", AstroUtils.hourAngleToRadiansScaled(21, 31, 48.3), AstroUtils.hourAngleToRadians(48, 26, 55.0), 2, AstroUtils.cygnus(), 5.5, 824.4);
        final DeepSkyObject m41 = new DeepSkyObject(41, "NGC 2287", AstroUtils.hourAngleToRadiansScaled(6, 46, 0.0), AstroUtils.hourAngleToRadians(20, 45, 15.0).negate(), 2, AstroUtils.canisMajor(), 4.5, 2300.0);
        M42 = new DeepSkyObject(42, "NGC 1976", AstroUtils.hourAngleToRadiansScaled(5, 35, 17.2), AstroUtils.hourAngleToRadians(5, 23, 27.0).negate(), 5, AstroUtils.orion(), 4.0, 1350.0);
        M43 = new DeepSkyObject(43, "NGC 1982", AstroUtils.hourAngleToRadiansScaled(5, 35, 31.3), AstroUtils.hourAngleToRadians(5, 16, 3.0).negate(), 5, AstroUtils.orion(), 9.0, 1600.0);
        M44 = new DeepSkyObject(44, "NGC 2632", AstroUtils.hourAngleToRadiansScaled(8, 40, 22.2), AstroUtils.hourAngleToRadians(19, 40, 19.0), 2, AstroUtils.cancer(), 3.7, 577.0);
        // The name here is an empty string. The label is still "M45" because it comes from the id,
        // and equals and hashCode treat the empty name like any other string.
        M45 = new DeepSkyObject(45, "", AstroUtils.hourAngleToRadiansScaled(3, 47, 0.0), AstroUtils.hourAngleToRadians(24, 7, 0.0), 2, AstroUtils.taurus(), 1.6, 445.0);
        final DeepSkyObject m46 = new DeepSkyObject(46, "NGC 2437", AstroUtils.hourAngleToRadiansScaled(7, 41, 46.8), AstroUtils.hourAngleToRadians(14, 48, 36.0).negate(), 2, AstroUtils.puppis(), 6.1, 5400.0);
        final DeepSkyObject m47 = new DeepSkyObject(47, "NGC 2422", AstroUtils.hourAngleToRadiansScaled(7, 36, 35.0), AstroUtils.hourAngleToRadians(14, 28, 57.0).negate(), 2, AstroUtils.puppis(), 4.2, 1600.0);
        final DeepSkyObject m48 = new DeepSkyObject(48, "NGC 2548", AstroUtils.hourAngleToRadiansScaled(8, 13, 43.1), AstroUtils.hourAngleToRadians(5, 45, 2.0).negate(), 2, AstroUtils.hydra(), 5.5, 1500.0);
        final DeepSkyObject m49 = new DeepSkyObject(49, "NGC 4472", AstroUtils.hourAngleToRadiansScaled(12, 29, 46.7), AstroUtils.hourAngleToRadians(8, 0, 0.0), 1, AstroUtils.virgo(), 9.4, 6.0E7);
        final DeepSkyObject m50 = new DeepSkyObject(50, "NGC 2323", AstroUtils.hourAngleToRadiansScaled(7, 2, 42.3), AstroUtils.hourAngleToRadians(8, 23, 26.0).negate(), 2, AstroUtils.monoceros(), 5.9, 3200.0);
        M51 = new DeepSkyObject(51, "NGC 5194", AstroUtils.hourAngleToRadiansScaled(13, 29, 52.1), AstroUtils.hourAngleToRadians(47, 11, 43.0), 1, AstroUtils.canesVenatici(), 8.4, 3.1E7);
        final DeepSkyObject m52 = new DeepSkyObject(52, "NGC 7654", AstroUtils.hourAngleToRadiansScaled(23, 24, 50.4), AstroUtils.hourAngleToRadians(61, 36, 24.0), 2, AstroUtils.cassiopeia(), 5.0, 5000.0);
        final DeepSkyObject m53 = new DeepSkyObject(53, "NGC 5024", AstroUtils.hourAngleToRadiansScaled(13, 12, 55.2), AstroUtils.hourAngleToRadians(18, 10, 8.0), 3, AstroUtils.coma(), 8.3, 58000.0);
        final DeepSkyObject m54 = new DeepSkyObject(54, "NGC 6715", AstroUtils.hourAngleToRadiansScaled(18, 55, 3.3), AstroUtils.hourAngleToRadians(30, 28, 42.0).negate(), 3, AstroUtils.sagittarius(), 8.4, 87400.0);
        final DeepSkyObject m55 = new DeepSkyObject(55, "NGC 6809", AstroUtils.hourAngleToRadiansScaled(19, 39, 59.3), AstroUtils.hourAngleToRadians(30, 57, 44.0).negate(), 3, AstroUtils.sagittarius(), 7.4, 17600.0);
        final DeepSkyObject m56 = new DeepSkyObject(56, "NGC 6779", AstroUtils.hourAngleToRadiansScaled(19, 16, 35.4), AstroUtils.hourAngleToRadians(30, 11, 5.0), 3, AstroUtils.lyra(), 8.3, 32900.0);
        M57 = new DeepSkyObject(57, "NGC 6720", AstroUtils.hourAngleToRadiansScaled(18, 53, 35.1), AstroUtils.hourAngleToRadians(33, 1, 45.0), 4, AstroUtils.lyra(), 8.8, 2000.0);
        final DeepSkyObject m58 = new DeepSkyObject(58, "NGC 4579", AstroUtils.hourAngleToRadiansScaled(12, 37, 43.5), AstroUtils.hourAngleToRadians(11, 49, 5.0), 1, AstroUtils.virgo(), 10.5, 6.0E7);
        final DeepSkyObject m59 = new DeepSkyObject(59, "NGC 4621", AstroUtils.hourAngleToRadiansScaled(12, 42, 2.4), AstroUtils.hourAngleToRadians(11, 38, 48.0), 1, AstroUtils.virgo(), 10.6, 6.0E7);
        final DeepSkyObject m60 = new DeepSkyObject(60, "NGC 4649", AstroUtils.hourAngleToRadiansScaled(12, 43, 39.7), AstroUtils.hourAngleToRadians(11, 33, 7.0), 1, AstroUtils.virgo(), 9.8, 6.0E7);
        final DeepSkyObject m61 = new DeepSkyObject(61, "NGC 4303", AstroUtils.hourAngleToRadiansScaled(12, 21, 54.9), AstroUtils.hourAngleToRadians(4, 28, 24.0), 1, AstroUtils.virgo(), 10.2, 5.5E7);
        final DeepSkyObject m62 = new DeepSkyObject(62, "NGC 6266", AstroUtils.hourAngleToRadiansScaled(17, 1, 12.5), AstroUtils.hourAngleToRadians(30, 6, 44.0).negate(), 3, AstroUtils.ophiuchus(), 7.4, 22200.0);
        M63 = new DeepSkyObject(63, "NGC 5055", AstroUtils.hourAngleToRadiansScaled(13, 15, 49.1), AstroUtils.hourAngleToRadians(42, 1, 50.0), 1, AstroUtils.canesVenatici(), 9.3, 3.7E7);
        M64 = new DeepSkyObject(64, "NGC 4826", AstroUtils.hourAngleToRadiansScaled(12, 56, 44.2), AstroUtils.hourAngleToRadians(21, 40, 58.0), 1, AstroUtils.coma(), 9.4, 1.7E7);
        M65 = new DeepSkyObject(65, "NGC 3623", AstroUtils.hourAngleToRadiansScaled(11, 18, 55.9), AstroUtils.hourAngleToRadians(13, 5, 37.0), 1, AstroUtils.leo(), 10.3, 3.5E7);
        M66 = new DeepSkyObject(66, "NGC 3627", AstroUtils.hourAngleToRadiansScaled(11, 20, 15.1), AstroUtils.hourAngleToRadians(12, 59, 28.0), 1, AstroUtils.leo(), 8.9, 3.5E7);
        final DeepSkyObject m67 = new DeepSkyObject(67, "NGC 2682", AstroUtils.hourAngleToRadiansScaled(8, 51, 20.1), AstroUtils.hourAngleToRadians(11, 48, 43.0), 2, AstroUtils.cancer(), 6.1, 2700.0);
        final DeepSkyObject m68 = new DeepSkyObject(68, "NGC 4590", AstroUtils.hourAngleToRadiansScaled(12, 39, 28.0), AstroUtils.hourAngleToRadians(26, 44, 34.0).negate(), 3, AstroUtils.hydra(), 9.7, 33600.0);
        final DeepSkyObject m69 = new DeepSkyObject(69, "NGC 6637", AstroUtils.hourAngleToRadiansScaled(18, 31, 23.2), AstroUtils.hourAngleToRadians(32, 20, 53.0).negate(), 3, AstroUtils.sagittarius(), 8.3, 29700.0);
        final DeepSkyObject m70 = new DeepSkyObject(70, "NGC 6681", AstroUtils.hourAngleToRadiansScaled(18, 43, 12.5), AstroUtils.hourAngleToRadians(32, 17, 31.0).negate(), 3, AstroUtils.sagittarius(), 9.1, 29400.0);
        final DeepSkyObject m71 = new DeepSkyObject(71, "NGC 6838", AstroUtils.hourAngleToRadiansScaled(19, 53, 46.1), AstroUtils.hourAngleToRadians(18, 46, 42.0), 3, AstroUtils.sagitta(), 6.1, 13000.0);
        final DeepSkyObject m72 = new DeepSkyObject(72, "NGC 6981", AstroUtils.hourAngleToRadiansScaled(20, 53, 27.9), AstroUtils.hourAngleToRadians(12, 32, 13.0).negate(), 3, AstroUtils.aquarius(), 9.4, 55400.0);
        final DeepSkyObject m73 = new DeepSkyObject(73, "NGC 6994", AstroUtils.hourAngleToRadiansScaled(20, 58, 55.9), AstroUtils.hourAngleToRadians(12, 38, 8.0).negate(), 2, AstroUtils.aquarius(), 9.0, 2500.0);
        final DeepSkyObject m74 = new DeepSkyObject(74, "NGC 628", AstroUtils.hourAngleToRadiansScaled(1, 36, 41.6), AstroUtils.hourAngleToRadians(15, 47, 3.0), 1, AstroUtils.pisces(), 10.0, 3.5E7);
        final DeepSkyObject m75 = new DeepSkyObject(75, "NGC 6864", AstroUtils.hourAngleToRadiansScaled(20, 6, 4.7), AstroUtils.hourAngleToRadians(21, 55, 17.0).negate(), 3, AstroUtils.sagittarius(), 9.2, 67500.0);
        M76 = new DeepSkyObject(76, "NGC 650", AstroUtils.hourAngleToRadiansScaled(1, 42, 18.1), AstroUtils.hourAngleToRadians(51, 34, 16.0), 4, AstroUtils.perseus(), 10.1, 2500.0);
        // The sign of this declination depends entirely on negate, since both leading parts of (0,
        // 0, 47.0) are zero.
        final DeepSkyObject m77 = new DeepSkyObject(77, "NGC 1068", AstroUtils.hourAngleToRadiansScaled(2, 42, 40.7), AstroUtils.hourAngleToRadians(0, 0, 47.0).negate(), 1, AstroUtils.cetus(), 9.6, 4.7E7);
        final DeepSkyObject m78 = new DeepSkyObject(78, "NGC 2068", AstroUtils.hourAngleToRadiansScaled(5, 46, 45.8), AstroUtils.hourAngleToRadians(0, 4, 45.0), 5, AstroUtils.orion(), 8.3, 1600.0);
        final DeepSkyObject m79 = new DeepSkyObject(79, "NGC 1904", AstroUtils.hourAngleToRadiansScaled(5, 24, 10.6), AstroUtils.hourAngleToRadians(24, 31, 27.0).negate(), 3, AstroUtils.lepus(), 8.6, 41000.0);
        final DeepSkyObject m80 = new DeepSkyObject(80, "NGC 6093", AstroUtils.hourAngleToRadiansScaled(16, 17, 3.1), AstroUtils.hourAngleToRadians(22, 58, 30.0).negate(), 3, AstroUtils.scorpius(), 7.9, 32600.0);
        M81 = new DeepSkyObject(81, "NGC 3031", AstroUtils.hourAngleToRadiansScaled(9, 55, 32.9), AstroUtils.hourAngleToRadians(69, 3, 55.0), 1, AstroUtils.ursaMajor(), 6.9, 1.2E7);
        M82 = new DeepSkyObject(82, "NGC 3034", AstroUtils.hourAngleToRadiansScaled(9, 55, 50.7), AstroUtils.hourAngleToRadians(69, 40, 43.0), 1, AstroUtils.ursaMajor(), 8.4, 1.1E7);
        M83 = new DeepSkyObject(83, "NGC 5236", AstroUtils.hourAngleToRadiansScaled(13, 37, 0.2), AstroUtils.hourAngleToRadians(29, 52, 4.0).negate(), 1, AstroUtils.hydra(), 7.5, 1.47E7);
        final DeepSkyObject m84 = new DeepSkyObject(84, "NGC 4374", AstroUtils.hourAngleToRadiansScaled(12, 25, 4.7), AstroUtils.hourAngleToRadians(12, 53, 13.0), 1, AstroUtils.virgo(), 10.1, 6.0E7);
        final DeepSkyObject m85 = new DeepSkyObject(85, "NGC 4382", AstroUtils.hourAngleToRadiansScaled(12, 25, 24.2), AstroUtils.hourAngleToRadians(18, 11, 27.0), 1, AstroUtils.coma(), 10.0, 6.0E7);
        final DeepSkyObject m86 = new DeepSkyObject(86, "NGC 4406", AstroUtils.hourAngleToRadiansScaled(12, 26, 11.9), AstroUtils.hourAngleToRadians(12, 56, 47.0), 1, AstroUtils.virgo(), 9.8, 6.0E7);
        M87 = new DeepSkyObject(87, "NGC 4486", AstroUtils.hourAngleToRadiansScaled(12, 30, 49.3), AstroUtils.hourAngleToRadians(12, 23, 26.0), 1, AstroUtils.virgo(), 9.6, 6.0E7);
        final DeepSkyObject m88 = new DeepSkyObject(88, "NGC 4501", AstroUtils.hourAngleToRadiansScaled(12, 31, 59.1), AstroUtils.hourAngleToRadians(14, 25, 15.0), 1, AstroUtils.coma(), 10.4, 6.0E7);
        final DeepSkyObject m89 = new DeepSkyObject(89, "NGC 4552", AstroUtils.hourAngleToRadiansScaled(12, 35, 39.9), AstroUtils.hourAngleToRadians(12, 33, 23.0), 1, AstroUtils.virgo(), 10.7, 6.0E7);
        final DeepSkyObject m90 = new DeepSkyObject(90, "NGC 4569", AstroUtils.hourAngleToRadiansScaled(12, 36, 49.9), AstroUtils.hourAngleToRadians(13, 9, 45.0), 1, AstroUtils.virgo(), 10.3, 6.0E7);
        // built but not added to the catalog list
        new DeepSkyObject(91, "NGC 4548", AstroUtils.hourAngleToRadiansScaled(12, 35, 26.4), AstroUtils.hourAngleToRadians(14, 29, 47.0), 1, AstroUtils.coma(), 11.0, 6.0E7);
        // Entries kept in local variables such as this one end up in catalog and nowhere else once
        // the static block ends.
        final DeepSkyObject m92 = new DeepSkyObject(92, "NGC 6341", AstroUtils.hourAngleToRadiansScaled(17, 17, 7.5), AstroUtils.hourAngleToRadians(43, 8, 11.0), 3, AstroUtils.hercules(), 6.3, 26700.0);
        final DeepSkyObject m93 = new DeepSkyObject(93, "NGC 2447", AstroUtils.hourAngleToRadiansScaled(7, 44, 29.2), AstroUtils.hourAngleToRadians(23, 51, 11.0).negate(), 2, AstroUtils.puppis(), 6.0, 3600.0);
        final DeepSkyObject m94 = new DeepSkyObject(94, "NGC 4736", AstroUtils.hourAngleToRadiansScaled(12, 50, 53.0), AstroUtils.hourAngleToRadians(41, 7, 12.0), 1, AstroUtils.canesVenatici(), 9.0, 1.45E7);
        final DeepSkyObject m95 = new DeepSkyObject(95, "NGC 3351", AstroUtils.hourAngleToRadiansScaled(10, 43, 57.7), AstroUtils.hourAngleToRadians(11, 42, 13.0), 1, AstroUtils.leo(), 11.4, 3.8E7);
        final DeepSkyObject m96 = new DeepSkyObject(96, "NGC 3368", AstroUtils.hourAngleToRadiansScaled(10, 46, 45.9), AstroUtils.hourAngleToRadians(11, 49, 25.0), 1, AstroUtils.leo(), 10.1, 3.8E7);
        M97 = new DeepSkyObject(97, "NGC 3587", AstroUtils.hourAngleToRadiansScaled(11, 14, 47.7), AstroUtils.hourAngleToRadians(55, 1, 8.0), 4, AstroUtils.ursaMajor(), 9.9, 2030.0);
        final DeepSkyObject m98 = new DeepSkyObject(98, "NGC 4192", AstroUtils.hourAngleToRadiansScaled(12, 13, 48.2), AstroUtils.hourAngleToRadians(14, 54, 0.0), 1, AstroUtils.coma(), 11.0, 4.44E7);
        final DeepSkyObject m99 = new DeepSkyObject(99, "NGC 4254", AstroUtils.hourAngleToRadiansScaled(12, 18, 49.6), AstroUtils.hourAngleToRadians(14, 25, 1.0), 1, AstroUtils.virgo(), 10.4, 6.0E7);
        final DeepSkyObject m100 = new DeepSkyObject(100, "NGC 4321", AstroUtils.hourAngleToRadiansScaled(12, 22, 54.9), AstroUtils.hourAngleToRadians(15, 49, 21.0), 1, AstroUtils.coma(), 10.1, 5.5E7);
        M101 = new DeepSkyObject(101, "NGC 5457", AstroUtils.hourAngleToRadiansScaled(14, 3, 12.4), AstroUtils.hourAngleToRadians(54, 20, 55.0), 1, AstroUtils.ursaMajor(), 7.9, 2.7E7);
        M102 = new DeepSkyObject(102, "NGC 5866", AstroUtils.hourAngleToRadiansScaled(15, 6, 29.3), AstroUtils.hourAngleToRadians(55, 45, 47.0), 1, AstroUtils.draco(), 10.7, 5.0E7);
        final DeepSkyObject m103 = new DeepSkyObject(103, "NGC 581", AstroUtils.hourAngleToRadiansScaled(1, 33, 21.8), AstroUtils.hourAngleToRadians(60, 39, 29.0), 2, AstroUtils.cassiopeia(), 7.4, 10000.0);
        M104 = new DeepSkyObject(104, "NGC 4594", AstroUtils.hourAngleToRadiansScaled(12, 39, 59.4), AstroUtils.hourAngleToRadians(11, 37, 23.0).negate(), 1, AstroUtils.virgo(), 9.0, 5.0E7);
        // Kotlin's listOf over an array wraps that array as a fixed-size java.util.List, so add or
        // remove throws UnsupportedOperationException. List order is the array order given here.
        // Entries 105 to 109 are built inline and have neither a constant nor a local variable.
        catalog = CollectionsKt.listOf(new DeepSkyObject[]{M1, m2, m3, m4, m5, M6, M7, M8, m9, m10, M11, m12, M13, m14, m15, M16, M17, m18, m19, M20, m21,
                M22, m23, M24, m25, m26, M27, m28, M29, m30, M31, m32, M33, m34, m35, m36, m37, m38, m39, m41, M42, M43, M44,
                M45, m46, m47, m48, m49, m50, M51, m52, m53, m54, m55, m56, M57, m58, m59, m60, m61, m62, M63,
                M64, M65, M66, m67, m68, m69, m70, m71, m72, m73, m74, m75, M76, m77, m78, m79, m80, M81, M82, M83, m84,
                m85, m86, M87, m88, m89, m90, m92, m93, m94, m95, m96, M97, m98, m99, m100, M101, M102, m103, M104,
                new DeepSkyObject(105, "NGC 3379", AstroUtils.hourAngleToRadiansScaled(10, 47, 49.7), AstroUtils.hourAngleToRadians(12, 34, 53.0), 1, AstroUtils.leo(), 10.2, 3.8E7),
                new DeepSkyObject(106, "NGC 4258", AstroUtils.hourAngleToRadiansScaled(12, 18, 57.5), AstroUtils.hourAngleToRadians(47, 18, 15.0), 1, AstroUtils.canesVenatici(), 9.1, 2.5E7),
                new DeepSkyObject(107, "NGC 6171", AstroUtils.hourAngleToRadiansScaled(16, 32, 31.9), AstroUtils.hourAngleToRadians(13, 3, 10.0).negate(), 3, AstroUtils.ophiuchus(), 8.9, 20900.0),
                new DeepSkyObject(108, "NGC 3556", AstroUtils.hourAngleToRadiansScaled(11, 11, 31.2), AstroUtils.hourAngleToRadians(55, 40, 24.0), 1, AstroUtils.ursaMajor(), 10.7, 4.6E7),
                new DeepSkyObject(109, "NGC 3992", AstroUtils.hourAngleToRadiansScaled(11, 57, 36.0), AstroUtils.hourAngleToRadians(53, 23, 28.0), 1, AstroUtils.ursaMajor(), 10.6, 5.5E7)});
    }

    /**
     * Stores the eight inputs unchanged and derives position and label from them. The constructor
     * does no range or null checks, so a null angle fails at the first .radians read.
     */
    public DeepSkyObject(final int id, final String name, final Angle rightAscension, final Angle declination, final int category, final Constellation objectType, final double magnitude, final double distance) {
        this.id = id;
        this.name = name;
        this.rightAscension = rightAscension;
        this.declination = declination;
        this.category = category;
        this.objectType = objectType;
        this.magnitude = magnitude;
        this.distance = distance;
        // The matrix is read once per construction. Because the static block constructs every
        // entry, first use of this class requires EphemerisData.instance and its rotation to be
        // ready.
        final Matrix3 matrix = (Matrix3) EphemerisData.instance.rotation.getValue();
        // unit vector on the sphere, rotated by the matrix
        final double cosDeclination = Math.cos(declination.radians);
        // Standard spherical to Cartesian conversion. For example, rightAscension 0 and
        // declination 0 give (1, 0, 0), while rightAscension π/2 and declination 0 give (0, 1, 0).
        final double x = Math.cos(rightAscension.radians) * cosDeclination;
        final double y = Math.sin(rightAscension.radians) * cosDeclination;
        final double z = Math.sin(declination.radians);
        // Row-by-vector product: each output component is one matrix row dotted with (x, y, z).
        // With the (1, 0, 0) example, position becomes (m00, m10, m20), the matrix's first column.
        // With an identity matrix, position equals the unrotated vector.
        this.position = new Vector3(
                matrix.m00 * x + matrix.m01 * y + matrix.m02 * z,
                matrix.m10 * x + matrix.m11 * y + matrix.m12 * z,
                matrix.m20 * x + matrix.m21 * y + matrix.m22 * z);
        // For example, id 31 gives "M31", whatever the name ("NGC 224" for that entry).
        this.label = "M" + id;
    }

    /**
     * Returns the short label, so printing or string-joining catalog shows values such as "M1, M2,
     * …".
     */
    @Override
    public String toString() {
        return this.label;
    }

    /**
     * Compares field by field over the constructor inputs only.
     */
    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        // Covers null as well, because instanceof is false for null, so equals(null) returns
        // false.
        if (!(other instanceof DeepSkyObject)) {
            return false;
        }
        final DeepSkyObject deepSkyObject = (DeepSkyObject)other;
        // label and position are not compared; both are computed inside the constructor.
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This matches
        // the doubleToLongBits values used in hashCode, so equal objects hash the same.
        return this.id == deepSkyObject.id && Intrinsics.areEqual(this.name, deepSkyObject.name) && Intrinsics.areEqual(this.rightAscension, deepSkyObject.rightAscension) && Intrinsics.areEqual(this.declination, deepSkyObject.declination) && this.category == deepSkyObject.category && Intrinsics.areEqual(this.objectType, deepSkyObject.objectType) && Double.compare(this.magnitude, deepSkyObject.magnitude) == 0 && Double.compare(this.distance, deepSkyObject.distance) == 0;
    }

    /**
     * Hashes the same eight fields that equals compares, in constructor order, using the usual
     * multiply-by-31 chain.
     */
    @Override
    public int hashCode() {
        // Each double is folded to an int as (int)(bits ^ bits >>> 32), the same fold as
        // Double.hashCode. For example, 1.0 has bits 0x3FF0000000000000, which folds to
        // 0x3FF00000.
        final long doubleToLongBits = Double.doubleToLongBits(this.magnitude);
        final long doubleToLongBits2 = Double.doubleToLongBits(this.distance);
        // The nesting expands to ((((((id·31 + name)·31 + rightAscension)·31 + declination)·31 +
        // hash(category))·31 + objectType)·31 + magnitudeFold)·31 + distanceFold. The id is
        // therefore multiplied by 31 seven times in all. Overflow wraps silently in int
        // arithmetic, which is expected for hash codes.
        return (((this.objectType.hashCode() + (ZodiacKind.hash(this.category) + (this.declination.hashCode() + (this.rightAscension.hashCode() + (this.name.hashCode() + this.id * 31) * 31) * 31) * 31) * 31) * 31 + (int)(doubleToLongBits ^ doubleToLongBits >>> 32)) * 31) + (int)(doubleToLongBits2 ^ doubleToLongBits2 >>> 32);
    }
}
