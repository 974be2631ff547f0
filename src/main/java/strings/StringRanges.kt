package strings

/** String range helpers of the merged code. */
object StringRanges {
    /** The characters of [text] at the indexes of [range], both ends included. */
    @JvmStatic
    fun substring(text: CharSequence, range: IntRange): String =
        text.subSequence(range.start, range.endInclusive + 1).toString()
}
