package app.tiles2

import android.util.Log
import tileproviders.TileProviderBase

class RequestCountChecker(val owner: TileProviderBase, val kind: Int) : Function1<Int?, Unit> {
    // Every kind reacts to a count change the same way
    override fun invoke(p1: Int?) {
        update()
    }

    /**
     * Passes true while the request and response counts differ, false once they match.
     */
    fun update() {
        Log.d("SENTINEL", "responcesCount = ${owner.loadProgress.value}, requestsCount = ${owner.requestProgress.value}")
        owner.pending.postValue(owner.requestProgress.value != owner.loadProgress.value)
    }
}
