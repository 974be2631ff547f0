package androidx.emoji2.text;

import android.util.SparseArray;

/** A node of the emoji lookup tree, keyed by codepoint. */
public final class x_2 {
    private final SparseArray<x_2> children;
    public q_2 data;

    public x_2(int capacity) {
        this.children = new SparseArray<>(capacity);
    }

    /** Adds item under the path of its codepoints start..end. */
    public void a(q_2 item, int start, int end) {
        // A second item with the same codepoint path replaces the first at the end node.
        int codepoint = item.codepointAt(start);
        x_2 child = children.get(codepoint);
        if (child == null) {
            // New children start with room for one entry.
            child = new x_2(1);
            children.put(codepoint, child);
        }
        // end is the inclusive index of the last codepoint, and the node reached at it holds the
        // item.
        if (end > start) {
            child.a(item, start + 1, end);
        } else {
            child.data = item;
        }
    }
}
