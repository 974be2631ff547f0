package app.datastore

/** Makes arrays, by kind. Kind 4: an array of nulls as long as the [target] array (the combined flows). */
class ArrayCollector(@JvmField val target: Any?, @JvmField val kind: Int) : () -> Array<Any?> {
    /**
     * A target of three flows gives a three-slot array of nulls.
     */
    override fun invoke(): Array<Any?> = arrayOfNulls((target as Array<*>).size)
}
