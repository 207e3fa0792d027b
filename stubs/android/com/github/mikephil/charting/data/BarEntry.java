package com.github.mikephil.charting.data;

/** Stand-in for MPAndroidChart's bar: an x position and a height. */
public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
