package app.ui2

import android.view.View
import android.view.ViewGroup

/**
 * Lazily yields the view first, then what ViewGroupChildren yields for it.
 */
internal fun ViewHierarchyWalker(view: View) = sequence {
    yield(view)
    if (view is ViewGroup) {
        yieldAll(
            ViewGroupChildren(view)
        )
    }
}
