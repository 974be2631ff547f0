package app.dialog

import androidx.fragment.app.i0
import androidx.lifecycle.ViewModelStore
import kotlin.Lazy
import kotlin.jvm.functions.Function0

class ViewModelStoreLambda(val lazyOwner:Lazy<Any>, val mode:Int) : Function0<ViewModelStore>
{
    override fun invoke(): ViewModelStore
    {
        return provideViewModelStore()
    }

    /**
     * Every mode resolves the same way, so the mode number has no effect on which store is
     * returned.
     */
    fun provideViewModelStore() : ViewModelStore
    {
        return when(mode)
        {
            0 -> i0.a(lazyOwner).viewModelStore

            1 -> i0.a(lazyOwner).viewModelStore

            2 -> i0.a(lazyOwner).viewModelStore

            3 -> i0.a(lazyOwner).viewModelStore

            4 -> i0.a(lazyOwner).viewModelStore

            5 -> i0.a(lazyOwner).viewModelStore

            6 -> i0.a(lazyOwner).viewModelStore

            7 -> i0.a(lazyOwner).viewModelStore

            8 -> i0.a(lazyOwner).viewModelStore

            9 -> i0.a(lazyOwner).viewModelStore

            else -> i0.a(lazyOwner).viewModelStore
        }
    }
}
