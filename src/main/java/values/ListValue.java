/*
 * Exposes an array value's elements and their count from one held list.
 */
package values;

import java.util.List;

/** The elements of an array value. */
public final class ListValue {
    private final List<LoadingDialog> values;

    public ListValue(List<LoadingDialog> values) {
        // Kept as passed; the getter returns this same list.
        this.values = values;
    }

    public int getValuesCount() {
        return values.size();
    }

    public List<LoadingDialog> getValuesList() {
        return values;
    }
}
