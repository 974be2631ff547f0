package kinds;

/**
 * The kinds of a stored value (values.LoadingDialog.getValueTypeCase): 1 null, 2 boolean,
 * 3 integer, 4 double, 5 timestamp, 6 string, 7 bytes, 8 reference, 9 geo point, 10 array, 11 map.
 */
public final class ValueKinds {
    private ValueKinds() {
    }

    public static boolean isKind(int kind, int expected) {
        // Plain equality of the numbers 1 to 11 listed above.
        return kind == expected;
    }
}
