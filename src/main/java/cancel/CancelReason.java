package cancel;

/** Why a stream was cancelled. */
public enum CancelReason {
    REASON_UNKNOWN
}
