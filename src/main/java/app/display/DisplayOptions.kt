/*
 * Holds the sky chart's sixteen boolean switches in an immutable data class, with derived fields
 * under other names. Java callers build an instance through the masked constructor or change one
 * through the static copy. toFlags packs twelve of the switches into an int bit set.
 */
package app.display

/**
 * The display switches of the sky chart. Java callers pass 14 values and a mask: Java argument i
 * is slot i up to 6 and slot i + 1 after that (slot 7 has no Java argument), and a set bit n keeps
 * slot n at its default (constructor) or at the receiver's value ([copy]).
 */
data class DisplayOptions(
        @JvmField val isStarsImageVisible: Boolean = false,
        @JvmField val areSkyObjectsVisible: Boolean = false,
        @JvmField val areMessierObjectsVisible: Boolean = false,
        @JvmField val isZodiacVisible: Boolean = false,
        @JvmField val areStarsVisible: Boolean = false,
        @JvmField val areLabelsVisible: Boolean = false,
        @JvmField val isLabelBayerVisible: Boolean = false,
        @JvmField val isLabelMessierVisible: Boolean = false,
        @JvmField val isBackgroundFilled: Boolean = false,
        @JvmField val isSkyFilled: Boolean = false,
        @JvmField val areLinesVisible: Boolean = false,
        @JvmField val areTwilightZonesVisible: Boolean = false,
        @JvmField val areAlternateLinesVisible: Boolean = false,
        @JvmField val isHemisphereFlipped: Boolean = false,
        @JvmField val isScopingMirrored: Boolean = false,
        @JvmField val isBackgroundTransparent: Boolean = false) {

    // The same switches under the names the chart drawer (SkyChartDrawer) reads.
    @JvmField val showConstellations = isStarsImageVisible
    @JvmField val showConstellationNames = areSkyObjectsVisible
    @JvmField val showDeepSky = areMessierObjectsVisible
    @JvmField val showZodiac = isZodiacVisible
    @JvmField val showStars = areStarsVisible
    /**
     * showDirections follows areStarsVisible, so stars and directions are shown or hidden
     * together; showPlanetLabels likewise follows areLabelsVisible.
     */
    @JvmField val showDirections = areStarsVisible
    @JvmField val showLabels = areLabelsVisible
    @JvmField val showPlanetLabels = areLabelsVisible
    @JvmField val fillBackground = isBackgroundFilled
    @JvmField val transparentBackground = isBackgroundTransparent
    @JvmField val showTwilightLabels = areTwilightZonesVisible
    /**
     * Each grid switch feeds two names: areLinesVisible drives showGrid and azAltGrid, and
     * areAlternateLinesVisible drives showGridLines and raDecGrid.
     */
    @JvmField val showGrid = areLinesVisible
    @JvmField val showGridLines = areAlternateLinesVisible
    @JvmField val azAltGrid = areLinesVisible
    @JvmField val raDecGrid = areAlternateLinesVisible
    // Equatorial (RA/Dec) labels only when that grid alone is shown: az/alt wins when both are on.
    @JvmField val equatorialMode = areAlternateLinesVisible && !areLinesVisible

    /**
     * Slot 7, isLabelMessierVisible, takes false whatever the mask, and slot 15,
     * isBackgroundTransparent, takes its default false. Example: a0 true with mask 1 gives false
     * in slot 0, because bit 0 asks for the default.
     */
    constructor(a0: Boolean, a1: Boolean, a2: Boolean, a3: Boolean, a4: Boolean, a5: Boolean, a6: Boolean,
                a7: Boolean, a8: Boolean, a9: Boolean, a10: Boolean, a11: Boolean, a12: Boolean, a13: Boolean,
                mask: Int) : this(
            on(a0, mask, 0), on(a1, mask, 1), on(a2, mask, 2), on(a3, mask, 3),
            on(a4, mask, 4), on(a5, mask, 5), on(a6, mask, 6), false,
            on(a7, mask, 8), on(a8, mask, 9), on(a9, mask, 10), on(a10, mask, 11),
            on(a11, mask, 12), on(a12, mask, 13), on(a13, mask, 14))

    /** The stored bits that MainActivity.onCreate reads back; bit 0x80 is set when twilight zones are hidden. */
    fun toFlags(): Int {
        // areStarsVisible, isBackgroundFilled, isSkyFilled and isBackgroundTransparent are not
        // packed, and bit 0x400 is never set.
        var flags = 0
        if (areLinesVisible) flags = flags or 1
        if (isStarsImageVisible) flags = flags or 2
        if (areSkyObjectsVisible) flags = flags or 4
        if (areLabelsVisible) flags = flags or 8
        if (isLabelBayerVisible) flags = flags or 0x10
        if (isLabelMessierVisible) flags = flags or 0x20
        if (isHemisphereFlipped) flags = flags or 0x40
        // Because this bit is inverted, options with every switch false, as the defaults give,
        // return 0x80.
        if (!areTwilightZonesVisible) flags = flags or 0x80
        if (isScopingMirrored) flags = flags or 0x100
        if (isZodiacVisible) flags = flags or 0x200
        if (areMessierObjectsVisible) flags = flags or 0x800
        if (areAlternateLinesVisible) flags = flags or 0x1000
        return flags
    }

    companion object {
        /**
         * True only when the value is true and the slot's bit is clear, since a set bit means the
         * default false. Example: mask 0x4 turns a2 into false.
         */
        private fun on(value: Boolean, mask: Int, slot: Int) = value && mask and (1 shl slot) == 0

        /**
         * A set bit picks the receiver's old value and a clear bit the new argument. Example: mask
         * 0x400 keeps o.areLinesVisible whatever a9 is.
         */
        private fun keep(mask: Int, slot: Int, old: Boolean, new: Boolean) = if (mask and (1 shl slot) != 0) old else new

        /**
         * Slot 7 keeps the receiver's isLabelMessierVisible whether or not bit 7 is set, and
         * isBackgroundTransparent is always taken from the receiver, because neither has an
         * argument.
         */
        @JvmStatic
        fun copy(o: DisplayOptions, a0: Boolean, a1: Boolean, a2: Boolean, a3: Boolean, a4: Boolean, a5: Boolean,
                 a6: Boolean, a7: Boolean, a8: Boolean, a9: Boolean, a10: Boolean, a11: Boolean, a12: Boolean,
                 a13: Boolean, mask: Int) = DisplayOptions(
                keep(mask, 0, o.isStarsImageVisible, a0),
                keep(mask, 1, o.areSkyObjectsVisible, a1),
                keep(mask, 2, o.areMessierObjectsVisible, a2),
                keep(mask, 3, o.isZodiacVisible, a3),
                keep(mask, 4, o.areStarsVisible, a4),
                keep(mask, 5, o.areLabelsVisible, a5),
                keep(mask, 6, o.isLabelBayerVisible, a6),
                keep(mask, 7, o.isLabelMessierVisible, o.isLabelMessierVisible),
                keep(mask, 8, o.isBackgroundFilled, a7),
                keep(mask, 9, o.isSkyFilled, a8),
                keep(mask, 10, o.areLinesVisible, a9),
                keep(mask, 11, o.areTwilightZonesVisible, a10),
                keep(mask, 12, o.areAlternateLinesVisible, a11),
                keep(mask, 13, o.isHemisphereFlipped, a12),
                keep(mask, 14, o.isScopingMirrored, a13),
                o.isBackgroundTransparent)
    }
}
