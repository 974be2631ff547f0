package androidx.emoji2.text;

import app.flatbuffer.FlatTable;
import app.flatbuffer.MetadataTable;
import app.maps.delegate.MapDelegateHolder;

/** One emoji of the emoji metadata. */
public final class q_2 {
    private final MapDelegateHolder repo;
    private final int index;

    public q_2(MapDelegateHolder repo, int index) {
        this.repo = repo;
        this.index = index;
    }

    /** The metadata item table at this index of the repo's item list (field 6). */
    public FlatTable c() {
        MetadataTable list = (MetadataTable) repo.primary;
        // The field holds an offset to the vector relative to its own position. The vector's first
        // int is its length, and each element is a 4-byte offset.
        int vectorPosition = list.fieldOffset(6) + list.position;
        // For example, a field at 100 holding 20 puts the length at 120, so element 2 is at 120 +
        // 4 + 8 = 132.
        int start = vectorPosition + list.buffer.getInt(vectorPosition) + 4 + index * 4;
        FlatTable item = new FlatTable();
        item.buffer = list.buffer;
        // Each element is an offset relative to its own position.
        item.position = start + list.buffer.getInt(start);
        return item;
    }

    /** Number of codepoints of this emoji (the item's field 16 vector). */
    public int b() {
        FlatTable item = c();
        int offset = item.fieldOffset(16);
        // An absent field reads as zero codepoints.
        if (offset == 0) {
            return 0;
        }
        int vectorPosition = offset + item.position;
        // The first int of the vector is its length.
        return item.buffer.getInt(vectorPosition + item.buffer.getInt(vectorPosition));
    }

    /** Codepoint at position i of this emoji. */
    public int codepointAt(int i) {
        FlatTable item = c();
        int offset = item.fieldOffset(16);
        if (offset == 0) {
            return 0;
        }
        int vectorPosition = offset + item.position;
        int start = vectorPosition + item.buffer.getInt(vectorPosition) + 4;
        // There is no bounds check, so i must be below b().
        return item.buffer.getInt(start + i * 4);
    }
}
