/*
 * Passes a non-null item list to the adapter's setItems and throws on null.
 */
package elrarix

import adapters.FieldSnapshotsAdapter

class ListCallbackLambda(val callback: FieldSnapshotsAdapter) : (List<Any?>?) -> Unit {
    override fun invoke(items: List<Any?>?) {
        callback.setItems(items!!)
    }
}
