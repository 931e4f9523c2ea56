package tdr.calories.tracker.Food;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the titles of foodList that contain the query and hands the result list to the adapter.
 */
public class FoodFilter extends Filter {
    private Food_Adapter adapter;
    private List<Food> foodList;
    private List<Food> filteredFoodList;

    /**
     * foodList is read on every search and never changed, so each query starts from all foods.
     */
    public FoodFilter(List<Food> foodList, Food_Adapter adapter) {
        this.adapter = adapter;
        this.foodList = foodList;
        this.filteredFoodList = new ArrayList<>();
    }
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // A new list on every call, so an earlier result held by the adapter never changes.
        filteredFoodList = new ArrayList<>();
        final FilterResults results = new FilterResults();
        // titles are compared in lower case, so the query is too
        final String query = constraint.toString().toLowerCase();
        // An empty query is contained in every title, so it keeps all foods. A null constraint has
        // already thrown on the line above.
        for (Food food : foodList) {
            // Only the title is trimmed, so a query with leading or trailing spaces can miss
            // titles.
            if (food.getTitle().toLowerCase().trim().contains(query)) {
                filteredFoodList.add(food);
            }
        }
        results.values = filteredFoodList;
        results.count = filteredFoodList.size();
        return results;
    }
    /**
     * results.values is always the list built in performFiltering, so this cast holds.
     */
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.setList((List<Food>) results.values);
        adapter.notifyDataSetChanged();
    }

}
