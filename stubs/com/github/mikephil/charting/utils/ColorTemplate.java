// A small stand-in for the MPAndroidChart 3.0 API, written for this project.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    public static final int[] MATERIAL_COLORS = {
            Color.rgb(46, 204, 113), Color.rgb(241, 196, 15), Color.rgb(231, 76, 60), Color.rgb(52, 152, 219)
    };

    public static int getHoloBlue() { return Color.rgb(51, 181, 229); }
}
