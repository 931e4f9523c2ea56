/*
 * Robolectric tests that drive Home into the add-food and add-exercise screens, narrow each list
 * by category and search, log an entry through a row's dialog, and then check both the stored
 * add_food or add_exercise row and what Home shows after returning. Each test starts from setUp()
 * and uses the private helpers in a fixed order: open reaches the screen, pick and search filter
 * its RecyclerView, add opens one row's dialog, and home pops back. The counts 25 and 23 are the
 * full list sizes each screen starts with, before any filter.
 */
package tdr.calories.tracker;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tdr.calories.tracker.Add.Frag_Add_Activity;
import tdr.calories.tracker.Add.Frag_Add_food;
import tdr.calories.tracker.MainActivity.HienTDate;
import tdr.calories.tracker.MainActivity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static tdr.calories.tracker.App.*;

/** Logging a food and an exercise, with their search, categories and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class LogTest {

    /**
     * Taps the panel and then its button, both looked up in main_content, and returns the view of
     * whatever fragment is shown afterwards, so callers can assert its type.
     */
    private static View open(MainActivity main, int panel, int button) {
        tap(main.findViewById(R.id.main_content), panel);
        tap(main.findViewById(R.id.main_content), button);
        return shown(main).getView();
    }

    private static RecyclerView list(View root, int id) {
        return root.findViewById(id);
    }

    /** The text of view id in row i of the list, as its adapter binds it. */
    private static String row(RecyclerView rv, int i, int id) {
        // Creates and binds a fresh holder instead of reading a laid-out child, so this works even
        // when the RecyclerView has never been measured.
        RecyclerView.Adapter a = rv.getAdapter();
        // The view type of position i is passed so an adapter with several row layouts inflates
        // the matching one.
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return ((TextView) h.itemView.findViewById(id)).getText().toString();
    }

    private static int count(View screen) {
        // The adapter's item count reflects the current category and search even though no rows
        // are laid out.
        return list(screen, R.id.recyclerView).getAdapter().getItemCount();
    }

    /** Taps the category label and picks entry i of the spinner's dialog. */
    private static void pick(View screen, int i) {
        // The spinner's choices appear as an AlertDialog list, and clicking position i with a null
        // view is enough for its listener; the idle call lets the list refresh before callers
        // count.
        tap(screen, R.id.txtsort);
        ((androidx.appcompat.app.AlertDialog) dialog()).getListView().performItemClick(null, i, i);
        idle(1);
    }

    private static void search(View screen, String query) {
        ((SearchView) screen.findViewById(R.id.search_view)).setQuery(query, false);
        idle(1);
    }

    /** Taps the add button of row i and returns the dialog it opens. */
    private static Dialog add(View screen, int i) {
        // findViewHolderForAdapterPosition finds only holders that are already laid out, so the
        // list is first measured and laid out at a fixed 1080x1920; without this the lookup yields
        // null.
        RecyclerView rv = list(screen, R.id.recyclerView);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // The row's img_add_del icon opens the add dialog for that item.
        rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.img_add_del).performClick();
        idle(1);
        return dialog();
    }

    private static View home(MainActivity main) {
        // Pops the add screen off the back stack at once so Home is shown again and its lists can
        // be checked for the new row.
        main.getSupportFragmentManager().popBackStackImmediate();
        idle(1);
        return shown(main).getView();
    }

    @Test
    public void logsAFoodThatHomeShowsUnderItsMeal() {
        MainActivity main = setUp();
        View screen = open(main, R.id.lin_food, R.id.float_add1_expense);
        assertTrue(shown(main) instanceof Frag_Add_food);
        assertEquals(25, count(screen));
        // Category index 1 is Fruits, which holds 5 foods.
        pick(screen, 1);
        assertEquals("Fruits", ((TextView) screen.findViewById(R.id.txtsort)).getText().toString());
        assertEquals(5, count(screen));
        // "ban" leaves one fruit, Banana, at position 0.
        search(screen, "ban");
        assertEquals(1, count(screen));
        Dialog d = add(screen, 0);
        type(d, R.id.text_netWeight, "150");
        type(d, R.id.txt_notes, "ripe");
        // Checking r2 stores meal 1, which Home labels Lunch.
        check(d, R.id.r2);
        ok(d);
        assertFalse(d.isShowing());
        // The row joins name, quantity as a real, meal index, note and today's HienTDate
        // timestamp.
        assertEquals("Banana|150.0|1|ripe|" + new HienTDate().get_Today(),
                query("SELECT name||'|'||quantity||'|'||meal||'|'||note||'|'||timestamp FROM add_food"));
        View home = home(main);
        RecyclerView meals = list(home, R.id.recyclerView_food);
        assertEquals(1, meals.getAdapter().getItemCount());
        assertEquals("Lunch", row(meals, 0, R.id.meal_item));
        // 150 g of banana at 89 kcal per 100 g.
        assertEquals("134 kcal", row(meals, 0, R.id.total_amount_parent));
        // The same 133.5 kcal, rounded to 134, is Home's food total in txt_food, shown without the
        // unit.
        assertEquals("134", ((TextView) home.findViewById(R.id.txt_food)).getText().toString());
    }

    @Test
    public void logsAnExerciseThatHomeShowsToday() {
        MainActivity main = setUp();
        View screen = open(main, R.id.lin_exercise, R.id.float_3);
        assertTrue(shown(main) instanceof Frag_Add_Activity);
        assertEquals(23, count(screen));
        // Category index 2 is Cycling with 5 exercises, and "bike" leaves only Stationary bike.
        pick(screen, 2);
        assertEquals("Cycling", ((TextView) screen.findViewById(R.id.txtsort)).getText().toString());
        assertEquals(5, count(screen));
        search(screen, "bike");
        assertEquals(1, count(screen));
        Dialog d = add(screen, 0);
        // edt_hour takes the hours and edt_name the minutes, so 1 h plus 30 m is stored as 90
        // minutes.
        type(d, R.id.edt_hour, "1");
        type(d, R.id.edt_name, "30");
        ok(d);
        assertFalse(d.isShowing());
        assertEquals("Stationary bike|90", query("SELECT name||'|'||minute FROM add_exercise"));
        View home = home(main);
        RecyclerView acts = list(home, R.id.recyclerView_Acts);
        assertEquals(1, acts.getAdapter().getItemCount());
        assertEquals("Stationary bike", row(acts, 0, R.id.title));
        // Home turns the stored 90 minutes back into hours and minutes.
        assertEquals("1h 30m", row(acts, 0, R.id.time));
        // 7 METs for 1.5 h at the profile's weight in kg.
        long kcal = Math.round(7 * 1.5 * Double.parseDouble(query("SELECT w FROM profile WHERE id = 0")));
        assertEquals(kcal + "", row(acts, 0, R.id.kcal));
        assertEquals(kcal + "", ((TextView) home.findViewById(R.id.txt_acti)).getText().toString());
    }

    @Test
    public void foodSearchIgnoresCaseMatchesPartsAndKeepsToTheCategory() {
        View screen = open(setUp(), R.id.lin_food, R.id.float_add1_expense);
        // Upper-case BREAD still matches the two bread entries, so matching ignores case.
        search(screen, "BREAD");
        assertEquals(2, count(screen));
        // An empty query restores the full list.
        search(screen, "");
        assertEquals(25, count(screen));
        search(screen, "bread");
        // Choosing a category after a search shows that category's foods, not the old matches.
        pick(screen, 2);
        assertEquals(5, count(screen));
        // Broccoli (100g) heads the list of category index 2.
        assertEquals("Broccoli (100g)", row(list(screen, R.id.recyclerView), 0, R.id.title));
        // "a" matches 4 of those 5 foods, and clearing it gives all 5 back, so the search stays
        // inside the chosen category.
        search(screen, "a");
        assertEquals(4, count(screen));
        search(screen, "");
        assertEquals(5, count(screen));
    }

    @Test
    public void exerciseSearchAndTheAllCategory() {
        View screen = open(setUp(), R.id.lin_exercise, R.id.float_3);
        // The spaces around YOGA are trimmed before matching, which leaves one entry.
        search(screen, " YOGA ");
        assertEquals(1, count(screen));
        search(screen, "walk");
        assertEquals(3, count(screen));
        // Category 3 holds 6 exercises, 2 of which match "ball".
        pick(screen, 3);
        search(screen, "ball");
        assertEquals(2, count(screen));
        search(screen, "");
        assertEquals(6, count(screen));
        // Picking All (index 0) while "ball" is typed shows all 23 exercises, so a category pick
        // drops the query's filter.
        search(screen, "ball");
        pick(screen, 0);
        assertEquals("All", ((TextView) screen.findViewById(R.id.txtsort)).getText().toString());
        assertEquals(23, count(screen));
    }

    @Test
    public void addFoodNeedsAQuantityAndStoresTheCheckedMeal() {
        View screen = open(setUp(), R.id.lin_food, R.id.float_add1_expense);
        Dialog d = add(screen, 0);
        // OK with an empty quantity keeps the dialog open and stores nothing.
        ok(d);
        assertTrue(d.isShowing());
        assertEquals("0", query("SELECT count(*) FROM add_food"));
        type(d, R.id.text_netWeight, "200");
        // r5 is stored as meal 4.
        check(d, R.id.r5);
        ok(d);
        assertEquals("Added", ShadowToast.getTextOfLatestToast());
        // The first row gets id 0; quantity holds 200.0 while cal keeps Apple's 52.0, with p, c
        // and f rounded here to two places and an empty note.
        assertEquals("0|1|200.0|Apple|1|0.26|13.81|0.17|52.0|4||" + new HienTDate().get_Today(),
                query("SELECT id||'|'||id_food||'|'||quantity||'|'||name||'|'||c_id||'|'||round(p,2)||'|'||round(c,2)||'|'||round(f,2)||'|'"
                        + "||cal||'|'||meal||'|'||note||'|'||timestamp FROM add_food"));
        // The next dialog shows Breakfast checked, and Breakfast is what it stores.
        d = add(screen, 1);
        type(d, R.id.text_netWeight, "100");
        ok(d);
        // Banana, id_food 2, gets the next id 1 and meal 0 for Breakfast.
        assertEquals("1|Banana|0", query("SELECT id||'|'||name||'|'||meal FROM add_food WHERE id_food = 2"));
    }

    @Test
    public void addExerciseNeedsHoursAndMinutesAndStoresTheirSum() {
        View screen = open(setUp(), R.id.lin_exercise, R.id.float_3);
        Dialog d = add(screen, 0);
        // Minutes alone, then hours alone, are both rejected, so each field must be filled.
        type(d, R.id.edt_name, "45");
        ok(d);
        type(d, R.id.edt_name, "");
        type(d, R.id.edt_hour, "1");
        ok(d);
        assertTrue(d.isShowing());
        assertEquals("0", query("SELECT count(*) FROM add_exercise"));
        // A 0 in hours counts as filled, so 0 h 45 m is accepted.
        type(d, R.id.edt_hour, "0");
        type(d, R.id.edt_name, "45");
        ok(d);
        assertFalse(d.isShowing());
        // Walking, slow is stored as 45 minutes, with c_id and id_exercise 1 and cal 2.8.
        assertEquals("0|1|45|Walking, slow|1|2.8|" + new HienTDate().get_Today(),
                query("SELECT id||'|'||c_id||'|'||minute||'|'||name||'|'||id_exercise||'|'||round(cal,2)||'|'||timestamp"
                        + " FROM add_exercise"));
        // 2 h 5 m is summed to 2 * 60 + 5 = 125 minutes.
        d = add(screen, 0);
        type(d, R.id.edt_hour, "2");
        type(d, R.id.edt_name, "5");
        ok(d);
        assertEquals("125", query("SELECT minute FROM add_exercise WHERE id = 1"));
    }
}
