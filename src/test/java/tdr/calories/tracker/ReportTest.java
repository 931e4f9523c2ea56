/*
 * Robolectric tests for the report screen: one day's food and exercise lists, moving between days,
 * and a 30-cell grid that colours each day by the share of the calorie goal used and opens a
 * dialog with that day's figures. Rows are written straight into add_food and add_exercise with
 * timestamps from HienTDate, the same format the add dialogs store, so the report finds them by
 * day. The dialog takes food eaten minus exercise burned and divides that by the goal.
 */
package tdr.calories.tracker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import tdr.calories.tracker.MainActivity.HienTDate;
import tdr.calories.tracker.MainActivity.MainActivity;
import tdr.calories.tracker.Report.Frag_Report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tdr.calories.tracker.App.*;

/** The report of a day and the 30-day grid of goal use. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /**
     * Gives the timestamp of today minus back days, so a negative back is a future day.
     */
    private static String day(int back) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -back);
        return new HienTDate().getTimeStamp(c);
    }

    /** Logs kcal in one meal, days back from today, as the food dialog stores it. */
    private static void food(int back, int meal, int kcal) {
        ContentValues v = new ContentValues();
        // Only the columns the report reads are filled, and cal carries the kcal counted for the
        // meal.
        v.put("id_food", 1);
        v.put("quantity", 100);
        v.put("name", "Apple");
        v.put("cal", kcal);
        v.put("meal", meal);
        v.put("timestamp", day(back));
        // The database is opened for each insert and closed by try-with-resources.
        try (SQLiteDatabase db = database()) {
            db.insert("add_food", null, v);
        }
    }

    private static View open(MainActivity main) {
        View home = shown(main).getView();
        tap(home, R.id.lin_weight);
        // lin_weight is tapped before float_report, as on the path to the profile.
        tap(home, R.id.float_report);
        assertTrue(shown(main) instanceof Frag_Report);
        return shown(main).getView();
    }

    private static int count(View v, int recycler) {
        return ((RecyclerView) v.findViewById(recycler)).getAdapter().getItemCount();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void showsADayAndMovesBetweenDays() {
        MainActivity main = setUp();
        // Today holds meal 0 with 300 kcal and meal 2 with 200; yesterday holds meal 1 with 100.
        food(0, 0, 300);
        food(0, 2, 200);
        food(1, 1, 100);
        ContentValues acts = new ContentValues();
        acts.put("minute", 30);
        acts.put("name", "Running");
        // Here cal is the MET value, and the kcal burned is worked out from it.
        acts.put("cal", 8);
        acts.put("timestamp", day(0));
        try (SQLiteDatabase db = database()) {
            db.insert("add_exercise", null, acts);
        }
        View v = open(main);
        assertEquals(day(0), text(v, R.id.select));
        // Today shows two meal rows and the one exercise.
        assertEquals("2|1", count(v, R.id.recyclerView_food) + "|" + count(v, R.id.recyclerView_Acts));
        View breakfast = ((RecyclerView) v.findViewById(R.id.recyclerView_food)).getChildAt(0);
        // The breakfast row totals its 300 kcal.
        assertEquals("300 " + main.getString(R.string.kcal), text(breakfast, R.id.total_amount_parent));
        // back moves one day earlier and next one day later, so two nexts from yesterday land on
        // tomorrow, where nothing is logged.
        tap(v, R.id.back);
        assertEquals(day(1), text(v, R.id.select));
        assertEquals("1|0", count(v, R.id.recyclerView_food) + "|" + count(v, R.id.recyclerView_Acts));
        tap(v, R.id.next);
        tap(v, R.id.next);
        assertEquals(day(-1), text(v, R.id.select));
        assertEquals("0|0", count(v, R.id.recyclerView_food) + "|" + count(v, R.id.recyclerView_Acts));
        // Tapping the date opens a DatePickerDialog, and picking yesterday shows its single entry.
        tap(v, R.id.select);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        ((DatePickerDialog) dialog()).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        ok(dialog());
        assertEquals(day(1), text(v, R.id.select));
        assertEquals(1, count(v, R.id.recyclerView_food));

        // The grid: 30 days from today back; today's cell opens its dialog.
        GridView grid = v.findViewById(R.id.gridView);
        assertEquals(30, grid.getAdapter().getCount());
        // Cell 0 is today.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idle(1);
        Dialog d = dialog();
        int goal = Integer.parseInt(text(d.getWindow().getDecorView(), R.id.txtGoal));
        // 500 kcal eaten, 8 MET for 30 min at 81.65 kg burned 326.59, so 173 of the goal used.
        assertEquals("Date: " + day(0), ((TextView) d.findViewById(R.id.txtDate)).getText().toString());
        // Remaining is the goal minus 500 eaten plus 327 burned.
        assertEquals(goal - 500 + 327 + "", ((TextView) d.findViewById(R.id.txtRemain)).getText().toString());
        // 173 kcal used, times 100 over the goal, rounded, gives the percent, so this is 17300 /
        // goal.
        assertEquals(Math.round(17300f / goal) + " %", ((TextView) d.findViewById(R.id.txtPercent)).getText().toString());
    }

    @Test
    public void femaleGoalUsesTheFemaleBaseRate() {
        MainActivity main = setUp();
        // A 30-year-old woman of 70 kg and 175 cm, with activity 0 and goal 0, in kg units.
        database().execSQL("UPDATE profile SET w = 70, h = 175, year = ?, gender = 'Female', activities = 0, kg = 1, goal = 0",
                new Object[]{Calendar.getInstance().get(Calendar.YEAR) - 30});
        // The female base rate comes to 1507.13, and 1.2 times that is 1808.56, shown rounded as
        // 1809.
        GridView grid = open(main).findViewById(R.id.gridView);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idle(1);
        // 1.2 * (447.593 + 9.247 * 70 + 3.098 * 175 - 4.330 * 30)
        assertEquals("1809", ((TextView) dialog().findViewById(R.id.txtGoal)).getText().toString());
    }

    @Test
    public void gridCellsAndDialogFollowThePercentThresholds() {
        MainActivity main = setUp();
        // Home's txt_goal gives the daily goal that the percents are taken from.
        int goal = Integer.parseInt(((TextView) shown(main).getView().findViewById(R.id.txt_goal)).getText().toString());
        // Cell i is i days back; the pairs show the thresholds: up to 50 red, 51 to 90 yellow, 91
        // to 109 green, 110 to 149 yellow and from 150 red, while today's empty cell has no
        // colour.
        int[] percents = {0, 50, 51, 90, 91, 109, 110, 149, 150};
        int[] colours = {0, R.color.colorRed, R.color.colorYellow2, R.color.colorYellow2, R.color.green,
                R.color.green, R.color.colorYellow2, R.color.colorYellow2, R.color.colorRed};
        for (int i = 1; i < percents.length; i++)
            food(i, 0, (percents[i] * goal + 99) / 100);
        View v = open(main);
        GridView grid = v.findViewById(R.id.gridView);
        for (int i = 0; i < percents.length; i++) {
            TextView cell = grid.getChildAt(i).findViewById(R.id.idT);
            assertEquals(percents[i] + " %", cell.getText().toString());
            // The cell's background is a GradientDrawable, and its colour is 0 for today.
            int bg = ((GradientDrawable) cell.getBackground()).getColor().getDefaultColor();
            assertEquals(i == 0 ? 0 : ContextCompat.getColor(main, colours[i]), bg);
        }
        // Cells 1, 4 and 6 (50, 91 and 110 %) give warning, good and not_good, each in its cell's
        // colour.
        int[] cells = {1, 4, 6};
        int[] verdicts = {R.string.warning, R.string.good, R.string.not_good};
        for (int i = 0; i < cells.length; i++) {
            grid.performItemClick(grid.getChildAt(cells[i]), cells[i], 0);
            idle(1);
            TextView done = dialog().findViewById(R.id.txtDone);
            assertEquals(main.getString(verdicts[i]), done.getText().toString());
            assertEquals(ContextCompat.getColor(main, colours[cells[i]]), done.getCurrentTextColor());
            // Closing the dialog lets the next click open a fresh one.
            ok(dialog());
        }
    }
}
