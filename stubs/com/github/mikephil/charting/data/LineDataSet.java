// A small stand-in for the MPAndroidChart 3.0 API, written for this project.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Holds the entry list and the line and circle styling read back through ILineDataSet. The label
 * and the axis, fill and circle-hole settings are dropped here, while MPAndroidChart keeps them.
 */
public class LineDataSet implements ILineDataSet {
    private List<Entry> mValues;
    private int mColor = Color.rgb(140, 234, 255);
    private int mCircleColor = Color.rgb(140, 234, 255);
    private float mLineWidth = 1f;
    private float mCircleRadius = 4f;

    public LineDataSet(List<Entry> values, String label) { mValues = values; }

    public void setValues(List<Entry> values) { mValues = values; }

    public void setAxisDependency(YAxis.AxisDependency dependency) { }

    public void setColor(int color) { mColor = color; }

    public void setCircleColor(int color) { mCircleColor = color; }

    public void setLineWidth(float width) { mLineWidth = width; }

    public void setCircleRadius(float radius) { mCircleRadius = radius; }

    public void setFillAlpha(int alpha) { }

    public void setFillColor(int color) { }

    public void setDrawCircleHole(boolean enabled) { }

    @Override
    public int getEntryCount() { return mValues.size(); }

    @Override
    public Entry getEntryForIndex(int index) { return mValues.get(index); }

    @Override
    public int getColor() { return mColor; }

    @Override
    public float getLineWidth() { return mLineWidth; }

    @Override
    public int getCircleColor() { return mCircleColor; }

    @Override
    public float getCircleRadius() { return mCircleRadius; }
}
