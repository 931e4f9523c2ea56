package tdr.calories.tracker.Add;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

import tdr.calories.tracker.Food.Food;

/**
 * Filters the Food list of an Add_Food_Adapter by title and hands the matches back to that
 * adapter.
 */
public class AddFilter extends Filter {

    private List<Food> foodList,filteredFoodList;
    private Add_Food_Adapter adapter;


    public AddFilter(List<Food> foodList, Add_Food_Adapter adapter) {
        this.adapter=adapter;
        this.foodList=foodList;
        filteredFoodList=new ArrayList<>();
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

        // A new list on every call, so the list the adapter shows is never changed while it is
        // read.
        filteredFoodList = new ArrayList<>();
        FilterResults results=new FilterResults();
        for(Food info : foodList){
            // Both sides are lowercased, so the match ignores case.
            String name=info.getTitle().toLowerCase().trim();
            if(name.contains(constraint.toString().toLowerCase()))
            {
                filteredFoodList.add(info);
            }
        }

        results.values=filteredFoodList;
        results.count=filteredFoodList.size();

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        adapter.setList((List<Food>) results.values);
        adapter.notifyDataSetChanged();
    }
}
