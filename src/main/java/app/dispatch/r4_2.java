package app.dispatch;

/** Consent types, keys of TaggedHolder kind 15's status map. */
public enum r4_2 {
    /**
     * Declaration order sets the ordinals; reordering changes them.
     */
    AD_STORAGE,
    ANALYTICS_STORAGE,
    AD_USER_DATA,
    AD_PERSONALIZATION
}
