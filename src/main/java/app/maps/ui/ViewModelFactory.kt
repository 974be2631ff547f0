/*
 * Builds view models from the kind number given at construction, not from the requested class, and
 * passes in the Context or MapPoint source where one is needed.
 */
package app.maps.ui

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.ads2.MapEditViewModel
import app.screen.ScreenViewModel
import app.tools.ListViewModel
import app.tools.MapPointViewModel
import com.sms.maps.models.MapPoint

class ViewModelFactory private constructor(private val kind: Int, private val source: Any) :
    ViewModelProvider.Factory {
    constructor(c: Context, kind: Int) : this(kind, c)

    /**
     * Always uses kind 6, which falls to the else branch and builds a MapPointViewModel from the
     * point.
     */
    constructor(param: MapPoint) : this(6, param)

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is never read. The result is cast to T unchecked, so the caller gets whatever
        // kind selects. Kinds 0 and 4 need a Context source.
        return when (kind) {
            0 -> FileViewModel((source as Context).filesDir) as T
            1 -> ScreenViewModel() as T
            2 -> throw UninitializedPropertyAccessException("lateinit property database has not been initialized")
            3 -> ListViewModel() as T
            4 -> app.tools.SearchViewModel(app.data.SearchSource(source as Context)) as T
            5 -> MapEditViewModel() as T
            else -> MapPointViewModel(source as MapPoint) as T
        }
    }

    /**
     * Passes to the default implementation, which calls the one-argument create above.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return super.create(modelClass, extras)
    }
}
