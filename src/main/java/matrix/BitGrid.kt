package matrix

/** A grid of on/off cells, such as a drawn barcode. */
class BitGrid(@JvmField val width: Int, @JvmField val height: Int) {
    /**
     * Row-major: cell (x, y) is at y * width + x, so in a 5-wide grid (2, 1) is index 7.
     */
    private val bits = BooleanArray(width * height)

    /**
     * Requires 0 <= x < width and 0 <= y < height.
     */
    operator fun get(x: Int, y: Int): Boolean = bits[y * width + x]

    /** Turns on the cells of the rectangle at (left, top). */
    fun setRegion(left: Int, top: Int, w: Int, h: Int) {
        // A width or height of zero or less turns on nothing.
        for (y in top until top + h) for (x in left until left + w) bits[y * width + x] = true
    }
}
