package tdr.calories.tracker.Custom;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A vertical list laid out in full that never scrolls by itself.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * Never scrolling leaves all scrolling to whatever view contains the list.
     */
    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
