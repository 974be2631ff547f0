package registry;

/** A registered decoder entry: the data class it reads and the resource class it produces. */
public final class TypeEntry {
    public final Class<?> dataClass;
    public final Class<?> resourceClass;

    public TypeEntry(Class<?> dataClass, Class<?> resourceClass) {
        this.dataClass = dataClass;
        this.resourceClass = resourceClass;
    }
}
