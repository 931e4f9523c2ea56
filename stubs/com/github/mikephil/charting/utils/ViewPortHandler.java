// A small stand-in for the MPAndroidChart 3.0 API, written for this project.
package com.github.mikephil.charting.utils;

/**
 * Empty here, unlike MPAndroidChart, which tracks the chart's content area.
 */
public class ViewPortHandler {
}
