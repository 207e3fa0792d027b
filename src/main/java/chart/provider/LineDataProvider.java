/*
 * Line-chart data source that adds access to the line data.
 */
package chart.provider;

import chartdata.LineData;

public interface LineDataProvider extends ChartDataProvider {
    LineData getLineData();
}
