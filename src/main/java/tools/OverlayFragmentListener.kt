package tools

/** Receives the transparency chosen for the map overlays (0..1). */
interface OverlayFragmentListener {
    /**
     * alpha is a float fraction, unlike Paint's integer alpha of 0 to 255.
     */
    fun onTransparencyChanged(alpha: Float)
}
