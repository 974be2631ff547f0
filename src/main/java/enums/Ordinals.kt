package enums

/**
 * Codes compare as plain ints by value, not as enum identity.
 */
object Ordinals {
    /** Whether a type code is the given one. */
    @JvmStatic
    fun isEqual(value: Int, other: Int): Boolean = value == other
}
