/*
 * Reads a table header from a ByteBuffer: init records the table position and locates its vtable,
 * and offset looks up entries in that vtable.
 */
package buffer;

import com.google.flatbuffers.Utf8;

import java.nio.ByteBuffer;

public abstract class Table {
    public Object byteBuffer;
    public int vtableStart;
    public int vtableLength;
    public int position;

    public Table() {
        // create the shared codec on first use
        Utf8.getDefault();
    }

    public final int offset(int i) {
        // Indexes at or past the vtable length read as 0; with length 8, offset(8) returns 0, and
        // after init with a null buffer the length is 0.
        return i < this.vtableLength ? ((ByteBuffer) this.byteBuffer).getShort(this.vtableStart + i) : 0;
    }

    public final void init(int i, ByteBuffer byteBuffer) {
        short s;
        this.byteBuffer = byteBuffer;
        if (byteBuffer != null) {
            this.position = i;
            int i2 = byteBuffer.getInt(i);
            // The int stored at the table start is subtracted from it: position 100 holding 20
            // puts the vtable at 80, and the first short there is the vtable length.
            this.vtableStart = this.position - i2;
            s = ((ByteBuffer) this.byteBuffer).getShort(this.vtableStart);
        } else {
            position = 0;
            vtableStart = 0;
            s = 0;
        }
        this.vtableLength = s;
    }
}
