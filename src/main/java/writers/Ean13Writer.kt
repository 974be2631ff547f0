/*
 * Turns 12 or 13 digits into an EAN-13 module row and scales it into a bit grid. encode validates
 * and completes the digits, append writes each bar pattern as alternating runs, and render widens
 * and centres the row.
 */
package writers

import barcode.BarcodeType
import barcode.BarcodeWriter
import checksum.LuhnChecker
import matrix.BitGrid

/** Merged writer class; kind 0 draws EAN-13 barcodes (12 digits get their check digit added). */
class Ean13Writer(@JvmField val kind: Int) : BarcodeWriter {

    override fun encode(s: String?, format: BarcodeType, width: Int, height: Int, hints: Map<*, *>?): BitGrid {
        require(!s.isNullOrEmpty()) { "Found empty contents" }
        require(format == BarcodeType.EAN_13) { "Can only encode EAN_13, but got $format" }
        require(width >= 0 && height >= 0) { "Requested dimensions are too small: ${width}x$height" }
        var contents: String = s
        when (contents.length) {
            12 -> contents += LuhnChecker.computeCheckDigit(contents)
            13 -> require(LuhnChecker.isValid(contents)) { "Contents do not pass checksum" }
            else -> throw IllegalArgumentException("Requested contents should be 12 or 13 digits long, but got ${contents.length}")
        }
        // This check runs before any digit is turned into an array index by subtracting '0'.
        require(contents.all { it in '0'..'9' }) { "Input should only contain digits 0-9" }
        // The first digit is not drawn: it picks which of the left six digits use the G patterns.
        val parities = FIRST_DIGIT_PARITIES[contents[0] - '0']
        val code = BooleanArray(95)
        var pos = append(code, 0, GUARD, true)
        for (i in 1..6) {
            var digit = contents[i] - '0'
            // Tests bit 6-i of the parity entry, so digit 1 tests bit 5 and digit 6 tests bit 0. A
            // set bit adds 10, which selects the G patterns in allPatterns.
            if ((parities shr (6 - i)) and 1 == 1) digit += 10
            pos += append(code, pos, LuhnChecker.allPatterns[digit], false)
        }
        pos += append(code, pos, MIDDLE, false)
        for (i in 7..12) {
            // The right six digits all start dark and use only the base patterns.
            pos += append(code, pos, LuhnChecker.basePatterns[contents[i] - '0'], true)
        }
        append(code, pos, GUARD, true)
        return render(code, width, height)
    }

    private fun append(target: BooleanArray, start: Int, pattern: IntArray, startColor: Boolean): Int {
        var color = startColor
        var pos = start
        for (len in pattern) {
            // Each run length in the pattern becomes that many modules of one colour, and then the
            // colour flips.
            repeat(len) { target[pos++] = color }
            color = !color
        }
        // Returns the count written, so the caller adds it to its position.
        return pos - start
    }

    /** Scales the modules to the width (keeping 9 modules of quiet zone in all) and centres them. */
    private fun render(code: BooleanArray, width: Int, height: Int): BitGrid {
        val fullWidth = code.size + 9
        val outputWidth = maxOf(width, fullWidth)
        // A height of 0 still yields one row.
        val outputHeight = maxOf(1, height)
        // With width 0, outputWidth is 104, multiple is 1 and leftPadding is (104-95)/2 = 4. With
        // width 300, multiple is 2 and leftPadding is (300-190)/2 = 55.
        val multiple = outputWidth / fullWidth
        val leftPadding = (outputWidth - code.size * multiple) / 2
        val output = BitGrid(outputWidth, outputHeight)
        for (i in code.indices) {
            if (code[i]) output.setRegion(leftPadding + i * multiple, 0, multiple, outputHeight)
        }
        return output
    }

    companion object {
        private val GUARD = intArrayOf(1, 1, 1)
        private val MIDDLE = intArrayOf(1, 1, 1, 1, 1)
        private val FIRST_DIGIT_PARITIES = intArrayOf(0x00, 0x0B, 0x0D, 0x0E, 0x13, 0x19, 0x1C, 0x15, 0x16, 0x1A)
    }
}
