// A small stand-in for the MPAndroidChart 3.0 API, written for this project.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {
    private Description mDescription = new Description();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final XAxis mXAxis = new XAxis();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private LineData mData;
    private boolean mDragEnabled = true;
    private float mVisibleXRangeMaximum, mVisibleXRangeMinimum, mCenterX = Float.NaN;
    private float mUnitsPerPixel, mLastTouchX;

    public LineChart(Context context) { super(context); }

    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public Description getDescription() { return mDescription; }

    public void setDescription(Description description) { mDescription = description; }

    /**
     * This stub ignores the coefficient; in MPAndroidChart it sets how fast a drag fling slows
     * down.
     */
    public void setDragDecelerationFrictionCoef(float coef) { }

    /**
     * This stub ignores the flag; the library uses it to turn the grid background fill on or off.
     */
    public void setDrawGridBackground(boolean enabled) { }

    /**
     * This stub never zooms, so the flag is ignored; the library uses it to turn pinch zooming on
     * or off.
     */
    public void setPinchZoom(boolean enabled) { }

    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }

    /**
     * This stub ignores the flag; the library uses it to turn scaling by gesture on or off.
     */
    public void setScaleEnabled(boolean enabled) { }

    /**
     * This stub only redraws; the library's animateX animates the entries along x over the given
     * milliseconds.
     */
    public void animateX(int durationMillis) { invalidate(); }

    public YAxis getAxisLeft() { return mAxisLeft; }

    public YAxis getAxisRight() { return mAxisRight; }

    public XAxis getXAxis() { return mXAxis; }

    public LineData getData() { return mData; }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    /**
     * This stub only redraws; the library also recalculates the chart's value ranges from its
     * data.
     */
    public void notifyDataSetChanged() { invalidate(); }

    public void setVisibleXRangeMaximum(float range) {
        mVisibleXRangeMaximum = range;
        invalidate();
    }

    public void setVisibleXRangeMinimum(float range) {
        mVisibleXRangeMinimum = range;
        invalidate();
    }

    public void centerViewTo(float xValue, float yValue, YAxis.AxisDependency axis) {
        mCenterX = xValue;
        invalidate();
    }

    /**
     * This stub ignores the argument and highlights nothing, unlike the library, which marks the
     * given value.
     */
    public void highlightValue(Object highlight) { invalidate(); }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mDragEnabled || mData == null)
            return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            mCenterX -= (event.getX() - mLastTouchX) * mUnitsPerPixel;
            invalidate();
        }
        mLastTouchX = event.getX();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getXMin() > mData.getXMax())
            return;
        float dp = getResources().getDisplayMetrics().density;
        float xMin = Float.isNaN(mXAxis.getAxisMinimum()) ? mData.getXMin() : mXAxis.getAxisMinimum();
        float xMax = Math.max(mData.getXMax(), xMin + 1);
        float yMin = Float.isNaN(mAxisLeft.getAxisMinimum()) ? mData.getYMin() : mAxisLeft.getAxisMinimum();
        float yMax = Math.max(mData.getYMax(), yMin + 1);
        float range = xMax - xMin;
        if (mVisibleXRangeMaximum > 0 && range > mVisibleXRangeMaximum)
            range = mVisibleXRangeMaximum;
        range = Math.max(range, mVisibleXRangeMinimum);
        if (Float.isNaN(mCenterX))
            mCenterX = xMin;
        float leftX = Math.max(xMin, Math.min(mCenterX - range / 2, xMax - range));
        mCenterX = leftX + range / 2;

        String top = format(yMax), bottom = format(yMin);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(mAxisLeft.getTextSize() * dp);
        float left = 8 * dp + (mAxisLeft.isEnabled()
                ? Math.max(mPaint.measureText(top), mPaint.measureText(bottom)) : 0);
        float right = getWidth() - 16 * dp;
        float plotTop = 16 * dp;
        float plotBottom = getHeight() - 8 * dp
                - (mXAxis.isEnabled() ? (mXAxis.getTextSize() + 8) * dp : 0);
        mUnitsPerPixel = range / (right - left);
        float sx = 1 / mUnitsPerPixel, sy = (plotBottom - plotTop) / (yMax - yMin);

        if (mAxisLeft.isEnabled()) {
            mPaint.setColor(mAxisLeft.getTextColor());
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(top, left - 4 * dp, plotTop + mPaint.getTextSize() / 2, mPaint);
            canvas.drawText(bottom, left - 4 * dp, plotBottom, mPaint);
        }
        if (mXAxis.isEnabled()) {
            mPaint.setTextSize(mXAxis.getTextSize() * dp);
            mPaint.setTextAlign(Paint.Align.CENTER);
            int n = Math.max(2, mXAxis.getLabelCount());
            for (int i = 0; i < n; i++) {
                float v = mXAxis.roundToGranularity(leftX + range * i / (n - 1));
                if (v < leftX || v > leftX + range)
                    continue;
                float px = left + (v - leftX) * sx, py = plotBottom + 4 * dp + mPaint.getTextSize();
                mPaint.setColor(mXAxis.getTextColor());
                canvas.save();
                canvas.rotate(mXAxis.getLabelRotationAngle(), px, py);
                canvas.drawText(mXAxis.getValueFormatter() == null ? format(v)
                        : mXAxis.getValueFormatter().getFormattedValue(v, mXAxis), px, py, mPaint);
                canvas.restore();
            }
        }

        canvas.save();
        canvas.clipRect(left, 0, right, getHeight());
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            mPath.reset();
            mPaint.setColor(set.getCircleColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float px = left + (e.getX() - leftX) * sx, py = plotBottom - (e.getY() - yMin) * sy;
                if (i == 0)
                    mPath.moveTo(px, py);
                else
                    mPath.lineTo(px, py);
                canvas.drawCircle(px, py, set.getCircleRadius() * dp, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(set.getLineWidth() * dp);
            mPaint.setColor(set.getColor());
            canvas.drawPath(mPath, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
        }
        canvas.restore();
    }

    private static String format(float value) {
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(Math.round(value * 10) / 10f);
    }
}
