package text

/** String building helpers. */
class StringUtils {
    companion object {
        /** A builder that starts with the given parts, in order. */
        @JvmStatic
        fun builderOf(vararg parts: String): StringBuilder {
            val sb = StringBuilder()
            // No separator is added, and with no parts the builder is empty.
            for (p in parts) sb.append(p)
            return sb
        }
    }
}
