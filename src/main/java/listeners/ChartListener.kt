package listeners

/** Told when a chart's zoom changes. */
interface ChartListener {
    fun onZoomChanged(f1: Float)
}
