/*
 * Looks up the name of a 1-based kind number in a fixed array.
 */
package names;

/** Names of the kinds in kinds.ValueKinds. */
public final class ValueTypeNames {
    private static final String[] NAMES = {"NULL_VALUE", "BOOLEAN_VALUE", "INTEGER_VALUE", "DOUBLE_VALUE",
            "TIMESTAMP_VALUE", "STRING_VALUE", "BYTES_VALUE", "REFERENCE_VALUE", "GEO_POINT_VALUE",
            "ARRAY_VALUE", "MAP_VALUE"};

    private ValueTypeNames() {
    }

    public static String nameOf(int kind) {
        // 1 gives NULL_VALUE and 11 gives MAP_VALUE; 0, negatives and values above 11 give
        // VALUETYPE_NOT_SET.
        return kind >= 1 && kind <= NAMES.length ? NAMES[kind - 1] : "VALUETYPE_NOT_SET";
    }
}
