/*
 * Bar-chart data source that supplies bar data plus the shadow and value-above-bar switches.
 */
package chart.provider;

import chartdata.BarData;

public interface BarDataProvider extends ChartDataProvider {
    BarData getBarData();

    boolean isBarShadowEnabled();

    boolean isValueAboveBarEnabled();
}
