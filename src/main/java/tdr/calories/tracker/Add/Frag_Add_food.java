/*
 * Lists foods from the local SQLite database in a RecyclerView and lets the user narrow them by
 * category through a spinner and by name through a search box. onCreateView opens the database,
 * creates the list, adapter and views in khaibaoAnhXa, loads all foods with docDuLieu, then
 * attaches the search and sort listeners. listFood holds the rows of the current category:
 * docDuLieu refills it from food_en, and each keystroke filters it through AddFilter into a new
 * list given to the adapter. Category names come from category_en and are reread on every tap of
 * the sort label.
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

import tdr.calories.tracker.Food.CategoryFood;
import tdr.calories.tracker.Food.Food;
import tdr.calories.tracker.R;

public class Frag_Add_food extends Fragment {
    private RecyclerView recyclerView;
    /**
     * Kept as one object for the life of the view; docDuLieu clears and refills it rather than
     * replacing it.
     */
    private List<Food> listFood;
    private Add_Food_Adapter adapter;
    private SQLiteDatabase database;
    private Spinner spnCategory;
    private TextView txt_sort;
    private Context mContext;
    private SharedPreferences sharePre;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_food, container, false);
        mContext = getActivity();
        // The queries below expect the food_en and category_en tables to exist in this file.
        database = mContext.openOrCreateDatabase("database.sqlite", Context.MODE_PRIVATE, null);
        sharePre = mContext.getSharedPreferences("my_share_preferenc", Context.MODE_PRIVATE);

        // Must come before docDuLieu, which uses listFood and adapter created here.
        khaibaoAnhXa(view);
        // 9999 loads every category
        docDuLieu(9999);
        xulySearchView(view);
        xulyTextSort();
        return view;
    }

    /**
     * Turns the sort label into the trigger for the spinner; each tap rebuilds the spinner's
     * entries and listener and then opens it.
     */
    private void xulyTextSort() {
        txt_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSpinner();
                // performClick opens the drop-down just as a direct tap on the spinner would.
                spnCategory.performClick();
            }

            // list_name and list are filled in step, so a spinner position indexes both; position
            // 0 is the "all" entry whose id is 9999.
            private void showSpinner() {
                List<String> list_name = new ArrayList<>();
                final List<CategoryFood> list = new ArrayList<>();

                Cursor cursor = database.query("category_en",
                        new String[]{"id", "cate_name"},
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
                        // Example: position 1 loads foods whose c_id matches the first row of
                        // category_en, and position 0 passes 9999 and loads every food.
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
                // Returning false lets the SearchView handle submit itself; only text changes
                // filter.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Filters listFood, so search results are limited to the category currently
                // loaded.
                AddFilter filter = new AddFilter(listFood, adapter);
                // The two filter steps are called directly instead of Filter.filter, so matching
                // runs synchronously and the list updates before this returns.
                filter.publishResults(s, filter.performFiltering(s));
                return true;
            }
        });
    }

    /**
     * Fills listFood with the foods of one category, or all foods for 9999, reading columns by
     * position as id, category id, English name, calories, fat, protein and carbs.
     */
    private void docDuLieu(int cateID) {
        Cursor cursor;

             // Other ids are passed as a bound parameter to a LIKE match; when none match, the
             // list ends up empty.
             if (cateID == 9999)
                 cursor = database.query("food_en",
                         null,
                         null, null, null, null, null);
             else
                 cursor = database.query("food_en",
                         null,
                         "c_id LIKE ?", new String[]{""+cateID}, null, null, null);
        // Cleared in place and handed back to the adapter, which a search leaves on its own list.
        listFood.clear();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            int loai_id = cursor.getInt(1);
            String name_en = cursor.getString(2);
            float calories = cursor.getFloat(3);
            float fat = cursor.getFloat(4);
            float protein = cursor.getFloat(5);
            float carb = cursor.getFloat(6);

            listFood.add(new Food(id, loai_id, name_en, calories, fat, protein, carb, 0));
        }
        cursor.close();

        adapter.setList(listFood);
        // Redraws everything, since both the size and the contents of the list may have changed.
        adapter.notifyDataSetChanged();
    }

    private void khaibaoAnhXa(View view) {

        txt_sort=view.findViewById(R.id.txtsort);
        listFood = new ArrayList<>();

        recyclerView = view.findViewById(R.id.recyclerView);
        adapter = new Add_Food_Adapter(mContext, listFood);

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
