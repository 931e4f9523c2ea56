/*
 * Shows the actions of one category, read from the action table, in a RecyclerView with a search
 * box and a sort popup in the options menu. onCreateView opens the database, takes the category id
 * from the fragment arguments, builds listAction and Action_Adapter in khaibaoAnhXa and then fills
 * the list in docDuLieu. listAction always holds every row of the category. Searching hands the
 * adapter a filtered copy through ActionFilter, while sorting reorders listAction in place and
 * hands it back to the adapter.
 */
package tdr.calories.tracker.Action;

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

public class Frag_Action extends Fragment{

	private Context mContext;
	private SQLiteDatabase database;
	private SharedPreferences sharePre;

	private RecyclerView recyclerView;
	private Action_Adapter adapter;

	private List<MyAction> listAction;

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

		// The caller must set fragment arguments; if the key is missing, the category id is 0.
		int id_c = getArguments().getInt("id_sent_to_new", 0);

		// Without this, onCreateOptionsMenu is never called for this fragment, so no search or
		// sort items appear.
		setHasOptionsMenu(true);
		khaibaoAnhXa(view);
		docDuLieu(id_c);
		return view;
	}

	private void docDuLieu(int id_c) {
		// The id is bound as a string and matched with LIKE. For a plain number with no wildcard
		// this selects rows whose c_id equals it, e.g. id_c 3 matches c_id 3 but not 13.
		Cursor cursor = database.query("action", null, "c_id LIKE ?",
				new String[] { id_c + "" }, null, null, null);
		listAction.clear();

		// Columns are read by position: 0 id, 1 category id, 2 the float code that KcalCompare
		// sorts by and the calculator multiplies, 3 name, 4 description.
		while (cursor.moveToNext()) {
			int id = cursor.getInt(0);
			int c_id = cursor.getInt(1);
			float code = cursor.getFloat(2);
			String name = cursor.getString(3);
			String des = cursor.getString(4);

			MyAction c = new MyAction(id, c_id, code, name, des,9);
			listAction.add(c);
		}
		cursor.close();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflate the menu; this adds items to the action bar if it is present.

		inflater.inflate(R.menu.menu_food, menu);
		final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
		final SearchView searchView = (SearchView) MenuItemCompat.getActionView(myActionMenuItem);
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String newText) {
				// A new filter is built on every keystroke and run synchronously by calling both
				// methods directly. The adapter then shows the filtered list, while listAction keeps
				// every row.
				ActionFilter filter = new ActionFilter(listAction, adapter);
				filter.publishResults(newText,
						filter.performFiltering(newText));
				return true;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				// Closes the search view before collapsing its menu item. Returning false leaves
				// the submit to SearchView's default handling.
				if (!searchView.isIconified()) {
					searchView.setIconified(true);

				}
				MenuItemCompat.collapseActionView(myActionMenuItem);
				return false;
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.action_sort:
				// The popup is anchored to the toolbar view of the sort item, looked up in the
				// activity.
				View view = getActivity().findViewById(R.id.action_sort);
				PopupMenu popup = new PopupMenu(mContext, view);
				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.menu_sort_action, popup.getMenu());
				popup.setOnMenuItemClickListener(new MyMenuItemClickListener(0));
				popup.show();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Sorts listAction in place and hands it back to the adapter. After a search, this shows the
	 * full list again, since setList replaces the filtered one.
	 */
	class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
		private int pos;
		public MyMenuItemClickListener(int pos) {
			this.pos = pos;
		}

		@Override
		public boolean onMenuItemClick(MenuItem menuItem) {
			// action_sort_name2 and action_sort_kcal sort descending, and action_sort_name and
			// action_sort_kcal2 sort ascending.
			switch (menuItem.getItemId()) {
				case R.id.action_sort_name2:
					Collections.sort(listAction, new NameCompare(-1));
					adapter.setList(listAction);
					adapter.notifyDataSetChanged();
					return true;
				case R.id.action_sort_name:
					Collections.sort(listAction, new NameCompare(1));
					adapter.setList(listAction);
					adapter.notifyDataSetChanged();
					return true;
				case R.id.action_sort_kcal:
					Collections.sort(listAction, new KcalCompare(-1));
					adapter.setList(listAction);
					adapter.notifyDataSetChanged();
					return true;

				case R.id.action_sort_kcal2:
					Collections.sort(listAction, new KcalCompare(1));
					adapter.setList(listAction);
					adapter.notifyDataSetChanged();
					return true;
				default:
			}
			return false;
		}
	}
	/**
	 * Orders by name with String.compareTo, which is case-sensitive, so "Zumba" sorts before
	 * "aerobics". thamso 1 gives ascending order and -1 gives descending.
	 */
	public class NameCompare implements Comparator<MyAction> {
		private int thamso;

		public NameCompare(int thamso) {
			this.thamso = thamso;
		}

		public int compare(final MyAction record1, final MyAction record2) {
			final String a = record1.getName_a();
			final String b = record2.getName_a();

			return thamso * a.compareTo(b);
		}
	}
	/**
	 * Orders by the code column with Float.compare. Multiplying by thamso -1 flips the sign and so
	 * the order, e.g. codes 3.5 and 8.0 then put 8.0 first.
	 */
	public class KcalCompare implements Comparator<MyAction> {
		private int thamso;

		public KcalCompare(int thamso) {
			this.thamso = thamso;
		}

		public int compare(final MyAction record1, final MyAction record2) {
			final float a = record1.getCode();
			final float b = record2.getCode();
			return thamso  * Float.compare(a, b) ;
		}
	}

	/**
	 * Must run before docDuLieu, because it creates listAction and the adapter that share the same
	 * list object.
	 */
	private void khaibaoAnhXa(View view) {
		listAction = new ArrayList<>();

		recyclerView = view.findViewById(R.id.recyclerView);
		adapter = new Action_Adapter(mContext, listAction);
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
