/*
 * Supplies view model creation extras lazily: on each call it resolves the owner and returns that
 * owner's default extras when it offers them, otherwise empty extras.
 */
package app.dialog

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class DefaultExtrasLambda(
  private val ownerLazy: Lazy<ViewModelStoreOwner>,
  private val kind: Int,
) : () -> CreationExtras {
  override operator fun invoke(): CreationExtras =
    (
      ownerLazy.value
        .let { it as? HasDefaultViewModelProviderFactory }
        ?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty
    )
}
