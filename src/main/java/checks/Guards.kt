package checks

/** Argument checks that throw NullPointerException for a null reference. */
object Guards {
    /**
     * Returns the value as non-null, so callers can use it inline.
     */
    fun <T> notNull(value: T?): T = value ?: throw NullPointerException("null reference")

    fun <T> notNullWithMessage(value: T?, message: String): T = value ?: throw NullPointerException(message)
}
