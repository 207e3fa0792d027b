package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's chart description (its settings only). */
public class Description extends ComponentBase {}
