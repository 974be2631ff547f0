/*
 * Forwards the given map part to the listener's onPartUpdated when invoked.
 */
package app.ads2

import com.sms.maps.models.MapPart

class SaveMapPartLambda(
    private val listener: MapPartListener,
    private val mapPart: MapPart
) {
    operator fun invoke() {
        listener.onPartUpdated(mapPart)
    }
}
