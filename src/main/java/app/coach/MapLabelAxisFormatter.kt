package app.coach

import com.github.mikephil.charting.formatter.ValueFormatter

/** An axis formatter naming each x value by its label (the chart's dates); no label, no text. */
class MapLabelAxisFormatter(private val labels: Map<Float, String?>) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String = labels[value].orEmpty()
}
