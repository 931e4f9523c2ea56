/*
 * Lists food categories: it opens the app's local SQLite database, reads every row of category_en
 * into CategoryFood items and shows them in a vertical RecyclerView. onCreateView must call
 * khaibaoAnhXa before docDuLieu, because docDuLieu fills listCate and notifies the adapter that
 * khaibaoAnhXa creates; in the other order both would still be null. The database stays open for
 * the life of the view.
 */
package tdr.calories.tracker.Food;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tdr.calories.tracker.R;

public class Frag_Category extends Fragment {
    List<CategoryFood> listCate;
    private CategoryFood_Adapter adapter;
    private RecyclerView recyclerView;
    private SQLiteDatabase database;
    private Context mContext;
    private SharedPreferences sharePre;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v=inflater.inflate(R.layout.frag__food_calories, container, false);
        mContext=getActivity();
        database = mContext.openOrCreateDatabase("database.sqlite", Context.MODE_PRIVATE, null);
        sharePre=mContext.getSharedPreferences("my_share_preferenc", Context.MODE_PRIVATE);

        khaibaoAnhXa(v);
        docDuLieu();



        return v;
    }


    private void docDuLieu() {
        // Reads every row; column 0 is taken as the id and column 1 as the name.
        Cursor cursor = database.query("category_en", null, null, null, null, null, null);
        // Cleared first so that a second read does not add every category twice.
        listCate.clear();

        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String name = cursor.getString(1);
            // Every category gets the same drawable icon.
            listCate.add(new CategoryFood(id,name,R.drawable.icon));
        }
        cursor.close();
        // The list was filled after it was handed to the adapter, so the adapter is told to
        // redraw.
        adapter.notifyDataSetChanged();
    }

    private void khaibaoAnhXa(View v) {
        // A new list is made each time the view is created and passed to the new adapter.
        listCate =new ArrayList<>();
        recyclerView=v.findViewById(R.id.recyclerView);
        adapter=new CategoryFood_Adapter (mContext, listCate);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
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
