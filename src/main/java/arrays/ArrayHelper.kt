package arrays

/** Array helpers of the merged code. */
object ArrayHelper {
    /** True when the array holds an element equal to [element]. */
    @JvmStatic
    fun containsElement(element: Any?, array: Array<out Any?>): Boolean = array.contains(element)
}
