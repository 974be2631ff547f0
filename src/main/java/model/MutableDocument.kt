package model

/** A document as read from the local cache; documentType says whether it was found. */
class MutableDocument(@JvmField val key: String, @JvmField var documentType: Int) {
    /**
     * False for INVALID, UNKNOWN_DOCUMENT and NO_DOCUMENT alike.
     */
    fun isFoundDocument(): Boolean = documentType == FOUND_DOCUMENT

    companion object {
        const val INVALID = 0
        const val FOUND_DOCUMENT = 1
        const val UNKNOWN_DOCUMENT = 2
        /** Known not to exist. */
        const val NO_DOCUMENT = 3
    }
}
