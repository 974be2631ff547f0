package chartdata

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

/** One chart value: x = sample index, y = elevation. */
typealias ChartEntry = Entry

/** The elevation series with its drawing settings. */
class LineSeries(label: String, values: List<Entry>) : LineDataSet(values, label) {
    /**
     * Defaults: no fill, circles drawn, no colour list, both circle colours 0.
     */
    var drawFilled = false
    var drawCircles = true
    var colors: MutableList<Int>? = null
    var circleColor = 0
    var circleHoleColor = 0
}

/** The data given to the elevation chart. */
class LineChartData(vararg series: LineSeries) : LineData(*series)
