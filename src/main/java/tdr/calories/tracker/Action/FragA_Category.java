/*
 * Lists the rows of the action_cate table as a vertical RecyclerView of categories. onCreateView
 * opens the app's SQLite database, then khaibaoAnhXa builds the empty list and its Cate_A_Adapter,
 * and only after that docDuLieu fills the list from a cursor and notifies the adapter. The list
 * object is shared with the adapter, so refilling it in place is what the RecyclerView shows.
 */
package tdr.calories.tracker.Action;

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

import tdr.calories.tracker.Food.CategoryFood;
import tdr.calories.tracker.R;

public class FragA_Category extends Fragment {
	private Context mContext;
	private SQLiteDatabase database;
	private SharedPreferences sharePre;

	private RecyclerView recyclerView;
	private Cate_A_Adapter adapter;

	List<CategoryFood> listCate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag__food_calories, container,
				false);

		mContext = getActivity();
		database = mContext.openOrCreateDatabase("database.sqlite",
				Context.MODE_PRIVATE, null);
		sharePre = mContext.getSharedPreferences("my_share_preferenc",
				Context.MODE_PRIVATE);

		khaibaoAnhXa(view);
		docDuLieu();
		return view;
	}

	/**
	 * Reads every row with no filter or order. Column 0 is taken as the id and column 1 as the
	 * name, and each category gets the same drawable icon. Clearing first keeps a reload from
	 * duplicating rows.
	 */
	private void docDuLieu() {
		Cursor cursor = database.query("action_cate", null, null, null, null,
				null, null);
		listCate.clear();

		while (cursor.moveToNext()) {
			int id = cursor.getInt(0);
			String name = cursor.getString(1);
			CategoryFood c = new CategoryFood(id, name, R.drawable.icon);
			listCate.add(c);
		}
		cursor.close();
		adapter.notifyDataSetChanged();
	}

	private void khaibaoAnhXa(View view) {
		listCate = new ArrayList<>();

		recyclerView = view.findViewById(R.id.recyclerView);
		adapter = new Cate_A_Adapter(mContext, listCate);
		LinearLayoutManager layout = new LinearLayoutManager(mContext,
				LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layout);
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
