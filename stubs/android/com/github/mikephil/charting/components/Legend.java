package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's chart legend (its settings only). */
public class Legend extends ComponentBase {}
