package fileimport;

/** Base of the code writers; {@link #getCode()} is the margin each writer uses. */
public abstract class ImportBase {
    public final int kind;

    protected ImportBase(int kind) {
        // Fixed per instance; subclasses pass it in.
        this.kind = kind;
    }

    public abstract int getCode();
}
