/*
 * Supplies a ViewModelProvider.Factory when invoked: it resolves the lazy owner and uses that
 * owner's default factory if it has one, and otherwise the fragment's default factory. Both
 * branches of kind run the same code, so kind does not change the result.
 */
package app.tools

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactoryLambda(
    private val fragment: Fragment,
    private val lazyOwner: Lazy<ViewModelStoreOwner>,
    private val kind: Int
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return when (kind) {
            0 -> {
                // The owner is resolved only here, on the first invoke, and not when this object
                // is built.
                val owner = lazyOwner.value
                (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: fragment.defaultViewModelProviderFactory
            }
            else -> {
                val owner = lazyOwner.value
                (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: fragment.defaultViewModelProviderFactory
            }
        }
    }
}
