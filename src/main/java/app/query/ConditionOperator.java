package app.query;

/** The operator of a field filter. */
public enum ConditionOperator {
    /**
     * NOT_EQUAL and NOT_IN count as range filters in FieldCondition.isRange, like the four
     * comparisons.
     */
    LESS_THAN, LESS_THAN_OR_EQUAL, EQUAL, NOT_EQUAL, GREATER_THAN, GREATER_THAN_OR_EQUAL, ARRAY_CONTAINS, ARRAY_CONTAINS_ANY, IN, NOT_IN
}
