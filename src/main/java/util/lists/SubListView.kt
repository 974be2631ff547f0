@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package util.lists

import java.util.RandomAccess

// The index checks are internal members of the standard library's AbstractList companion
class SubListView<T>(private val list: AbstractList<T>, private val fromIndex: Int, toIndex: Int) : AbstractList<T>(), RandomAccess {

    override val size: Int

    init {
        // Needs 0 <= fromIndex <= toIndex <= list.size; an empty range is allowed.
        checkRangeIndexes(fromIndex, toIndex, list.size)
        // The size is fixed here, so later changes to the backing list's length are not seen.
        this.size = toIndex - fromIndex
    }

    override fun get(index: Int): T {
        checkElementIndex(index, size)
        return list[fromIndex + index]
    }

}
