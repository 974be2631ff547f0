/*
 * Builds a ResourcePath from a slash-separated name.
 */
package model;

import java.util.ArrayList;

public final class ResourcePathParser {
    private ResourcePathParser() {
    }

    /** Splits {@code name} at '/', skipping empty segments. */
    public static ResourcePath parse(String name) {
        ArrayList<String> segments = new ArrayList<>();
        // Leading, trailing and doubled slashes vanish, so "/a//b/" gives [a, b] and "" gives an
        // empty path.
        for (String segment : name.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return new ResourcePath(segments);
    }
}
