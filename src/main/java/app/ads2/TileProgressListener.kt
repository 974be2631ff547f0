/*
 * Wraps the caller's listener for one of the four tile ranges. onMessage ignores its argument and
 * increments the completed count shared by all ranges, then forwards the overall percentage. The
 * other two callbacks only log.
 */
package app.ads2

import android.util.Log
import com.sms.maps.models.MapPart
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref

class TileProgressListener(
    private val startIndex: Int,
    private val counter: Ref.IntRef,
    private val completedCount: AtomicInteger,
    private val models: ArrayList<*>,
    private val listener: MapPartListener,
    private val part: MapPart
) : MapPartListener {

    override fun onPartSelected(mp: MapPart) {
        Log.d(
            "EXCUTE", " onGenerated: ${mp.name}" +
                    "from =  $startIndex, to = ${counter.element}"
        )
    }

    override fun onPartUpdated(mapPart: MapPart) {
        Log.d(
            "EXCUTE",
            " onCancelGenerateAndSaveTiles: ${part.name}"
        )
    }

    override fun onMessage(percent: String) {
        completedCount.incrementAndGet()
        // Because the counter is shared, this is progress over all models; for example, 3 of 8
        // tiles done gives 37.
        val progress = (completedCount.get() * 100f / models.size).toInt()
        listener.onMessage(progress.toString())
        Log.d("EXCUTE", " Save progress: $progress%")
    }

}
