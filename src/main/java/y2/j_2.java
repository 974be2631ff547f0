package y2;

/** Pending-purchase parameters: pending one-time purchases are always enabled (a); b enables prepaid plans. */
public final class j_2 {
    /**
     * Fixed true, so pending one-time purchases cannot be turned off.
     */
    public final boolean a = true;
    public final boolean b;

    public j_2(boolean prepaidPlans) {
        this.b = prepaidPlans;
    }
}
