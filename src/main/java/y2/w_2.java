package y2;

/** The results the billing client reports. */
public final class w_2 {
    /** Feature not supported: acknowledge. */
    public static final i_2 b = new i_2(-2, "Acknowledging purchases is not supported.");
    /** Billing service unavailable on the device. */
    public static final i_2 c = new i_2(3, "Billing service unavailable on device.");
    /** Setup requested while a connection is in progress. */
    public static final i_2 d = new i_2(5, "Client is already in the process of connecting to billing service.");
    /** A missing purchase token. */
    public static final i_2 g = new i_2(5, "Invalid purchase token.");
    /** Success. */
    public static final i_2 i = new i_2(0, "");
    /** Not connected (idle or closed client). */
    public static final i_2 j = new i_2(-1, "Service connection is disconnected.");
    /** A request that got no answer in time. */
    public static final i_2 k = new i_2(-3, "Timeout communicating with service.");
    /** Feature not supported: product details. */
    public static final i_2 o = new i_2(-2, "Querying product details is not supported.");

    /**
     * Holds constants only. Codes are not unique: b and o share -2, d and g share 5, so only the
     * message tells them apart.
     */
    private w_2() {
    }
}
