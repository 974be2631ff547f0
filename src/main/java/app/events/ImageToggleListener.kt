package app.events

import android.view.View
import android.widget.ImageView
import app.maps.ui.StatisticsRunnable
import app.maps.ui.TaskCompleteListener
import com.sms.maps.activity.MapsCatalogActivity
import java.util.concurrent.atomic.AtomicInteger

/**
 * A tap on the download statistics chart ([owner]'s dialog) moves [chartState] on to the next
 * period length and draws the chart again with the current [groupingMode].
 */
class ImageToggleListener(
    private val owner: StatisticsRunnable,
    private val chartState: AtomicInteger,
    private val imageView: ImageView,
    private val groupingMode: AtomicInteger
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The statistics task's target must be a TaskCompleteListener owned by a
        // MapsCatalogActivity, or the casts throw.
        val catalog = (owner.state.target as TaskCompleteListener).owner as MapsCatalogActivity
        // Incremented before drawing, so the chart shows the next period length.
        chartState.incrementAndGet()
        imageView.setImageBitmap(
            MapsCatalogActivity.createStatisticsChart(catalog, catalog.maps, chartState, groupingMode.get())
        )
    }
}
