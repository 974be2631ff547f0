package app.tiles2

import android.util.Log

class RequestCountChecker(val owner: TileProviderBase, val kind: Int) : Function1<Int?, Unit> {
    // Every kind reacts to a count change the same way
    override fun invoke(p1: Int?) {
        update()
    }

    /**
     * Passes true while the request and response counts differ, false once they match.
     */
    fun update() {
        Log.d("SENTINEL", "responcesCount = ${owner.responses.d()}, requestsCount = ${owner.requests.d()}")
        owner.pending.j(owner.requests.d() != owner.responses.d())
    }
}
