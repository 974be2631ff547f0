/*
 * Builds a view model factory from whatever point the shared reference holds when invoked, not
 * when this provider was constructed.
 */
package app.dialog

import androidx.lifecycle.ViewModelProvider
import com.sms.maps.models.MapPoint
import app.maps.ui.ViewModelFactory
import kotlin.jvm.internal.Ref

class MapPointItemProvider(
  private val pointRef: Ref.ObjectRef<MapPoint>,
) : () -> ViewModelProvider.Factory {
  override operator fun invoke(): ViewModelFactory =
    (ViewModelFactory(pointRef.element))
}
