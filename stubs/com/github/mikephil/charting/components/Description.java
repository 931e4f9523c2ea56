// A small stand-in for the MPAndroidChart 3.0 API, written for this project.
package com.github.mikephil.charting.components;

public class Description {
    private boolean mEnabled = true;
    private String mText = "";

    public void setEnabled(boolean enabled) { mEnabled = enabled; }

    public void setText(String text) { mText = text; }
}
