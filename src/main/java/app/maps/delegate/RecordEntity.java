package app.maps.delegate;

/** The progress record of one piece of background work. */
public final class RecordEntity {
    /**
     * Either field may be null; InsertBinding then binds SQL NULL.
     */
    public final String workSpecId;
    public final byte[] progress;

    public RecordEntity(String workSpecId, byte[] progress) {
        this.workSpecId = workSpecId;
        this.progress = progress;
    }
}
