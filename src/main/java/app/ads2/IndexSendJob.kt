/*
 * Invoking the job passes the index, as text, to the owner's onMessage.
 */
package app.ads2

class IndexSendJob(
	private val owner: MapPartListener,
	private val index: Int
) {
	suspend operator fun invoke() {
		owner.onMessage(index.toString())
	}
}
