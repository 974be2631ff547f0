package support

/** Merged holder class; kind 13 holds the database an open helper has opened (null until then). */
class DefaultSerializer(@JvmField var value: Any?, @JvmField val kind: Int)
