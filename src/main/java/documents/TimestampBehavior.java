package documents;

/** What a not yet set server timestamp reads as: null, the local write time, or the previous value. */
public enum TimestampBehavior {
    NONE,
    /**
     * ESTIMATE reads the local write time until the server value arrives.
     */
    ESTIMATE,
    PREVIOUS
}
