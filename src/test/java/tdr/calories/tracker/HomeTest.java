/*
 * Robolectric tests of the Home screen after a full first run. Some tests log food and exercise
 * through the UI. Others insert add_food and add_exercise rows straight into the database by
 * copying a food_en or action row, then build a fresh MainActivity with home so that Home reads
 * those rows. The row helper lays a list out before asking for its holder, and menu opens a row's
 * edit popup to edit or delete the entry. The date comes from HienTDate, so rows inserted with
 * TODAY count as today and rows dated "01/01/2000" do not.
 */
package tdr.calories.tracker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;

import tdr.calories.tracker.Add.Frag_Add_Activity;
import tdr.calories.tracker.Add.Frag_Add_food;
import tdr.calories.tracker.MainActivity.First_Adapter;
import tdr.calories.tracker.MainActivity.HienTDate;
import tdr.calories.tracker.MainActivity.MainActivity;
import tdr.calories.tracker.Setting.Frag_Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tdr.calories.tracker.App.*;

/** Home with its totals, meals and exercises; editing and deleting logged items. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Uses the same MM/dd/yyyy form as the stored timestamps, so rows inserted with it fall on the
     * day Home shows.
     */
    private static final String TODAY = new HienTDate().get_Today();

    @Test
    public void homeShowsTodaysTotalsMealsExercisesAndPanels() {
        MainActivity main = setUp();
        View home = shown(main).getView();
        // With nothing logged yet, the remaining kcal must equal the goal.
        int goal = Integer.parseInt(text(home, R.id.txt_goal));
        assertEquals(goal, Integer.parseInt(text(home, R.id.txt_remain)));
        // Log 150 g of the first food (Apple, 52 kcal / 100 g) for lunch.
        tap(home, R.id.lin_food);
        tap(home, R.id.float_add1_expense);
        View add = shown(main).getView();
        assertTrue(shown(main) instanceof Frag_Add_food);
        // Tapping the first food's add icon opens the dialog that asks for grams and a meal.
        row(add, R.id.recyclerView, 0).findViewById(R.id.img_add_del).performClick();
        Dialog d = dialog();
        // 150 g of Apple at 52 kcal per 100 g gives 78 kcal.
        type(d, R.id.text_netWeight, "150");
        // r2 is the radio button for the meal that Home later labels Lunch.
        check(d, R.id.r2);
        ok(d);
        // Popping returns to Home, which now shows the new entry.
        main.getSupportFragmentManager().popBackStackImmediate();
        // Log 1 h 0 min of the first activity (Walking, slow, 2.8 MET) at 81.65 kg.
        tap(shown(main).getView(), R.id.lin_exercise);
        tap(shown(main).getView(), R.id.float_3);
        assertTrue(shown(main) instanceof Frag_Add_Activity);
        row(shown(main).getView(), R.id.recyclerView, 0).findViewById(R.id.img_add_del).performClick();
        d = dialog();
        // edt_name holds the minutes and edt_hour the hours, so 0 and 1 log 60 minutes: 2.8 × 1 ×
        // 81.65 = 228.6, shown as 229.
        type(d, R.id.edt_name, "0");
        type(d, R.id.edt_hour, "1");
        ok(d);
        main.getSupportFragmentManager().popBackStackImmediate();
        home = shown(main).getView();
        assertEquals("78", text(home, R.id.txt_food));
        assertEquals("229", text(home, R.id.txt_acti));
        // Burned kcal is added back and food is subtracted: goal − 78 + 229.
        assertEquals("" + (goal - 78 + 229), text(home, R.id.txt_remain));
        View meal = row(home, R.id.recyclerView_food, 0);
        assertEquals("Lunch", text(meal, R.id.meal_item));
        assertEquals("78 kcal", text(meal, R.id.total_amount_parent));
        assertEquals("Apple", text(row(meal, R.id.horizontal_list, 0), R.id.name_transaction));
        View act = row(home, R.id.recyclerView_Acts, 0);
        assertEquals("Walking, slow", text(act, R.id.title));
        // Durations are shown as hours and two-digit minutes.
        assertEquals("1h 00m", text(act, R.id.time));
        // Panels: each opens alone and closes on a second tap.
        View food = home.findViewById(R.id.m_floating), exercise = home.findViewById(R.id.m_quanlyDanhmuc),
                account = home.findViewById(R.id.m_acount);
        tap(home, R.id.lin_food);
        tap(home, R.id.lin_exercise);
        // Opening the exercise panel closes the food panel.
        assertEquals(View.GONE, food.getVisibility());
        assertEquals(View.VISIBLE, exercise.getVisibility());
        tap(home, R.id.lin_weight);
        assertEquals(View.GONE, exercise.getVisibility());
        assertEquals(View.VISIBLE, account.getVisibility());
        tap(home, R.id.lin_weight);
        assertEquals(View.GONE, account.getVisibility());
        tap(home, R.id.lin_setting);
        // lin_setting opens the settings screen instead of a panel.
        assertTrue(shown(main) instanceof Frag_Setting);
    }

    @Test
    public void editAndDeleteALoggedFood() {
        MainActivity main = setUp();
        food(0, 1, 150, 0, TODAY);
        food(1, 2, 100, 0, TODAY);
        main = home();
        menu(row(row(main.findViewById(R.id.main_content), R.id.recyclerView_food, 0), R.id.horizontal_list, 0), 0);
        Dialog d = dialog();
        // OK with an empty field keeps the dialog open, and "." does the same; the quantity stays
        // 150 in add_food.
        ok(d);
        assertTrue(d.isShowing());
        type(d, R.id.edt_name, ".");
        ok(d);
        assertTrue(d.isShowing());
        assertEquals(150, Float.parseFloat(query("SELECT quantity FROM add_food WHERE id = 0")), 0);
        type(d, R.id.edt_name, "200");
        ok(d);
        // A valid number is written to add_food at once.
        assertEquals(200, Float.parseFloat(query("SELECT quantity FROM add_food WHERE id = 0")), 0);
        View meal = row(main.findViewById(R.id.main_content), R.id.recyclerView_food, 0);
        assertEquals("200 g", text(row(meal, R.id.horizontal_list, 0), R.id.amount_kg));
        // 200 g × 52 / 100 = 104; the label ends with a space.
        assertEquals("104 ", text(row(meal, R.id.horizontal_list, 0), R.id.amount_transaction));
        // 104 for Apple plus Banana's 89 for 100 g gives 193.
        assertEquals("193", text(main.findViewById(R.id.main_content), R.id.txt_food));
        // Item 1 opens a confirmation dialog, and its neutral button performs the delete.
        menu(row(meal, R.id.horizontal_list, 1), 1);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle(1);
        assertNull(query("SELECT id FROM add_food WHERE id = 1"));
        // After the delete only Apple's 104 is left in the food total.
        assertEquals("104", text(main.findViewById(R.id.main_content), R.id.txt_food));
        meal = row(main.findViewById(R.id.main_content), R.id.recyclerView_food, 0);
        assertEquals(1, ((RecyclerView) meal.findViewById(R.id.horizontal_list)).getAdapter().getItemCount());
    }

    @Test
    public void editAndDeleteALoggedExercise() {
        MainActivity main = setUp();
        exercise(0, 4, 30, TODAY);
        exercise(1, 1, 60, TODAY);
        main = home();
        View content = main.findViewById(R.id.main_content);
        menu(row(content, R.id.recyclerView_Acts, 0), 0);
        Dialog d = dialog();
        // Minutes alone with the hour field left empty are rejected, and the dialog stays open.
        type(d, R.id.edt_name, "15");
        ok(d);
        assertTrue(d.isShowing());
        type(d, R.id.edt_hour, "1");
        ok(d);
        // 1 hour plus 15 minutes is stored as 75 minutes.
        assertEquals("75", query("SELECT minute FROM add_exercise WHERE id = 0"));
        assertEquals("1h 15m", text(row(content, R.id.recyclerView_Acts, 0), R.id.time));
        menu(row(content, R.id.recyclerView_Acts, 1), 1);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle(1);
        assertNull(query("SELECT id FROM add_exercise WHERE id = 1"));
        // Deleting the second exercise leaves one row in the list.
        RecyclerView acts = main.findViewById(R.id.recyclerView_Acts);
        assertEquals(1, acts.getAdapter().getItemCount());
        // 7 MET for 75 min at 81.65 kg.
        assertEquals("714", text(content, R.id.txt_acti));
    }

    @Test
    public void goalByGenderActivityAndGoalInLbOrKg() {
        setUp();
        // Sets the birth year so the age is always 30, whatever the current year is.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 30;
        // gender, activity, kg unit (0 = lb), goal index, expected goal
        // Base rates: male 88.362 + 13.397 kg + 4.799 cm - 5.677 y; female 447.593 + 9.247 kg
        // + 3.098 cm - 4.330 y.
        Object[][] cases = {{"Male", 0, 1, 0, 2035}, {"Female", 4, 1, 1, 1762}, {"Male", 2, 0, 6, 3128},
                {"Female", 1, 0, 3, 1572}};
        for (Object[] c : cases) {
            // Each case overwrites the single profile row with id 0 and then opens a new
            // MainActivity, so the goal is recomputed from the updated row. In the first case the
            // male base rate is 1695.67, and the expected 2035 equals that times 1.2, rounded.
            database().execSQL("UPDATE profile SET w = 70, h = 175, year = ?, gender = ?, activities = ?, kg = ?, goal = ? WHERE id = 0",
                    new Object[]{year, c[0], c[1], c[2], c[3]});
            assertEquals(c[4].toString(), text(home().findViewById(R.id.main_content), R.id.txt_goal));
        }
    }

    @Test
    public void foodAndExerciseKcalPerMealAndRemaining() {
        setUp();
        database().execSQL("UPDATE profile SET w = 60 WHERE id = 0");
        food(0, 1, 150, 0, TODAY);
        food(1, 2, 250, 0, TODAY);
        food(2, 7, 30, 3, TODAY);
        // A 0 g entry in meal 2 produces no meal row of its own, so only meal 0 and the Snacks
        // meal are listed.
        food(3, 7, 0, 2, TODAY);
        food(4, 1, 500, 1, "01/01/2000");
        exercise(0, 4, 45, TODAY);
        exercise(1, 1, 50, TODAY);
        exercise(2, 4, 60, "01/01/2000");
        View home = home().findViewById(R.id.main_content);
        RecyclerView meals = home.findViewById(R.id.recyclerView_food);
        assertEquals(2, meals.getAdapter().getItemCount());
        // 150 g x 52 + 250 g x 89 per 100 g = 78 + 222.5.
        assertEquals("301 kcal", text(row(home, R.id.recyclerView_food, 0), R.id.total_amount_parent));
        // Banana's 250 g × 89 / 100 = 222.5 is shown rounded as 223.
        assertEquals("223 ", text(row(row(home, R.id.recyclerView_food, 0), R.id.horizontal_list, 1), R.id.amount_transaction));
        assertEquals("Snacks", text(row(home, R.id.recyclerView_food, 1), R.id.meal_item));
        // The food total adds the 30 g snack to 300.5 and rounds the sum to 313; the 500 g row
        // from 2000 is not counted.
        assertEquals("313", text(home, R.id.txt_food));
        // 7 MET x 45 min and 2.8 MET x 50 min at 60 kg.
        assertEquals("315", text(row(home, R.id.recyclerView_Acts, 0), R.id.kcal));
        // 2.8 × 50 / 60 h × 60 kg = 140.
        assertEquals("140", text(row(home, R.id.recyclerView_Acts, 1), R.id.kcal));
        // 315 + 140 = 455; the 60 minutes dated 2000 are not counted.
        assertEquals("455", text(home, R.id.txt_acti));
        int goal = Integer.parseInt(text(home, R.id.txt_goal));
        // Remaining is the goal minus food plus exercise: goal − 313 + 455.
        assertEquals("" + (goal - 313 + 455), text(home, R.id.txt_remain));
    }

    // The report's meal list, built while Home's is shown, leaves Home's meals and edit icons alone.
    @Test
    public void anotherMealListLeavesHomesAsItWas() {
        setUp();
        food(0, 1, 150, 0, TODAY);
        MainActivity main = home();
        RecyclerView meals = main.findViewById(R.id.recyclerView_food);
        // A second First_Adapter is built with an empty list and true and then discarded. The
        // checks that follow read only Home's own adapter.
        new First_Adapter(main, new ArrayList<>(), true);
        assertEquals(1, meals.getAdapter().getItemCount());
        RecyclerView.ViewHolder meal = meals.getAdapter().createViewHolder(meals, 0);
        meals.getAdapter().bindViewHolder(meal, 0);
        RecyclerView foods = meal.itemView.findViewById(R.id.horizontal_list);
        RecyclerView.ViewHolder food = foods.getAdapter().createViewHolder(foods, 0);
        foods.getAdapter().bindViewHolder(food, 0);
        // A holder freshly bound by Home's food adapter must still show its edit icon.
        assertEquals(View.VISIBLE, food.itemView.findViewById(R.id.imgEdit).getVisibility());
    }

    private static MainActivity home() {
        // A fresh activity reads the rows inserted after setUp; the one from setUp would still
        // show its old totals.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1);
        return main;
    }

    private static void food(int id, int food, float grams, int meal, String day) {
        // INSERT … SELECT copies the name, category and nutrients of food_en row food, storing
        // protein in p, fat in f, carb in c and the per-100 g kcal in cal. If no food_en row has
        // that id, no row is written.
        database().execSQL("INSERT INTO add_food (id, id_food, quantity, name, c_id, p, f, c, cal, timestamp, meal) "
                + "SELECT ?, id, ?, name, c_id, protein, fat, carb, kcal, ?, ? FROM food_en WHERE id = ?",
                new Object[]{id, grams, day, meal, food});
    }

    private static void exercise(int id, int action, int minutes, String day) {
        // cal is filled with the action's mets value, not with kcal. Home turns it into kcal using
        // the minutes and the weight, for example 7 × 0.75 h × 60 kg = 315.
        database().execSQL("INSERT INTO add_exercise (id, id_exercise, minute, name, c_id, timestamp, cal) "
                + "SELECT ?, id, ?, name, c_id, ?, mets FROM action WHERE id = ?",
                new Object[]{id, minutes, day, action});
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The laid-out row at a position of the list with the given id. */
    private static View row(View root, int list, int position) {
        RecyclerView rv = root.findViewById(list);
        // The width is exactly 1000 and the height unspecified, so the list measures to fit every
        // row and each position gets a holder; otherwise findViewHolderForAdapterPosition returns
        // null for rows that were not laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1000, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens a row's edit menu and picks its item (0 edit, 1 delete). */
    private static void menu(View row, int item) {
        row.findViewById(R.id.imgEdit).performClick();
        idle(1);
        // The edit icon opens a popup window, found as the application's latest one, whose content
        // is a ListView of the menu items.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        list.performItemClick(null, item, 0);
        idle(1);
    }
}
