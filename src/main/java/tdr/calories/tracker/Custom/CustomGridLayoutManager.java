/*
 * A LinearLayoutManager whose vertical scrolling can be switched off at run time through
 * setScrollEnabled.
 */
package tdr.calories.tracker.Custom;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A vertical list whose own scrolling can be turned off.
 */
public class CustomGridLayoutManager extends LinearLayoutManager {
    private boolean isScrollEnabled = true;

    public CustomGridLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Both the flag and the base class must allow scrolling. Setting the flag to true cannot
        // make a horizontal layout scroll vertically.
        return isScrollEnabled && super.canScrollVertically();
    }
}
