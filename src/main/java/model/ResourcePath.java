/*
 * Stores the given segment list as is, without copying it. Length, index access and text form all
 * read that list.
 */
package model;

import java.util.List;

/** A slash-separated resource name split into its segments. */
public final class ResourcePath {
    public final List<String> segments;

    public ResourcePath(List<String> segments) {
        this.segments = segments;
    }

    public int length() {
        return segments.size();
    }

    public String segment(int index) {
        return segments.get(index);
    }

    @Override
    public String toString() {
        // ["a", "b"] gives "a/b", with no leading slash.
        return String.join("/", segments);
    }
}
