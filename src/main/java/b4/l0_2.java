package b4;

/** Facebook SDK logging behaviours (merged name). */
public enum l0_2 {
    /**
     * Checked through w_2.i against the enabled set.
     */
    APP_EVENTS
}
