package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

/** Stand-in for MPAndroidChart's bar data set interface. */
public interface IBarDataSet extends IDataSet<BarEntry> {}
