package chart.provider;

import chartdata.ChartData;

public interface BaseDataProvider {
    ChartData getData();

    float getMaxHighlightDistance();

    int getMaxVisibleCount();

    float getYChartMax();

    float getYChartMin();
}
