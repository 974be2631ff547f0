package app.mapcreate

/** A snapshot of a field: the time its imagery was taken. */
interface TimestampHolder {
    /**
     * Formatted by FileUtils.formatTime for the snapshot row.
     */
    val timestamp: Long
}
