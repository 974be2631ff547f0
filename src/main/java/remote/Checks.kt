/*
 * Throws IllegalArgumentException with the message when the condition is false, and otherwise
 * returns.
 */
package remote

/** Argument checks. */
object Checks {
    @JvmStatic
    fun checkCondition(condition: Boolean, message: String) {
        if (!condition) throw IllegalArgumentException(message)
    }
}
