package tdr.calories.tracker.Food;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the titles of contactList that contain the query and hands the result list to the adapter.
 */
public class YourFilterClass extends Filter {
    private Food_Adapter adapter;
    private List<Food> contactList;
    private List<Food> filteredContactList;

    public YourFilterClass(List<Food> contactList, Food_Adapter adapter) {
        this.adapter = adapter;
        this.contactList = contactList;
        this.filteredContactList = new ArrayList<>();
    }
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // A new list on every call, so an earlier result held by the adapter never changes.
        filteredContactList = new ArrayList<>();
        final FilterResults results = new FilterResults();
        // titles are compared in lower case, so the query is too
        final String query = constraint.toString().toLowerCase();
        for (Food ct : contactList) {
            // Only the title is trimmed, so a query with leading or trailing spaces can miss
            // titles.
            if (ct.getTitle().toLowerCase().trim().contains(query)) {
                filteredContactList.add(ct);
            }
        }
        results.values = filteredContactList;
        results.count = filteredContactList.size();
        return results;
    }
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.setList((List<Food>) results.values);
        adapter.notifyDataSetChanged();
    }

}
