/*
 * Base chart data source that exposes the data, visible-count and highlight-distance limits, and
 * y-axis bounds.
 */
package chart.provider;

import com.github.mikephil.charting.data.ChartData;

public interface BaseDataProvider {
    ChartData getData();

    float getMaxHighlightDistance();

    int getMaxVisibleCount();

    float getYChartMax();

    float getYChartMin();
}
