/*
 * Invoking the job passes part to the owner's onPartSelected callback.
 */
package app.ads2

import com.sms.maps.models.MapPart

class PartRemoveJob(
	private val owner: MapPartListener,
	private val part: MapPart
) {
	suspend operator fun invoke() {
		owner.onPartSelected(part)
	}
}
