/*
 * Robolectric tests that drive the food and activity browsing screens the way a user would. setUp
 * completes the first run, and open taps a Home panel, then its add button, then a category row to
 * reach that category's foods or activities. The other helpers read the drawn titles (rows), type
 * into the toolbar SearchView (search), choose an order from the sort popup (sort), fill a
 * calculator dialog (enter) and press calculate (kcal). Each read lays the list out again first,
 * because a RecyclerView only has child views for rows it has laid out.
 */
package tdr.calories.tracker;

import android.app.Dialog;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import tdr.calories.tracker.Action.FragA_Category;
import tdr.calories.tracker.Action.Frag_Action;
import tdr.calories.tracker.Action.Frag_Caculate_Action;
import tdr.calories.tracker.Food.Frag_Category;
import tdr.calories.tracker.Food.Frag_Food;
import tdr.calories.tracker.MainActivity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tdr.calories.tracker.App.*;

/** Food and activity calories, with search, sort and the kcal calculator. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /** Opens a Home panel, taps its button, then the category row at the given position. */
    private static List<String> open(MainActivity main, int panel, int button, int category) {
        // The panel tap reveals the buttons inside it, and only then can the button tap open the
        // category list, so the order of these two taps matters.
        tap(main.findViewById(R.id.main_content), panel);
        tap(main.findViewById(R.id.main_content), button);
        // The category titles are read here, while the category list is still the shown fragment;
        // after the click it is replaced.
        List<String> categories = rows(main);
        ((RecyclerView) shown(main).getView()).getChildAt(category).performClick();
        // Lets the fragment transaction committed by the adapter's click run before the caller
        // inspects the screen.
        idle(1);
        return categories;
    }

    /** The titles the shown list draws, laid out tall enough for all of its rows. */
    private static List<String> rows(MainActivity main) {
        // Assumes the shown fragment's root view is the RecyclerView itself; the cast fails for a
        // screen that wraps its list in another view.
        RecyclerView list = (RecyclerView) shown(main).getView();
        // Measuring with at most 5000 px and laying out at 5000 px makes the RecyclerView bind
        // every row at once, so getChildCount covers the whole list rather than just the visible
        // rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getWidth(), 5000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString()
                    .replace(" (100g)", ""));
        // Fails here if some adapter items got no view, rather than letting a shortened list be
        // compared later.
        assertEquals(list.getAdapter().getItemCount(), titles.size());
        return titles;
    }

    private static Menu actionBar(MainActivity main) {
        // The menu is read from the AppCompat action bar Toolbar, found by its androidx id.
        return ((Toolbar) main.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }

    private static List<String> search(MainActivity main, String text) {
        // The item is expanded before setQuery so the SearchView is open. Passing false only
        // raises the text-change listener and does not submit the query.
        actionBar(main).findItem(R.id.action_search).expandActionView();
        ((SearchView) actionBar(main).findItem(R.id.action_search).getActionView()).setQuery(text, false);
        idle(1);
        return rows(main);
    }

    /** Taps the sort button in the action bar, then the popup's row at the given position. */
    private static List<String> sort(MainActivity main, int position) {
        tap(main.getWindow().getDecorView(), R.id.action_sort);
        // The sort button opens a popup window whose content is a ListView, so performItemClick at
        // a position chooses that order. Positions 0 to 3 mean name ascending, name descending,
        // value descending and value ascending, as eachSortOrderReordersTheList shows.
        ListView popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.performItemClick(null, position, 0);
        idle(1);
        return rows(main);
    }

    /**
     * Opens the dialog behind a calculator field, types into its R.id.edit box, checks a unit
     * radio button unless radio is 0, and presses OK. The dialog is returned so a test can check
     * whether bad input kept it open.
     */
    private static Dialog enter(View screen, int label, String text, int radio) {
        tap(screen, label);
        Dialog d = dialog();
        type(d, R.id.edit, text);
        if (radio != 0)
            check(d, radio);
        ok(d);
        return d;
    }

    private static String kcal(View screen) {
        tap(screen, R.id.card_caculator);
        idle(1);
        // Reads the text written into txt_result once the calculate card has been tapped.
        return ((TextView) screen.findViewById(R.id.txt_result)).getText().toString();
    }

    @Test
    public void foodCaloriesListsACategorysFoodsWithSearchAndSort() {
        MainActivity main = setUp();
        List<String> categories = open(main, R.id.lin_food, R.id.float_add1_income, 0);
        assertEquals(Arrays.asList("Fruits", "Vegetables", "Meat and Fish", "Dairy and Eggs", "Grains and Bread"),
                categories);
        assertTrue(shown(main) instanceof Frag_Food);
        assertEquals(Arrays.asList("Apple", "Banana", "Orange", "Strawberries", "Grapes"), rows(main));
        View apple = ((RecyclerView) shown(main).getView()).getChildAt(0);
        assertEquals("52.0", ((TextView) apple.findViewById(R.id.kcal)).getText().toString());
        assertEquals("0.26 g", ((TextView) apple.findViewById(R.id.protein)).getText().toString());
        assertTrue(main.findViewById(R.id.action_sort).isShown());
        // "an" is matched as a substring anywhere in a title, so Banana and Orange match and the
        // other three foods do not.
        assertEquals(Arrays.asList("Banana", "Orange"), search(main, "an"));
        // The sort returns all five rows, not just the two search matches, ordered by kcal from
        // high to low: Banana at 89 comes before Apple at 52.
        assertEquals(Arrays.asList("Banana", "Grapes", "Apple", "Orange", "Strawberries"), sort(main, 2));
        // One pop is enough, because open added the foods screen to the back stack on top of the
        // categories.
        main.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(shown(main) instanceof Frag_Category);
    }

    @Test
    public void activityCaloriesComputesKcalForTheWeightAndMinutesEntered() {
        MainActivity main = setUp();
        List<String> categories = open(main, R.id.lin_exercise, R.id.float_1, 0);
        assertEquals(Arrays.asList("Walking and Running", "Cycling", "Sports", "Gym and Fitness"), categories);
        assertTrue(shown(main) instanceof Frag_Action);
        assertEquals(6, rows(main).size());
        assertTrue(main.findViewById(R.id.action_sort).isShown());
        // Name ascending puts Jogging before both Running rows.
        assertEquals(Arrays.asList("Jogging", "Running, 6 mph", "Running, 8 mph"), sort(main, 0).subList(0, 3));
        // "run" matches "Running" regardless of case and keeps the rows in name order.
        assertEquals(Arrays.asList("Running, 6 mph", "Running, 8 mph"), search(main, "run"));
        // Narrowing the search to "jog" leaves Jogging as row 0, which is then tapped.
        search(main, "jog");
        ((RecyclerView) shown(main).getView()).getChildAt(0).performClick();
        idle(1);
        assertTrue(shown(main) instanceof Frag_Caculate_Action);
        View screen = shown(main).getView();
        assertEquals("Jogging", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        // With no radio button checked, the weight keeps the lb unit and is shown as "150 lb".
        enter(screen, R.id.edit_weight, "150", 0);
        enter(screen, R.id.edit_min, "30", 0);
        assertEquals("150 lb", ((TextView) screen.findViewById(R.id.edit_weight)).getText().toString());
        // Minutes are shown with a " min" suffix once entered.
        assertEquals("30 min", ((TextView) screen.findViewById(R.id.edit_min)).getText().toString());
        // 7.0 MET * 0.5 h * 68.04 kg (150 lb)
        assertEquals("238.14 kcal", kcal(screen));
    }

    @Test
    public void searchIgnoresCaseMatchesPartsAndAnEmptyQueryShowsAll() {
        MainActivity main = setUp();
        open(main, R.id.lin_food, R.id.float_add1_income, 0);
        assertEquals(Arrays.asList("Apple"), search(main, "APP"));
        // "s" also matches in the middle of a title, so Grapes is listed along with Strawberries.
        assertEquals(Arrays.asList("Strawberries", "Grapes"), search(main, "s"));
        // A query that matches nothing leaves an empty list rather than the full one.
        assertEquals(0, search(main, "kiwi").size());
        assertEquals(5, search(main, "").size());
        // Two pops are needed to get back to Home: the first leaves the foods screen, the second
        // the category list, because open starts from the Home panels.
        main.getSupportFragmentManager().popBackStackImmediate();
        main.getSupportFragmentManager().popBackStackImmediate();
        // Position 2 of the activity categories is Sports, the third title listed by the second
        // test.
        open(main, R.id.lin_exercise, R.id.float_1, 2);
        assertEquals(Arrays.asList("Tennis"), search(main, "TEN"));
        assertEquals(Arrays.asList("Basketball", "Volleyball"), search(main, "ball"));
        assertEquals(6, search(main, "").size());
    }

    @Test
    public void eachSortOrderReordersTheList() {
        MainActivity main = setUp();
        open(main, R.id.lin_food, R.id.float_add1_income, 0);
        assertEquals(Arrays.asList("Apple", "Banana", "Grapes", "Orange", "Strawberries"), sort(main, 0));
        assertEquals(Arrays.asList("Strawberries", "Orange", "Grapes", "Banana", "Apple"), sort(main, 1));
        assertEquals(Arrays.asList("Banana", "Grapes", "Apple", "Orange", "Strawberries"), sort(main, 2));
        // Value ascending is the exact reverse of value descending here, for example Banana moving
        // from first to last.
        assertEquals(Arrays.asList("Strawberries", "Orange", "Apple", "Grapes", "Banana"), sort(main, 3));
        main.getSupportFragmentManager().popBackStackImmediate();
        main.getSupportFragmentManager().popBackStackImmediate();
        // Sports has six activities, listed here by name.
        open(main, R.id.lin_exercise, R.id.float_1, 2);
        List<String> byName = Arrays.asList("Badminton", "Basketball", "Golf", "Soccer", "Tennis", "Volleyball");
        assertEquals(byName, sort(main, 0));
        List<String> reversed = new ArrayList<>(byName);
        Collections.reverse(reversed);
        assertEquals(reversed, sort(main, 1));
        // METs: Tennis 7.3, Soccer 7.0, Basketball 6.5, Badminton 5.5, Golf 4.8, Volleyball 3.0
        assertEquals(Arrays.asList("Tennis", "Soccer", "Basketball", "Badminton", "Golf", "Volleyball"), sort(main, 2));
        assertEquals(Arrays.asList("Volleyball", "Golf", "Badminton", "Basketball", "Soccer", "Tennis"), sort(main, 3));
    }

    @Test
    public void kcalUsesKilogramsWhetherTheWeightIsEnteredInLbOrKg() {
        MainActivity main = setUp();
        open(main, R.id.lin_exercise, R.id.float_1, 3);
        ((RecyclerView) shown(main).getView()).getChildAt(3).performClick();
        idle(1);
        View screen = shown(main).getView();
        // Nothing entered yet: 75 kg shown in lb, 60 min; Rope jumping is 11.8 MET.
        assertEquals("165.35 lb", ((TextView) screen.findViewById(R.id.edit_weight)).getText().toString());
        // Before anything is entered: 11.8 MET × 1 h × 75 kg = 885.0 kcal, with the 75 kg shown as
        // 165.35 lb.
        assertEquals("885.0 kcal", kcal(screen));
        // A lone "." is not a number, so OK leaves the dialog showing.
        assertTrue(enter(screen, R.id.edit_weight, ".", 0).isShowing());
        // Checking the kg radio button makes 80 read as kilograms: 11.8 × 1 h × 80 kg = 944.0
        // kcal.
        enter(screen, R.id.edit_weight, "80", R.id.radio_kg);
        assertEquals("80 kg", ((TextView) screen.findViewById(R.id.edit_weight)).getText().toString());
        assertEquals("944.0 kcal", kcal(screen));
        enter(screen, R.id.edit_weight, "100", R.id.radio_lb);
        enter(screen, R.id.edit_min, "15", 0);
        // 100 lb = 45.36 kg; 11.8 * 0.25 * 45.36
        assertEquals("133.81 kcal", kcal(screen));
        // The weight is saved under "myweight" in kilograms, so 100 lb is stored as about 45.36.
        assertEquals(45.36f, main.getSharedPreferences("my_share_preferenc", 0).getFloat("myweight", 0), 0.001f);
    }
}
