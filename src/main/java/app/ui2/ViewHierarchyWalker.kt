package app.ui2

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants

/**
 * Lazily yields the view first, then all views below it.
 */
internal fun ViewHierarchyWalker(view: View) = sequence {
    yield(view)
    if (view is ViewGroup) {
        yieldAll(
            view.descendants
        )
    }
}
