// A small stand-in for the MPAndroidChart 3.0 API, written for this project.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        BOTTOM
    }

    private float mLabelRotationAngle;

    /**
     * Ignored here, unlike MPAndroidChart, which stores the position.
     */
    public void setPosition(XAxisPosition position) { }

    public void setLabelRotationAngle(float angle) { mLabelRotationAngle = angle; }

    public float getLabelRotationAngle() { return mLabelRotationAngle; }
}
