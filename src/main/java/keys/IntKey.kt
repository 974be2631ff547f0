package keys

/** A key made of one int. */
data class IntKey(val value: Int)
