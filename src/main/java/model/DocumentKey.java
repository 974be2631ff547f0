package model;

/** The path of a document within its database (collection/document pairs). */
public final class DocumentKey {
    public final ResourcePath path;

    private DocumentKey(ResourcePath path) {
        this.path = path;
    }

    /**
     * The key of a full resource name projects/{project}/databases/{database}/documents/{path}.
     */
    public static DocumentKey fromPath(String name) {
        ResourcePath full = ResourcePathParser.parse(name);
        // The key needs at least one collection/document pair after segment 4. An odd total leaves
        // an even number of path segments: projects/p/databases/d/documents/rooms/r1 has 7
        // segments and gives rooms/r1.
        if (full.length() < 6 || !full.segment(4).equals("documents") || full.length() % 2 == 0) {
            throw new IllegalArgumentException("Tried to parse an invalid key: " + name);
        }
        return new DocumentKey(new ResourcePath(full.segments.subList(5, full.length())));
    }
}
