package app.dispatch

import android.util.Log
import androidx.activity.ActivityRunnable
import java.util.concurrent.Executors

/** The measurement host the app receiver (MultiTypeReceiver kind 9) reports to. */
class AppMeasurementHost {
    class Channel(private val priority: Int) {
        fun log(message: String) {
            Log.println(priority, "FA", message)
        }
    }

    class Logger {
        @JvmField val warning = Channel(Log.WARN)
        @JvmField val verbose = Channel(Log.VERBOSE)
    }

    /** Flags not overridden anywhere keep their default values. */
    class Config {
        private val overrides = HashMap<String, Boolean>()

        /**
         * An override wins; a flag with none falls back to its default. packageName is not
         * consulted.
         */
        fun isEnabled(packageName: String?, flag: MeasurementFlags.Flag): Boolean =
            synchronized(overrides) { overrides[flag.name] } ?: flag.defaultValue
    }

    class TaskRunner {
        /**
         * One thread, so posted tasks run in posting order and never at the same time.
         */
        private val executor = Executors.newSingleThreadExecutor()

        fun post(task: Runnable) {
            executor.execute(task)
        }
    }

    @JvmField val logger = Logger()
    @JvmField val config = Config()
    @JvmField val taskRunner = TaskRunner()

    /** The measurement service run by the dynamite service (SwitchRunnable kind 3). */
    @JvmField var serviceImpl: MeasurementServiceImpl? = null

    /** The client of the device's measurement service (BackgroundTask kinds 3 and 5). */
    var serviceClient: MeasurementServiceClient? = null

    /** Set by the task posted when the receiver is told that triggers are available. */
    @Volatile
    @JvmField
    var triggersAvailable = false

    /**
     * Only ever sets the flag; the field is volatile so other threads see the change.
     */
    fun onTriggersAvailable() {
        triggersAvailable = true
    }

    companion object {
        /**
         * Both checks throw the same exception for a null member.
         */
        @JvmStatic
        fun checkInitialized(member: Any?) {
            if (member == null) throw IllegalStateException("Component not created")
        }

        @JvmStatic
        fun checkNotNull(member: Any?) {
            if (member == null) throw IllegalStateException("Component not created")
        }
    }
}
