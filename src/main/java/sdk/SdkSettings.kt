package sdk

/** Request codes of SDK activities start at this offset. */
object SdkSettings {
    /**
     * Added to request codes. The default of 0 leaves them unchanged.
     */
    @JvmStatic
    var requestCodeOffset: Int = 0
}
