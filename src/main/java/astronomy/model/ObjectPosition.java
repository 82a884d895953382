/*
 * Pairs a list position with whichever of a body, a constellation, a deep-sky entry, a name and a
 * description apply, and picks a display string from them. The last constructor argument is a bit
 * mask: each set bit replaces one argument with its default before the fields are assigned.
 */
package astronomy.model;

import app.ephemeris.Body;

import sky.catalog.Constellation;

import sky.catalog.DeepSkyObject;

public final class ObjectPosition {

    public final int index;
    public final Body body;
    public final Constellation event;
    public final DeepSkyObject details;
    public final String name;
    public final String description;

    /**
     * Bit 1 forces index -1. Bits 2, 4, 8 and 16 null out the body, constellation, deep-sky object
     * and name. Bit 32 makes the description empty. For example, mask 33 gives index -1 and an
     * empty description and keeps the rest.
     */
    public ObjectPosition(int i, Body body, Constellation constellation, DeepSkyObject deepSkyObject, String str, String str2, int i2) {
        if ((i2 & 1) != 0) {
            i = -1;
        }
        body = (i2 & 2) != 0 ? null : body;
        constellation = (i2 & 4) != 0 ? null : constellation;
        deepSkyObject = (i2 & 8) != 0 ? null : deepSkyObject;
        str = (i2 & 16) != 0 ? null : str;
        str2 = (i2 & 32) != 0 ? "" : str2;
        this.index = i;
        this.body = body;
        this.event = constellation;
        this.details = deepSkyObject;
        this.name = str;
        this.description = str2;
    }

    public final boolean hasEvent() {
        return this.event != null;
    }

    public final boolean hasDetails() {
        return this.details != null;
    }

    public final boolean hasBody() {
        return this.body != null;
    }

    /**
     * Only an index of zero or more counts as valid, so mask bit 1 marks the entry invalid.
     */
    public final boolean isValid() {
        if (this.index >= 0) {
            return true;
        }
        return false;
    }

    @Override
    public final String toString() {
        // Prefers the body's text, then the deep-sky label, then the description, which is empty
        // when mask bit 32 was set.
        Body body = this.body;
        if (body != null) {
            String obj = body.toString();
            if (obj != null) {
                return obj;
            }
        }
        DeepSkyObject deepSkyObject = this.details;
        return deepSkyObject != null ? deepSkyObject.label : this.description;
    }

}
