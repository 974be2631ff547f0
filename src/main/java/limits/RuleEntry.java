package limits;

/** A check of a rule: type 0 the failure percentage, 1 the success rate. */
public final class RuleEntry implements Entry {
    public final Rule rule;
    /**
     * Only 0 and 1 have a meaning.
     */
    public final int type;

    public RuleEntry(Rule rule, int type) {
        this.rule = rule;
        this.type = type;
    }
}
