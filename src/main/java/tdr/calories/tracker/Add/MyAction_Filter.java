/*
 * Keeps the actions whose names contain the typed text, ignoring case and surrounding spaces, and
 * shows them through an AddAction_Adapter. performFiltering builds a new list from actionList
 * without changing it, then publishResults gives that list to the adapter and refreshes it.
 */
package tdr.calories.tracker.Add;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

import tdr.calories.tracker.Action.MyAction;

public class MyAction_Filter extends Filter {
        private List<MyAction> actionList;
        private List<MyAction> filteredActionList;
        private AddAction_Adapter adapter;

        public MyAction_Filter(List<MyAction> actionList, AddAction_Adapter adapter) {
            this.adapter = adapter;
            this.actionList = actionList;
            this.filteredActionList = new ArrayList<>();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A new list on every call, so the list the adapter shows is never changed while it
            // is read.
            filteredActionList = new ArrayList<>();
            final FilterResults results = new FilterResults();

            for (final MyAction action : actionList) {
                // Example: " Run" trims and lowercases to "run", which "Running" contains; an
                // empty constraint matches every action.
                if (action.getName_a().toLowerCase().trim().contains(constraint.toString().toLowerCase().trim())) {
                    filteredActionList.add(action);
                }

            }
            results.values = filteredActionList;
            results.count = filteredActionList.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The cast holds because results.values is the list built by performFiltering.
            adapter.setList((List<MyAction>) results.values);
            adapter.notifyDataSetChanged();
        }
    }
