package limits;

import helpers.CallCounter;

/** The calls of one address, in the current and the finished interval, and its record state. */
public final class Bucket {
    public final Rule config;
    public CallCounter current = new CallCounter();
    /**
     * current collects the running interval, while spare holds the finished one that totalCount
     * reads.
     */
    public CallCounter spare = new CallCounter();
    public int recordCount;
    public long recordedAt;
    private boolean recorded;

    public Bucket(Rule config) {
        this.config = config;
    }

    /** The calls of the finished interval. */
    public long totalCount() {
        return spare.task.get() + spare.future.get();
    }

    public void record(long now) {
        recorded = true;
        recordedAt = now;
        // This count grows with every record, and clearRecord does not reset it.
        recordCount++;
    }

    public boolean isRecorded() {
        return recorded;
    }

    public void clearRecord() {
        recorded = false;
    }
}
