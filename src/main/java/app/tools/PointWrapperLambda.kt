/*
 * Builds a ViewModelFactory from the MapPoint held in ref, read on each call.
 */
package app.tools

import app.maps.ui.ViewModelFactory
import com.sms.maps.models.MapPoint
import kotlin.jvm.internal.Ref

class PointWrapperLambda(private val ref: Ref.ObjectRef<Any?>) : Function0<ViewModelFactory> {
    override fun invoke(): ViewModelFactory {
        return ViewModelFactory((ref.element as MapPoint))
    }

}
