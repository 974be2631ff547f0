package g8;

/** A bar kept above the system bars: m, n, o are the bottom, left and right insets; e() applies them. */
public abstract class j_2 {
    public int m;
    public int n;
    public int o;

    /**
     * Subclasses apply m, n and o; call it again after changing them.
     */
    public abstract void e();
}
