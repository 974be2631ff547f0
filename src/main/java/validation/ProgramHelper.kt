package validation

/** Guards calls that need the SDK set up first. */
object ProgramHelper {
    /**
     * Volatile so a set on one thread is seen by others without locking.
     */
    @Volatile
    @JvmStatic
    var initialized = false

    @JvmStatic
    fun ensureInitialized() {
        // Throws IllegalStateException while unset.
        check(initialized) { "The SDK has not been initialized" }
    }
}
