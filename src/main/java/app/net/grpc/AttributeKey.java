package app.net.grpc;

/**
 * A key for {@link Attributes}. Uses instance equality.
 */
public final class AttributeKey {
    /**
     * Only for display; two keys with the same name are still different keys.
     */
    public final String name;

    public AttributeKey(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
