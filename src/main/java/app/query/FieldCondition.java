/*
 * A field path paired with one operator; isRange sorts the operator into range or non-range
 * filters.
 */
package app.query;

/** A filter on one field. */
public final class FieldCondition extends Condition {
    public final String fieldPath;
    public final ConditionOperator operator;

    public FieldCondition(String fieldPath, ConditionOperator operator) {
        this.fieldPath = fieldPath;
        this.operator = operator;
    }

    /** Inequality filters, which need an ordered index. */
    public boolean isRange() {
        switch (operator) {
            case LESS_THAN:
            case LESS_THAN_OR_EQUAL:
            case GREATER_THAN:
            case GREATER_THAN_OR_EQUAL:
            // Exclusions count as range filters, while EQUAL, IN and both ARRAY_CONTAINS kinds
            // return false.
            case NOT_EQUAL:
            case NOT_IN:
                return true;
            default:
                return false;
        }
    }
}
