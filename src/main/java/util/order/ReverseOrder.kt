/*
 * Compares comparables in descending order by swapping operands; reversing it gives the shared
 * NaturalOrder instance.
 */
package util.order

internal class ReverseOrder : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int {
        return b.compareTo(a)

    }

    override fun reversed(): Comparator<Comparable<Any?>> {
        return NaturalOrder.INSTANCE
    }

    companion object {
        val INSTANCE = ReverseOrder()
    }
}
