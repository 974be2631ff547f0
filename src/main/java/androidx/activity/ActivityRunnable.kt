package androidx.activity

import app.dispatch.AppMeasurementHost

/** A task posted by kind; kind 22 tells the measurement host that triggers are available. */
class ActivityRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        // Any other kind does nothing; for kind 22 the target must be an AppMeasurementHost.
        when (kind) {
            22 -> (target as AppMeasurementHost).onTriggersAvailable()
        }
    }
}
