package workspec;

/**
 * A stored unit of work: its id and its state (2 while it runs).
 */
public final class WorkEntry {
    public final String id;
    /**
     * Read as an int from the WorkSpec row.
     */
    public final int state;

    public WorkEntry(String id, int state) {
        this.id = id;
        this.state = state;
    }
}
