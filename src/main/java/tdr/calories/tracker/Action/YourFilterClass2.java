package tdr.calories.tracker.Action;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Case-insensitive substring filter over action names, called directly rather than through
 * Filter.filter().
 */
public class YourFilterClass2 extends Filter {

    public YourFilterClass2(List<MyAction> contactList, Action_Adapter adapter) {
        this.adapter = adapter;
        this.contactList = contactList;
        this.filteredContactList = new ArrayList<>();
    }

    private Action_Adapter adapter;
    private List<MyAction> contactList;
    private List<MyAction> filteredContactList;


    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        // A new list on every call, so running this filter again never changes the list being
        // shown.
        filteredContactList = new ArrayList<>();
        final FilterResults results = new FilterResults();

        for (final MyAction contact : contactList) {
            // Only the name is trimmed, not the query, so spaces around the query can exclude
            // matches. An empty query matches every item.
            if (contact.getName_a().toLowerCase().trim().contains(charSequence.toString().toLowerCase())) {
                // if `contains` == true then add it
                // to our filtered list
                filteredContactList.add(contact);
            }
        }
        // finally we need to return the constructed
        // list as a FilterResults object
        results.values = filteredContactList;
        results.count = filteredContactList.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // hand the filtered list to the adapter
        adapter.setList((List<MyAction>) filterResults.values);

        // and then call this to tell the adapter that the dataset
        // has changed and so to update its visual list
        adapter.notifyDataSetChanged();
    }
}
