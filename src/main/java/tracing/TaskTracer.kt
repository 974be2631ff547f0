package tracing

import android.os.Trace

/** Marks a traced section of work. */
object TaskTracer {
    /**
     * Every startTask needs a matching stopTask on the same thread.
     */
    @JvmStatic
    fun startTask() = Trace.beginSection("task")

    @JvmStatic
    fun stopTask() = Trace.endSection()
}
