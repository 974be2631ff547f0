package app.flatbuffer;

import java.nio.ByteBuffer;

/** A table of a flatbuffer. */
public class FlatTable {
    public ByteBuffer buffer;
    public int position;

    /** Offset of a field from the table start, read from the table's vtable; 0 when the field is absent. */
    public int fieldOffset(int vtableOffset) {
        // The table starts with a signed offset back to its vtable.
        int vtable = position - buffer.getInt(position);
        // The vtable's first short is its size, and slots past it mean the field is absent.
        return vtableOffset < buffer.getShort(vtable) ? buffer.getShort(vtable + vtableOffset) : 0;
    }
}
