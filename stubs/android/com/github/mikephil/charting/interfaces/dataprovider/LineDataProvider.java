package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.LineData;

/** Stand-in for MPAndroidChart's line data provider (the line chart). */
public interface LineDataProvider {
    LineData getLineData();
}
