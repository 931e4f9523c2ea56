package tdr.calories.tracker.Add;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

import tdr.calories.tracker.Action.MyAction;

/**
 * Case-insensitive substring filter on action names that pushes matches straight to the adapter.
 */
public class MyAction_Filter extends Filter {
        private List<MyAction> contactList;
        private List<MyAction> filteredContactList;
        private AddAction_Adapter adapter;

        public MyAction_Filter(List<MyAction> contactList, AddAction_Adapter adapter) {
            this.adapter = adapter;
            this.contactList = contactList;
            this.filteredContactList = new ArrayList<>();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A new list on every call, so the list the adapter shows is never changed while it
            // is read.
            filteredContactList = new ArrayList<>();
            final FilterResults results = new FilterResults();

            for (final MyAction contact : contactList) {
                // Both sides are lowercased and trimmed, so an empty or blank query matches every
                // action.
                if (contact.getName_a().toLowerCase().trim().contains(constraint.toString().toLowerCase().trim())) {
                    filteredContactList.add(contact);
                }

            }
            results.values = filteredContactList;
            results.count = filteredContactList.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            adapter.setList((List<MyAction>) results.values);
            adapter.notifyDataSetChanged();
        }
    }
