package app.query;

import java.util.List;

/** The target of a query: a collection (or a collection group), its filters and order. */
public final class QueryTarget {
    public final Path path;
    public final String groupName;
    public final List<Condition> filters;
    public final List<SortSpec> sortOrder;

    /**
     * The lists are stored as given, not copied, so later changes to them show through.
     */
    public QueryTarget(Path path, String groupName, List<Condition> filters, List<SortSpec> sortOrder) {
        this.path = path;
        this.groupName = groupName;
        this.filters = filters;
        this.sortOrder = sortOrder;
    }

    /** A collection path. */
    public static final class Path {
        public final List<String> segments;

        public Path(List<String> segments) {
            this.segments = segments;
        }

        /**
         * Joins the segments with slashes, e.g. ["users", "u1", "posts"] gives "users/u1/posts".
         */
        public String canonicalName() {
            return String.join("/", segments);
        }
    }
}
