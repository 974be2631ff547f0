package helpers

import androidx.work.impl.utils.futures.SettableFuture

/** A future completed by a coroutine job: the job's end is written into [underlying]. */
class JobFuture {
    /**
     * Created empty, and stays pending until the job's end is set on it.
     */
    @JvmField
    val underlying: SettableFuture<Any?> = SettableFuture.create()
}
