/*
 * Walks one of six container kinds through a single Iterator. Each public constructor stores its
 * container with a kind code, and hasNext and next branch on that code, sharing index as the
 * cursor. Byte, int, long and short elements come back as their unsigned Kotlin counterparts
 * through an unchecked cast, so T must match; a byte -1, for example, is returned as 255u.
 */
package app.util3

// Iterates a byte, int, long or short array as unsigned values, a list or an object array, chosen by kind
class ArrayIterator<T> : Iterator<T> {
    /**
     * Codes are 0 byte, 1 int, 2 long, 3 short, 4 list and 5 object array; any other code is
     * treated as an object array.
     */
    val kind: Int
    val array: Any
    var index = 0

    private constructor(kind: Int, array: Any) {
        this.kind = kind
        this.array = array
    }

    constructor(array: Array<T>) : this(5, array) {

    }

    constructor(list: AbstractList<T>) : this(4, list) {

    }

    constructor(array: IntArray) : this(1, array) {

    }

    constructor(array: LongArray) : this(2, array) {

    }

    constructor(array: ShortArray) : this(3, array) {

    }

    constructor(array: ByteArray) : this(0, array) {

    }

    override fun hasNext(): Boolean {
        return when (kind) {
            0 -> index < (array as ByteArray).size
            1 -> index < (array as IntArray).size
            2 -> index < (array as LongArray).size
            3 -> index < (array as ShortArray).size
            4 -> index < (array as AbstractList<T>).size
            else -> index < (array as Array<T>).size
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun next(): T {
        return when (kind) {
            0 -> {
                if (index >= (array as ByteArray).size) throw NoSuchElementException(index.toString())
                index += 1
                (array as ByteArray)[index - 1].toUByte() as T
            }
            1 -> {
                if (index >= (array as IntArray).size) throw NoSuchElementException(index.toString())
                index += 1
                (array as IntArray)[index - 1].toUInt() as T
            }
            2 -> {
                if (index >= (array as LongArray).size) throw NoSuchElementException(index.toString())
                index += 1
                (array as LongArray)[index - 1].toULong() as T
            }
            3 -> {
                if (index >= (array as ShortArray).size) throw NoSuchElementException(index.toString())
                index += 1
                (array as ShortArray)[index - 1].toUShort() as T
            }
            4 -> {
                if (!hasNext()) throw NoSuchElementException()
                (array as AbstractList<T>)[index++]
            }
            else -> {
                try {
                    (array as Array<T>)[index++]
                } catch (e: ArrayIndexOutOfBoundsException) {
                    // The post-increment already ran before the access threw, so stepping back
                    // keeps index at the size and later calls fail the same way.
                    index--
                    throw NoSuchElementException(e.message)
                }
            }
        }
    }
}
