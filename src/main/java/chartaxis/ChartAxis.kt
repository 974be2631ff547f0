package chartaxis

/** The project's name for the chart axis type. */
typealias ChartAxis = com.github.mikephil.charting.components.AxisBase
