// A small stand-in for the MPAndroidChart 3.0 API, written for this project.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Keeps axis settings as plain fields. Unlike MPAndroidChart, the label count is stored without
 * being held between 2 and 25, and getValueFormatter gives null instead of a default formatter
 * when none is set.
 */
public abstract class AxisBase {
    private boolean mEnabled = true;
    private int mTextColor = Color.BLACK;
    private float mTextSize = 10f;
    private boolean mGranularityEnabled;
    private float mGranularity = 1f;
    private int mLabelCount = 6;
    private float mAxisMinimum = Float.NaN;
    private IAxisValueFormatter mValueFormatter;

    public void setEnabled(boolean enabled) { mEnabled = enabled; }

    public boolean isEnabled() { return mEnabled; }

    public void setTextColor(int color) { mTextColor = color; }

    public int getTextColor() { return mTextColor; }

    public void setTextSize(float size) { mTextSize = size; }

    public float getTextSize() { return mTextSize; }

    public void setDrawGridLines(boolean enabled) { }

    public void setGranularityEnabled(boolean enabled) { mGranularityEnabled = enabled; }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    /** Rounds a label value to the granularity when that is enabled. */
    public float roundToGranularity(float value) {
        return mGranularityEnabled ? Math.round(value / mGranularity) * mGranularity : value;
    }

    public void setLabelCount(int count) { mLabelCount = count; }

    public int getLabelCount() { return mLabelCount; }

    public void setAxisMinimum(float min) { mAxisMinimum = min; }

    public void setAxisMinValue(float min) { setAxisMinimum(min); }

    /** NaN when no minimum was set. */
    public float getAxisMinimum() { return mAxisMinimum; }

    public void setValueFormatter(IAxisValueFormatter formatter) { mValueFormatter = formatter; }

    /** Null when no formatter was set. */
    public IAxisValueFormatter getValueFormatter() { return mValueFormatter; }
}
