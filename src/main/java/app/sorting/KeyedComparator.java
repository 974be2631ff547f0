package app.sorting;

import app.query.FieldCondition;

import java.util.Comparator;

/** Merged comparator; kind 17 orders field filters. */
public final class KeyedComparator implements Comparator<Object> {
    public final int kind;

    public KeyedComparator(int kind) {
        this.kind = kind;
    }

    /** Kind 17: field filters by field path. */
    @Override
    public int compare(Object a, Object b) {
        // kind is not consulted; any argument that is not a FieldCondition throws
        // ClassCastException. "a" sorts before "b".
        return ((FieldCondition) a).fieldPath.compareTo(((FieldCondition) b).fieldPath);
    }
}
