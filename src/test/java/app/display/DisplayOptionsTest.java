/*
 * Checks that DisplayOptions round-trips the flag word stored for the sky view, that the Java
 * constructor's argument order skips one slot, and that a masked copy replaces only chosen slots.
 */
package app.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DisplayOptionsTest {
    /** MainActivity.onCreate's reading of the stored flags. */
    private static DisplayOptions read(int f) {
        // Each argument read from f takes one bit. 0x80 is read inverted, so that bit is set when
        // its option is off. The literal true and false arguments have no bit.
        return new DisplayOptions((f & 2) != 0, (f & 4) != 0, (f & 0x800) != 0, (f & 0x200) != 0, true,
                (f & 8) != 0, (f & 0x10) != 0, (f & 0x20) != 0, false, false, (f & 1) != 0, (f & 0x80) == 0,
                (f & 0x1000) != 0, (f & 0x40) != 0, (f & 0x100) != 0, false);
    }

    @Test
    public void storedFlagsReadBackUnchanged() {
        // 0 and 0x80 cover both polarities of the inverted bit. 0x1bff sets every bit read takes
        // (bits 0 to 9, 11 and 12), and 0x400 is not read.
        for (int flags : new int[]{0, 0x41, 0x80, 0x1bff})
            assertEquals(flags, read(flags).toFlags());
    }

    /** SkySurfaceView.DEFAULT_OPTIONS: Java argument 10 is slot 11 (twilight), since slot 7 has no argument. */
    @Test
    public void javaConstructorSkipsSlotSeven() {
        DisplayOptions d = new DisplayOptions(true, false, false, false, true, false, true, false, false,
                false, true, false, false, false, 30638);
        assertTrue(d.areStarsVisible && d.areTwilightZonesVisible);
        assertFalse(d.areLinesVisible);
        assertEquals(0x12, d.toFlags());
    }

    /** SkyRenderTask's copy: only slots 8 and 9 are replaced, every other slot keeps its value. */
    @Test
    public void copyReplacesOnlyUnmaskedSlots() {
        DisplayOptions d = read(0x1bff);
        // 31999 is 0x7CFF, with only bits 8 and 9 clear, which matches the two slots the copy
        // replaces.
        DisplayOptions c = DisplayOptions.copy(d, false, false, false, false, false, false, false, true,
                false, false, false, false, false, false, 31999);
        assertTrue(c.isBackgroundFilled);
        assertFalse(c.isSkyFilled);
        // The flag word comes back unchanged because read fills the replaced slots with literal
        // values, not bits.
        assertEquals(0x1bff, c.toFlags());
    }
}
