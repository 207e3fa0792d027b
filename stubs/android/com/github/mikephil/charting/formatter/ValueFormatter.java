package com.github.mikephil.charting.formatter;

/** Stand-in for MPAndroidChart's value formatter: turns a value into the text shown for it. */
public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
