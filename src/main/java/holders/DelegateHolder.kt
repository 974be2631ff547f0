package holders

import delegates.CreatorProxy

/** Holds the renderer's bitmap-descriptor factory delegate once MapsUtils.initialize has created it. */
object DelegateHolder {
    /**
     * Null until MapsUtils.initialize has run, so readers must handle null.
     */
    var delegate: CreatorProxy? = null
}
