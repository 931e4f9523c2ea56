// A small stand-in for the MPAndroidChart 3.0 API, written for this project.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);

    int getColor();

    float getLineWidth();

    int getCircleColor();

    float getCircleRadius();
}
