/*
 * Formats a chart axis value as a distance, rescaling it with FileUtils.mapRange between the label
 * count and maxValue.
 */
package app.tools

class DistanceAxisFormatter : chartformat.LabelFormatter() {

    var labels: MutableList<Any>? = ArrayList()
    var maxValue = 0f

    override fun formatAxisLabel(value: Float, axis: chartaxis.ChartAxis): String {
        val index = utils.FileUtils.mapRange(0f, labels!!.size.toFloat(), 0f, maxValue, value)
        return utils.FileUtils.formatDistance(index)
    }

}
