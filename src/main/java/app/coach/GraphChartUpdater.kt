/*
 * Renders a list of GraphChart records into one of two charts on the fragment's view, choosing the
 * chart by the view model's time range label. In the bar case it builds five grouped series, one
 * each for the yes, no, late, sick and none counts, and reuses the chart's existing data sets when
 * there are any. In the line case it builds one line per GraphChart from its durations. Both
 * branches install a MapLabelAxisFormatter over a map of x positions to labels, then show the
 * chosen chart and hide the other. Every view is looked up through requireView(), so invoke must
 * only run while the fragment has a view.
 */
package app.coach

import android.graphics.Color
import androidx.core.view.isVisible
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.GraphChart
import com.cyrelin.app.ui.home.resource.coach.PlayerTrackingFragment
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.DefaultValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.google.android.material.textview.MaterialTextView
import app.constants.AppConstants
import app.util.toFloatValue

class GraphChartUpdater(private val fragment: PlayerTrackingFragment) :
    (MutableList<GraphChart>) -> Unit {
    /**
     * Every call redraws from scratch: the previous chart content is replaced, not merged.
     */
    override fun invoke(chartData: MutableList<GraphChart>) {
        // The bar branch runs only when the time range label equals reportMetrics[2]; any other
        // label, including a null time range, takes the line branch.
        if (fragment.viewModel.timeRange?.label == AppConstants.reportMetrics[2]) {
            fragment.requireView().findViewById<BarChart>(R.id.barChart).invalidate()
            fragment.requireView().findViewById<BarChart>(R.id.barChart).clear()

            val mapEntriesYes = ArrayList<BarEntry>()
            val mapEntriesNo = ArrayList<BarEntry>()
            val mapEntriesLate = ArrayList<BarEntry>()
            val mapEntriesSick = ArrayList<BarEntry>()
            val mapEntriesNone = ArrayList<BarEntry>()

            val labels = HashMap<Float, String?>()
            // Values from every GraphChart go into the same five series, so entries from different
            // charts that share an inner index land at the same x.
            chartData.forEachIndexed { parentIndex, graphChart ->
                graphChart.graphValue?.let {
                    it.forEachIndexed { innerIndex, graphValue ->
                        labels[(innerIndex + 1).toFloat()] = graphValue.xAxis
                        mapEntriesYes.add(BarEntry(innerIndex.toFloat(), graphValue.valueYes.toFloatValue()))
                        mapEntriesNo.add(BarEntry(innerIndex.toFloat(), graphValue.valueNo.toFloatValue()))
                        mapEntriesLate.add(BarEntry(innerIndex.toFloat(), graphValue.valueLate.toFloatValue()))
                        mapEntriesSick.add(BarEntry(innerIndex.toFloat(), graphValue.valueInjured.toFloatValue()))
                        mapEntriesNone.add(BarEntry(innerIndex.toFloat(), graphValue.valueNone.toFloatValue()))
                    }
                }
            }

            val groupCount = labels.size
            fragment.requireView().findViewById<BarChart>(R.id.barChart).xAxis.valueFormatter = MapLabelAxisFormatter(labels)
            val barDataSetYes: BarDataSet?
            val barDataSetNo: BarDataSet?
            val barDataSetLate: BarDataSet?
            val barDataSetSick: BarDataSet?
            val barDataSetNone: BarDataSet?

            if (fragment.requireView().findViewById<BarChart>(R.id.barChart).data != null &&
                (fragment.requireView().findViewById<BarChart>(R.id.barChart).data as BarData).dataSetCount > 0
            ) {
                // This branch depends on the data sets sitting at indexes 0 to 4 in the order yes,
                // no, late, sick, none, which is the order the else branch creates them. It swaps
                // in the new entries and keeps the existing colors and formatter.
                barDataSetYes = ((fragment.requireView().findViewById<BarChart>(R.id.barChart).data as BarData).getDataSetByIndex(0)
                        as? BarDataSet)!!
                barDataSetNo = (fragment.requireView().findViewById<BarChart>(R.id.barChart).data as BarData).getDataSetByIndex(1)
                        as BarDataSet
                barDataSetLate = (fragment.requireView().findViewById<BarChart>(R.id.barChart).data as BarData).getDataSetByIndex(2)
                        as BarDataSet
                barDataSetSick = (fragment.requireView().findViewById<BarChart>(R.id.barChart).data as BarData).getDataSetByIndex(3)
                        as BarDataSet
                barDataSetNone = (fragment.requireView().findViewById<BarChart>(R.id.barChart).data as BarData).getDataSetByIndex(4)
                        as BarDataSet

                barDataSetYes?.values = mapEntriesYes
                barDataSetNo?.values = mapEntriesNo
                barDataSetLate?.values = mapEntriesLate
                barDataSetSick?.values = mapEntriesSick
                barDataSetNone?.values = mapEntriesNone

                (fragment.requireView().findViewById<BarChart>(R.id.barChart).data as BarData).notifyDataChanged()
                fragment.requireView().findViewById<BarChart>(R.id.barChart).notifyDataSetChanged()
            } else {
                barDataSetYes = BarDataSet(mapEntriesYes, "Yes")
                barDataSetYes.color = Color.rgb(104, 241, 175)
                barDataSetNo = BarDataSet(mapEntriesNo, "No")
                barDataSetNo.color = Color.rgb(164, 228, 251)
                barDataSetLate = BarDataSet(mapEntriesLate, "Late")
                barDataSetLate.color = Color.rgb(242, 247, 158)
                barDataSetSick = BarDataSet(mapEntriesSick, "Sick")
                barDataSetSick.color = Color.rgb(255, 102, 0)
                barDataSetNone = BarDataSet(mapEntriesNone, "None")
                barDataSetNone.color = Color.rgb(255, 102, 175)

                // Setting the data into the chart
                val barData = BarData(barDataSetYes, barDataSetNo, barDataSetLate, barDataSetSick, barDataSetNone)

                // Every data set gets the same value formatter
                var iValueFormatter = DefaultValueFormatter(0)
                // DefaultValueFormatter(0) prints bar values with no decimal digits.
                for (iBarDataSet in barData.dataSets) iBarDataSet.valueFormatter = iValueFormatter

                fragment.requireView().findViewById<BarChart>(R.id.barChart).data = barData
            }

            // we have to scale the bar width so it fits exactly into the maximum
            val barSpace = 0.034f
            // getGroupWidth(0.08, 0.034) gives (0.15 + 0.034) * 5 + 0.08 = 1.00, so each group
            // spans exactly one x unit.
            val barWidth = 0.15f
            // (0.15 + 0.034) * 5 + 0.08 = 1.00 -> interval per "group"
            fragment.requireView().findViewById<BarChart>(R.id.barChart).barData.barWidth = barWidth

            fragment.requireView().findViewById<BarChart>(R.id.barChart).xAxis.setGranularity(1f)
            var xAxisSpecification = fragment.requireView().findViewById<BarChart>(R.id.barChart).xAxis
            // barData.getGroupWidth(...) is a helper that calculates the width each group needs based on the provided parameters
            val groupSpace = fragment.requireView().findViewById<BarChart>(R.id.barChart).barData.getGroupWidth(0.08f, barSpace)
            // restrict the x-axis range
            xAxisSpecification.axisMaximum = groupSpace * groupCount + 1f
            // Bars are grouped starting at x = 1
            val chart = fragment.requireView().findViewById<BarChart>(R.id.barChart)
            // groupBars moves each series' entries sideways within its group. This is why it must
            // come after the bar width and the data are set.
            chart.groupBars(1f, 0.08f, barSpace)

            fragment.requireView().findViewById<BarChart>(R.id.barChart).invalidate()
            fragment.requireView().findViewById<BarChart>(R.id.barChart).fitScreen()

            // For dateRanges[2] the whole range of groups is visible at once. Otherwise at most 7
            // groups are shown and the view scrolls back to the first group at x = 1.
            if (fragment.viewModel.dateRange == AppConstants.dateRanges[2])
                fragment.requireView().findViewById<BarChart>(R.id.barChart).setVisibleXRangeMaximum(groupCount.toFloat())
            else {
                fragment.requireView().findViewById<BarChart>(R.id.barChart).setVisibleXRangeMaximum(7f)
                fragment.requireView().findViewById<BarChart>(R.id.barChart)
                    .moveViewToX(1f)
            }

            fragment.requireView().findViewById<BarChart>(R.id.barChart).isVisible = true
            fragment.requireView().findViewById<LineChart>(R.id.lineChart).isVisible = false
            // In the title, the label_game text in the match type becomes label_match, and the
            // label_time text is removed from the time range label.
            fragment.requireView().findViewById<MaterialTextView>(R.id.performanceTextView).text =
                fragment.getString(
                    R.string.label_performance_name_rating_graph,
                    fragment.viewModel.playerName,
                    fragment.viewModel.matchType?.replace(
                        fragment.getString(R.string.label_game), fragment.getString(R.string.label_match)
                    ),
                    fragment.viewModel.timeRange?.label?.replace(fragment.getString(R.string.label_time), "")
                )
        } else {
            // The line branch builds one LineDataSet per GraphChart. The labels map is shared by
            // all of them and keyed at the 0-based index, unlike the bar branch's 1-based keys.
            val lineDataSets: MutableList<ILineDataSet> = ArrayList()
            val labels = HashMap<Float, String?>()
            chartData.forEachIndexed { parentIndexVal, graphChart ->
                val entryList: MutableList<Entry> = ArrayList()
                if (fragment.viewModel.dateRange == AppConstants.dateRanges[0]) {
                    graphChart.graphValue?.let {
                        it.forEachIndexed { index, value ->
                            val duration = if (value.duration?.toFloat() ?: 0f > 0) value.duration?.toFloat() ?: 0f else -1f
                            entryList.add(Entry(index.toFloat(), duration))
                            labels[index.toFloat()] = value.xAxis
                        }
                    }

                    fragment.requireView().findViewById<LineChart>(R.id.lineChart).xAxis.apply {
                        // Forcing the count to labels.size puts one label at each point. Because
                        // it runs inside the loop, the map already holds the labels of every chart
                        // handled so far.
                        setLabelCount(labels.size, true)
                    }
                } else if (fragment.viewModel.dateRange == AppConstants.dateRanges[1]) {
                    graphChart.graphValue?.let {
                        it.forEachIndexed { index, value ->
                            val duration = if (value.duration?.toFloat() ?: 0f > 0) value.duration?.toFloat() ?: 0f else -1f
                            entryList.add(Entry(index.toFloat(), duration))
                            labels[index.toFloat()] = value.xAxis
                        }
                    }

                    fragment.requireView().findViewById<LineChart>(R.id.lineChart).xAxis.apply {
                        // For dateRanges[1] the count is a fixed 15 and is not forced, so the axis
                        // may place the labels itself.
                        labelCount = 15
                    }
                } else if (fragment.viewModel.dateRange == AppConstants.dateRanges[2]) {
                    graphChart.graphValue?.let {
                        it.forEachIndexed { index, value ->
                            val duration = if (value.duration?.toFloat() ?: 0f > 0) value.duration?.toFloat() ?: 0f else -1f
                            entryList.add(Entry(index.toFloat(), duration))
                            labels[index.toFloat()] = value.xAxis
                        }
                    }

                    fragment.requireView().findViewById<LineChart>(R.id.lineChart).xAxis.apply {
                        // For dateRanges[2] exactly 7 labels are forced. A date range matching
                        // none of the three branches leaves entryList empty, so that chart's line
                        // has no points.
                        setLabelCount(7, true)
                    }
                }

                val dataSet = LineDataSet(entryList, graphChart.name).apply {
                    lineWidth = 2.5f
                    circleRadius = 4f
                    // Colors cycle through fragment.colors by chart index: with 5 colors, the
                    // sixth chart reuses the first color. An empty colors list makes the modulo
                    // throw.
                    val color = fragment.colors[parentIndexVal % fragment.colors.size]
                    this.color = color
                    setCircleColor(color)
                }

                lineDataSets.add(dataSet)
            }

            fragment.requireView().findViewById<LineChart>(R.id.lineChart).xAxis.valueFormatter = MapLabelAxisFormatter(labels)

            val lineData = LineData(lineDataSets)
            // Unlike the bar branch, the line chart always gets a fresh LineData rather than
            // updating its existing data sets.
            fragment.requireView().findViewById<LineChart>(R.id.lineChart).data = lineData
            fragment.requireView().findViewById<LineChart>(R.id.lineChart).invalidate()
            fragment.requireView().findViewById<BarChart>(R.id.barChart).isVisible = false
            fragment.requireView().findViewById<LineChart>(R.id.lineChart).isVisible = true
        }
    }
}
