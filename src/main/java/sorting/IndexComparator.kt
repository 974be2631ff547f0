package sorting

/** Orders by kind. Kind 11: list indexes, ascending. */
class IndexComparator(@JvmField val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        // Other kinds treat all elements as equal, which leaves a stable sort's order unchanged.
        11 -> (a as Int).compareTo(b as Int)
        else -> 0
    }
}
