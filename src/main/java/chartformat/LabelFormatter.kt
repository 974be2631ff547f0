package chartformat

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

/** Axis label formatter of the project; the chart asks getAxisLabel. */
abstract class LabelFormatter : ValueFormatter() {
    abstract fun formatAxisLabel(value: Float, axis: AxisBase): String

    /**
     * The chart calls this; subclasses implement formatAxisLabel instead.
     */
    override fun getAxisLabel(value: Float, axis: AxisBase): String = formatAxisLabel(value, axis)
}
