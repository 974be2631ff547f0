package app.tools

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sms.maps.models.MapPoint

/** Builds the MapPointViewModel of AddMapPointFragment around the point being edited. */
class EditPointViewModelFactory(private val mapPoint: MapPoint) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = MapPointViewModel(mapPoint) as T
}
