/*
 * Chart data source that adds the visible x-range and per-axis transformer access and reset;
 * getData narrows its return type to CombinedData.
 */
package chart.provider;

import axis.AxisDependency;

import chartdata.CombinedData;

import transform.ChartTransformer;

public interface ChartDataProvider extends BaseDataProvider {
    CombinedData getData();

    float getHighestVisibleX();

    float getLowestVisibleX();

    ChartTransformer getTransformer(AxisDependency.Axis axis);

    void resetTransformer(AxisDependency.Axis axis);
}
