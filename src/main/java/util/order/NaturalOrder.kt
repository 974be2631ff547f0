/*
 * Compares comparables in their own ascending order; reversing it gives the shared ReverseOrder
 * instance.
 */
package util.order

internal class NaturalOrder : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int {
        return a.compareTo(b)

    }
    override fun reversed(): Comparator<Comparable<Any?>> {
        return ReverseOrder.INSTANCE
    }
    companion object {
        val INSTANCE = NaturalOrder()
    }


}
