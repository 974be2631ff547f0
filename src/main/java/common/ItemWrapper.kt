package common

/** Builder of a crash report thread (kind 3): its importance, name and stack frames. */
class ItemWrapper(@JvmField val kind: Int) {
    @JvmField var importance: Int = 0
    @JvmField var name: String? = null
    @JvmField var frames: List<Any?>? = null

    fun build(): ItemWrapper {
        var missing = ""
        if (name == null) missing += " name"
        if (frames == null) missing += " frames"
        // With both unset, the message reads "Missing required properties: name frames".
        check(missing.isEmpty()) { "Missing required properties:$missing" }
        return this
    }
}
