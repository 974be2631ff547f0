package errors

/** Where the fields feature has no implementation: any use fails at once. */
object FailFast {
    /**
     * Always throws, whatever value is passed, including null; never returns.
     */
    @JvmStatic
    fun fail(value: Any?): Nothing = throw NullPointerException()
}
