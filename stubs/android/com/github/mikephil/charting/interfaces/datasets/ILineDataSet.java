package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IFillFormatter;

/** Stand-in for MPAndroidChart's line data set interface. */
public interface ILineDataSet extends IDataSet<Entry> {
    IFillFormatter getFillFormatter();
}
