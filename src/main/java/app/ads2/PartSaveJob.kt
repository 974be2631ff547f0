/*
 * Invoking the job passes part to the owner's onPartUpdated callback.
 */
package app.ads2

import com.sms.maps.models.MapPart

class PartSaveJob(
	private val owner: MapPartListener,
	private val part: MapPart
) {
	suspend operator  fun invoke() {
		owner.onPartUpdated(part)
	}
}
