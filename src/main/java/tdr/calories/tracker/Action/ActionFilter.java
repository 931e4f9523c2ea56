package tdr.calories.tracker.Action;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Case-insensitive substring filter over action names, called directly rather than through
 * Filter.filter().
 */
public class ActionFilter extends Filter {

    /**
     * actionList is read on every search and never changed here, so each query starts again from
     * the full list.
     */
    public ActionFilter(List<MyAction> actionList, Action_Adapter adapter) {
        this.adapter = adapter;
        this.actionList = actionList;
        this.filteredActionList = new ArrayList<>();
    }

    private Action_Adapter adapter;
    private List<MyAction> actionList;
    private List<MyAction> filteredActionList;


    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        // A new list on every call, so running this filter again never changes the list being
        // shown.
        filteredActionList = new ArrayList<>();
        final FilterResults results = new FilterResults();

        // A null query throws as soon as there is one action, since toString is called on it for
        // each item.
        for (final MyAction action : actionList) {
            // Only the name is trimmed, not the query, so spaces around the query can exclude
            // matches. An empty query matches every item.
            if (action.getName_a().toLowerCase().trim().contains(charSequence.toString().toLowerCase())) {
                // if `contains` == true then add it
                // to our filtered list
                filteredActionList.add(action);
            }
        }
        // finally we need to return the constructed
        // list as a FilterResults object
        results.values = filteredActionList;
        results.count = filteredActionList.size();
        return results;
    }

    /**
     * The adapter keeps the result list itself. That is why performFiltering builds a new list
     * instead of clearing the old one.
     */
    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // hand the filtered list to the adapter
        adapter.setList((List<MyAction>) filterResults.values);

        // and then call this to tell the adapter that the dataset
        // has changed and so to update its visual list
        adapter.notifyDataSetChanged();
    }
}
