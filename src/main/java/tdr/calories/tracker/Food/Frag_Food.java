/*
 * Shows the foods of one category, read from the food_en table of the local SQLite database, with
 * a search box and a sort menu in the options bar. The category id arrives in the fragment
 * arguments; docDuLieu fills listFood, the list object Food_Adapter was built with, and then
 * notifies the adapter. Searching runs FoodFilter over listFood and points the adapter at the
 * matches, while sorting reorders listFood itself and points the adapter back at it. The database
 * opened in onCreateView is closed in onDestroyView.
 */
package tdr.calories.tracker.Food;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tdr.calories.tracker.R;

public class Frag_Food extends Fragment {
    private List<Food> listFood;
    private Food_Adapter adapter;
    private RecyclerView recyclerView;
    private SQLiteDatabase database;
    private Context mContext;
    private SharedPreferences sharePre;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v=inflater.inflate(R.layout.frag__food_calories, container, false);
        mContext=getActivity();
        database = mContext.openOrCreateDatabase("database.sqlite", Context.MODE_PRIVATE, null);
        sharePre=mContext.getSharedPreferences("my_share_preferenc", Context.MODE_PRIVATE);

        Bundle bundle =getArguments();
        // The fragment must be created with arguments, since getInt is called on the result
        // directly; a missing key gives category 0.
        int id= bundle.getInt("id_sent_to_new",0);

        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
        // Must run before docDuLieu, which uses the listFood and adapter created there.
        khaibaoAnhXa(v);
        docDuLieu(id);




        return v;
    }

    private void docDuLieu(int id_c) {
        // The id is passed as text; with a digits-only pattern LIKE acts as an equality test, so
        // id 3 matches c_id 3 but not 13.
        Cursor cursor = database.query("food_en", null, "c_id LIKE ?", new String[]{id_c+""}, null, null, null);

        listFood.clear();
        while (cursor.moveToNext()) {
            // Columns are read by position, so the table's columns must be in the order id, c_id,
            // name, kcal, fat, protein, carb.
            int id = cursor.getInt(0);
            int c_id = cursor.getInt(1);
            String name = cursor.getString(2);
            float kcal = cursor.getFloat(3);
            float fat = cursor.getFloat(4);
            float protein = cursor.getFloat(5);
            float carb = cursor.getFloat(6);


            Food s = new Food(id, c_id, name, kcal, fat, protein, carb, 9);

            listFood.add(s);
        }

        cursor.close();
        adapter.notifyDataSetChanged();
    }

    private void khaibaoAnhXa(View v) {
        listFood =new ArrayList<>();
        recyclerView=v.findViewById(R.id.recyclerView);
        adapter=new Food_Adapter(mContext, listFood);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.menu_food,menu);

        // The search item's action view is the appcompat SearchView declared in menu_food.
        final MenuItem myActionMenuItem = menu.findItem( R.id.action_search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(myActionMenuItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // On submit the search box is closed and the item collapsed; the list keeps
                // whatever the last text change filtered.
                if( ! searchView.isIconified()) {
                    searchView.setIconified(true);
                }
                MenuItemCompat.collapseActionView(myActionMenuItem);
                // Returning false lets the SearchView carry on with its default submit handling.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String s) {

                // Filters the full listFood on each keystroke and runs both filter steps directly
                // on this thread, so the list updates right away; an empty query matches every
                // title.
                FoodFilter filter =new FoodFilter(listFood,adapter);
                filter.publishResults(s,filter.performFiltering(s)) ;
                return true;
            }
        });



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId()== R.id.action_sort){
            // The popup is anchored on the sort button's view, which is looked up in the
            // activity's view tree.
            View view=getActivity().findViewById(R.id.action_sort);
            PopupMenu menu=new PopupMenu(mContext,view);
            menu.getMenuInflater().inflate(R.menu.menu_popup,menu.getMenu());
            menu.setOnMenuItemClickListener(new MyMenuItemClickListener(0));
            menu.show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps the four sort entries of menu_popup to a comparator and a direction.
     */
    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        private int pos;

        public MyMenuItemClickListener(int pos){this.pos=pos;}

        @Override
        public boolean onMenuItemClick(final MenuItem menuItem) {

            switch (menuItem.getItemId()){
                case R.id.action_sort_name:

                    // Sorts listFood in place, which is the unfiltered list, and resets the
                    // adapter to it, so sorting clears any search.
                    Collections.sort(listFood,new NameCompare(1));
                    adapter.setList(listFood);
                    adapter.notifyDataSetChanged();
                    return true;
                case R.id.action_sort_name2:
                    // -1 reverses the name order, so Z comes before A.
                    Collections.sort(listFood,new NameCompare(-1));
                    adapter.setList(listFood);
                    adapter.notifyDataSetChanged();
                    return true;
                case R.id.action_sort_kcal:

                    // -1 puts the highest kcal first; the kcal2 entry below passes 1 to put the
                    // lowest first.
                    Collections.sort(listFood,new KcalCompare(-1));
                    adapter.setList(listFood);
                    adapter.notifyDataSetChanged();
                    return true;
                case R.id.action_sort_kcal2:
                    Collections.sort(listFood,new KcalCompare(1));
                    adapter.setList(listFood);
                    adapter.notifyDataSetChanged();
                    return true;
                default:
                    break;
            }
            // Other items are not consumed, so they pass on to other handlers.
            return false;
        }

    }

    /**
     * Multiplies the comparison by thamso: 1 keeps ascending order and -1 flips it. For 100 and
     * 250 kcal, Float.compare gives -1; times -1 that becomes 1, so the 250 kcal food sorts first.
     */
    public class KcalCompare  implements Comparator<Food>{
        private int thamso;
        public KcalCompare(int thamso)
        {
            this.thamso = thamso;
        }

        @Override
        public int compare(final Food record1, final Food record2)
        {
            final int compare =  Float.compare(record1.getKcal(), record2.getKcal());
            return  this.thamso * compare;

        }
    }
    public class NameCompare  implements Comparator<Food>{
        private int thamso;
        public NameCompare(int thamso)
        {
            this.thamso = thamso;
        }

        @Override
        public int compare(final Food record1, final Food record2)
        {
            // String.compareTo is case-sensitive, so capitalised titles come before lower-case
            // ones; for example, "Zucchini" sorts before "apple".
            final int compare =  record1.getTitle().compareTo(record2.getTitle());
            return  this.thamso * compare;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the database opened in onCreateView, which opens a new one each time.
        database.close();
    }
}
