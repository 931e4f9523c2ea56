// A small stand-in for the MPAndroidChart 3.0 API, written for this project.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency {
        LEFT, RIGHT
    }
}
