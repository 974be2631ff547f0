package barcode

import matrix.BitGrid

/** Draws the given contents as a barcode of the given format and size. */
interface BarcodeWriter {
    /**
     * s and hints are nullable; their null handling is up to the implementation.
     */
    fun encode(s: String?, format: BarcodeType, width: Int, height: Int, hints: Map<*, *>?): BitGrid
}
