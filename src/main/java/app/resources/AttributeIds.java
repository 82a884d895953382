/*
 * Declares two static int arrays of attribute resource IDs, seven in attrIds and fourteen in
 * androidAttrIds, which callers read directly by position.
 */
package app.resources;

/**
 * Internal use class with auto-generated resource IDs.
 */
public abstract class AttributeIds {
    public static final int[] attrIds = {
            0x7f040030, 0x7f040148, 0x7f040149, 0x7f0403c0, 0x7f040418, 0x7f040419, 0x7f04056d
    };

    public static final int[] androidAttrIds = {
            0x010100f4, 0x010100f5, 0x010100f6, 0x010100f7, 0x010100f8, 0x010100f9, 0x010100fa,
            0x7f0402bc, 0x7f0402bd, 0x7f0402be, 0x7f0402f7, 0x7f0402fc, 0x7f0402fd, 0x7f0402fe,
    };
}
