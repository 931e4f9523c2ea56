/*
 * Lists activity rows from the local SQLite database in a RecyclerView, narrowed by category
 * through a spinner and by name through a search box. onCreateView opens the database, builds the
 * views and adapter in khaibaoAnhXa, loads every row with docDuLieu, and then wires the search and
 * sort listeners. listAction is the shared state: docDuLieu refills it from the action table for
 * one category, and each search keystroke filters it into a separate list that it hands to the
 * adapter. The category choices are reread from action_cate on every tap of the sort label.
 */
package tdr.calories.tracker.Add;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tdr.calories.tracker.Action.MyAction;
import tdr.calories.tracker.Food.CategoryFood;
import tdr.calories.tracker.R;

public class Frag_Add_Activity extends Fragment {
    private RecyclerView recyclerView;
    /**
     * The same list object lives for the whole view; it is refilled in place and never replaced.
     */
    private List<MyAction> listAction;
    private AddAction_Adapter adapter;
    private SQLiteDatabase database;
    private Spinner spnCategory;
    private TextView txt_sort;
    private Context mContext;
    private SharedPreferences sharePre;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_food, container, false);
        mContext = getActivity();
        // The queries below expect the action and action_cate tables to exist in this file.
        database = mContext.openOrCreateDatabase("database.sqlite", Context.MODE_PRIVATE, null);
        sharePre = mContext.getSharedPreferences("my_share_preferenc", Context.MODE_PRIVATE);

        // Views and the adapter must exist before docDuLieu runs, since it clears listAction and
        // notifies the adapter.
        khaibaoAnhXa(view);
        // 9999 loads every category
        docDuLieu(9999);
        xulySearchView(view);
        xulyTextSort();
        return view;
    }

    /**
     * Makes the sort label the visible control for the spinner, whose entries and listener are
     * rebuilt on every tap before it opens.
     */
    private void xulyTextSort() {
        txt_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSpinner();
                // performClick opens the spinner's drop-down as if the spinner itself had been
                // tapped.
                spnCategory.performClick();
            }

            // Builds two parallel lists whose index matches the spinner position: list_name holds
            // the shown text and list holds the ids, with an "all" entry carrying 9999 at position
            // 0.
            private void showSpinner() {
                List<String> list_name = new ArrayList<>();
                final List<CategoryFood> list = new ArrayList<>();

                Cursor cursor = database.query("action_cate",
                        new String[]{"c_id", "category_name"},
                        null, null, null, null, null);

                list_name.add(getString(R.string.all));
                list.add(new CategoryFood(9999, getString(R.string.all), 0));
                while (cursor.moveToNext()) {
                    int categoryId = cursor.getInt(0);
                    String name = cursor.getString(1);
                    list.add(new CategoryFood(categoryId, name, 0));
                    list_name.add(name);

                }
                cursor.close();

                ArrayAdapter<String> adapter1 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, list_name);

                adapter1.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);

                spnCategory.setAdapter(adapter1);
                spnCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Example: choosing position 2 loads rows whose c_id matches the second
                        // category read from action_cate, while position 0 passes 9999 and reloads
                        // every row.
                        docDuLieu(list.get(i).getId());
                        txt_sort.setText(list_name.get(i));

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });



            }
        });

    }

    private void xulySearchView(View view) {
        SearchView search_view = view.findViewById(R.id.search_view);
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to the SearchView's default handling, so filtering
                // happens only as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // A new filter per keystroke searches listAction, which holds only the rows of the
                // currently selected category.
                MyAction_Filter filter = new MyAction_Filter(listAction, adapter);
                // Calls both filter steps directly rather than Filter.filter, so matching runs on
                // the calling thread and the adapter is updated before this returns.
                filter.publishResults(s, filter.performFiltering(s));
                return true;
            }
        });
    }

    /**
     * Loads action rows for one category id, or every row for 9999, reading columns by position as
     * id, category id, mets, name and description.
     */
    private void docDuLieu(int cateID) {
        Cursor cursor;

        // Any other id is bound as a parameter and compared with LIKE; an id with no rows leaves
        // the list empty.
        if (cateID == 9999)
        cursor = database.query("action",
                null,
                null, null, null, null, null);
        else
            cursor = database.query("action",
                    null,
                    "c_id LIKE ?", new String[]{""+cateID}, null, null, null);
        // Cleared in place and handed back to the adapter, which a search leaves on its own list.
        listAction.clear();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            int loai_id = cursor.getInt(1);
            float mets = cursor.getFloat(2);
            String name_a = cursor.getString(3);
            String desc = cursor.getString(4);

            listAction.add(new MyAction(id, loai_id,mets, name_a, desc, 0));
        }
        cursor.close();

        adapter.setList(listAction);
        // A full refresh, since the row count and contents may both have changed.
        adapter.notifyDataSetChanged();
    }

    /**
     * Binds views and attaches the adapter to listAction, which docDuLieu later fills.
     */
    private void khaibaoAnhXa(View view) {

        txt_sort=view.findViewById(R.id.txtsort);
        listAction = new ArrayList<>();

        recyclerView = view.findViewById(R.id.recyclerView);
        adapter = new AddAction_Adapter(mContext, listAction);

        spnCategory = view.findViewById(R.id.spnCategory);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the database opened in onCreateView, which opens a new one each time.
        database.close();
    }
}
