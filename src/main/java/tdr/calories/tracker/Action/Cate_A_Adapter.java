/*
 * Reuses the food-category adapter's rows, binding and click navigation and overrides only the
 * fragment factory, so a tapped category's id is sent to Frag_Action instead of Frag_Food.
 */
package tdr.calories.tracker.Action;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.List;

import tdr.calories.tracker.Food.CategoryFood;
import tdr.calories.tracker.Food.CategoryFood_Adapter;

/**
 * Shows the activity categories; a tap opens that category's activities.
 */
public class Cate_A_Adapter extends CategoryFood_Adapter {

    public Cate_A_Adapter(Context mContext, List<CategoryFood> cateList) {
        super(mContext, cateList);
    }

    @Override
    protected Fragment newFragment() {
        return new Frag_Action();
    }
}
