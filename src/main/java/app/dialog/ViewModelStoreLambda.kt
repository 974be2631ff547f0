/*
 * Supplies a ViewModelStore through a zero-argument function. Every mode, including values outside
 * 0 to 9, resolves the lazy owner, casts it to ViewModelStoreOwner and returns its viewModelStore,
 * so the mode never changes the result.
 */
package app.dialog

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.ViewModelStore
import kotlin.Lazy
import kotlin.jvm.functions.Function0

class ViewModelStoreLambda(val lazyOwner:Lazy<Any>, val mode:Int) : Function0<ViewModelStore>
{
    override fun invoke(): ViewModelStore
    {
        // invoke only delegates, so both calls return the same store.
        return provideViewModelStore()
    }

    fun provideViewModelStore() : ViewModelStore
    {
        return when(mode)
        {
            // Reading lazyOwner.value runs the lazy initializer on first use, and the cast throws
            // ClassCastException if the value is not a ViewModelStoreOwner.
            0 -> (lazyOwner.value as ViewModelStoreOwner).viewModelStore

            1 -> (lazyOwner.value as ViewModelStoreOwner).viewModelStore

            2 -> (lazyOwner.value as ViewModelStoreOwner).viewModelStore

            3 -> (lazyOwner.value as ViewModelStoreOwner).viewModelStore

            4 -> (lazyOwner.value as ViewModelStoreOwner).viewModelStore

            5 -> (lazyOwner.value as ViewModelStoreOwner).viewModelStore

            6 -> (lazyOwner.value as ViewModelStoreOwner).viewModelStore

            7 -> (lazyOwner.value as ViewModelStoreOwner).viewModelStore

            8 -> (lazyOwner.value as ViewModelStoreOwner).viewModelStore

            9 -> (lazyOwner.value as ViewModelStoreOwner).viewModelStore

            else -> (lazyOwner.value as ViewModelStoreOwner).viewModelStore
        }
    }
}
