package app.dispatch

/** Measurement feature flags with their default values. */
object MeasurementFlags {
    class Flag(@JvmField val name: String, @JvmField val defaultValue: Boolean)

    /**
     * Enabled unless Config holds an override for this name.
     */
    @JvmField
    val TRIGGER_NOTIFICATIONS = Flag("measurement.trigger_notifications", true)
}
