/*
 * Robolectric tests of the weight log (Frag_Weight, reached from Home) and the BMI screen
 * (Fragment_weight, reached from the menu). The private helpers move to each screen and fill in
 * its add dialog through App's tap, type and ok. Where a test still has to change the dialog, they
 * leave the final OK to the caller. Results are read from three places: rows in tb_weight and
 * profile via query, the chart's first data set via point, and TextViews via text.
 */
package tdr.calories.tracker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import tdr.calories.tracker.MainActivity.Frag_Main;
import tdr.calories.tracker.MainActivity.HienTDate;
import tdr.calories.tracker.MainActivity.MainActivity;
import tdr.calories.tracker.MainActivity.SplashActivity;
import tdr.calories.tracker.Weight.Frag_Weight;
import tdr.calories.tracker.Weight.Fragment_weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tdr.calories.tracker.App.*;

/** The weight log, and weight and BMI. */
@RunWith(RobolectricTestRunner.class)
public class WeightTest {

    /**
     * Today shifted by offset days and formatted by HienTDate.getTimeStamp. The tests use it as
     * the key for both the timestamp and date columns of tb_weight; for example, day(-10) is ten
     * days ago.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, offset);
        return new HienTDate().getTimeStamp(c);
    }

    /**
     * index is a position in the first data set, not an x value; the tests check the x value
     * separately.
     */
    private static Entry point(MainActivity main, int index) {
        return ((LineChart) main.findViewById(R.id.chart)).getData().getDataSetByIndex(0).getEntryForIndex(index);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * The first tap shows the panel holding float_weight, which then opens the weight log.
     */
    private static MainActivity weightLog(MainActivity main) {
        tap(shown(main).getView(), R.id.lin_weight);
        tap(shown(main).getView(), R.id.float_weight);
        return main;
    }

    private static void bmiScreen(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_bmi);
        // idle(1) lets the fragment change from the menu run before the screen is inspected.
        idle(1);
    }

    /** Frag_Weight's plus dialog: a reading for the given day (today when null). */
    private static Dialog addReading(MainActivity main, String weight, int[] date) {
        tap(main.findViewById(R.id.main_content), R.id.plus);
        Dialog d = dialog();
        // A given date is set through the DatePickerDialog opened from txtDate. Its month is
        // zero-based, as Calendar gives it.
        if (date != null) {
            tap(d.getWindow().getDecorView(), R.id.txtDate);
            ((DatePickerDialog) dialog()).updateDate(date[0], date[1], date[2]);
            ok(dialog());
        }
        type(d, R.id.eW, weight);
        // The dialog is returned still open, so the caller can tick its checkbox or press OK
        // itself.
        return d;
    }

    /** Fragment_weight's spinner dialog: picks the units, then the weight and height. */
    private static void inputBmi(MainActivity main, int wUnit, String weight, int hUnit, String height) {
        tap(main.findViewById(R.id.main_content), R.id.plus);
        // The unit spinners are set and the looper idled before the value spinners are used. The
        // value lists depend on the unit, holding "5'07\"" for units 0 and "2.00" for units 1, so
        // pick would otherwise look in the wrong list.
        Dialog d = dialog();
        ((Spinner) d.findViewById(R.id.spinner2)).setSelection(wUnit);
        ((Spinner) d.findViewById(R.id.spinner4)).setSelection(hUnit);
        idle(1);
        pick((Spinner) d.findViewById(R.id.spinner1), weight);
        pick((Spinner) d.findViewById(R.id.spinner3), height);
        ok(d);
    }

    @SuppressWarnings("unchecked")
    private static void pick(Spinner spinner, String item) {
        // getPosition gives -1 when the item is absent, and the assertion then fails with the item
        // as its message.
        int position = ((ArrayAdapter<String>) spinner.getAdapter()).getPosition(item);
        assertTrue(item, position >= 0);
        spinner.setSelection(position);
    }

    @Test
    public void weightLogAddsTodaysReadingAndUpdatesTheProfile() {
        MainActivity main = setUp();
        tap(shown(main).getView(), R.id.lin_weight);
        assertEquals(View.VISIBLE, main.findViewById(R.id.m_acount).getVisibility());
        tap(shown(main).getView(), R.id.float_weight);
        assertTrue(shown(main) instanceof Frag_Weight);
        assertNull(((LineChart) main.findViewById(R.id.chart)).getData());
        Dialog d = addReading(main, ".", null);
        ok(d);
        // A lone "." is refused with the weight_invalid toast, and the dialog stays open.
        assertTrue(d.isShowing());
        assertEquals(main.getString(R.string.weight_invalid), ShadowToast.getTextOfLatestToast());
        d = addReading(main, "175", null);
        ((CheckBox) d.findViewById(R.id.checkBox)).setChecked(true);
        ok(d);
        // Stored in kg under today's date; shown in lb at the chart's last day (index 100).
        assertEquals(79.38, Double.parseDouble(query("SELECT w FROM tb_weight WHERE timestamp = ?", day(0))), 0.01);
        assertEquals(100f, point(main, 0).getX(), 0);
        assertEquals(175f, point(main, 0).getY(), 0.01);
        assertEquals("175.0 lb", text(main, R.id.heW));
        // With the box ticked, today's reading also goes to the profile, rounded to one decimal.
        // It also goes to the Weight preference, in the unit entered and without decimals.
        assertEquals("79.4", query("SELECT w FROM profile WHERE id = 0"));
        assertEquals("175 lb", main.getSharedPreferences(SplashActivity.SVE_PRE, 0).getString("Weight", null));
    }

    @Test
    public void weightLogKeepsOneReadingPerDateAndOnlyTodayUpdatesTheProfile() {
        MainActivity main = setUp();
        // kg = 1 switches the profile to kilograms, so readings are shown as typed.
        App.database().execSQL("UPDATE profile SET kg = 1 WHERE id = 0");
        weightLog(main);
        Calendar past = Calendar.getInstance();
        past.add(Calendar.DAY_OF_YEAR, -10);
        int[] date = {past.get(Calendar.YEAR), past.get(Calendar.MONTH), past.get(Calendar.DAY_OF_MONTH)};
        Dialog d = addReading(main, "80", null);
        CheckBox box = d.findViewById(R.id.checkBox);
        box.setChecked(true);
        tap(d.getWindow().getDecorView(), R.id.txtDate);
        ((DatePickerDialog) dialog()).updateDate(date[0], date[1], date[2]);
        ok(dialog());
        // Choosing a past day unticks and hides the checkbox, so that reading cannot change the
        // profile.
        assertFalse(box.isChecked());
        assertEquals(View.GONE, box.getVisibility());
        ok(d);
        // Saving 84 for the same past day replaces its 80 instead of adding a second row.
        ok(addReading(main, "84", date));
        ok(addReading(main, "78", null));
        assertEquals("1", query("SELECT COUNT(*) FROM tb_weight WHERE timestamp = ?", day(-10)));
        assertEquals(84, Double.parseDouble(query("SELECT w FROM tb_weight WHERE timestamp = ?", day(-10))), 0);
        // kg profile: readings shown as entered; the profile keeps the setup weight.
        assertEquals(90f, point(main, 0).getX(), 0);
        assertEquals(84f, point(main, 0).getY(), 0);
        // heW and liW show the highest and lowest readings, 84 and 78.
        assertEquals("84.0 kg", text(main, R.id.heW));
        assertEquals("78.0 kg", text(main, R.id.liW));
        assertEquals(81.65, Double.parseDouble(query("SELECT w FROM profile WHERE id = 0")), 0.01);
    }

    @Test
    public void bmiScreenOpensFromTheMenuAndSavesTheSpinnerInput() {
        MainActivity main = setUp();
        bmiScreen(main);
        assertTrue(shown(main) instanceof Fragment_weight);
        assertEquals(main.getString(R.string.no_data), text(main, R.id.numberBMI));
        inputBmi(main, 0, "180", 0, "5'07\"");
        assertEquals(81.65, Double.parseDouble(query("SELECT weight FROM tb_weight WHERE date = ?", day(0))), 0.01);
        // Height is kept as the chosen text, with the unit labels and the band name stored beside
        // the weight in kg.
        assertEquals("5'07\" lb in Overweight", query("SELECT height || ' ' || kglb || ' ' || cmin || ' ' || "
                + "bmidescription FROM tb_weight"));
        // 81.65 kg over 1.7018 m squared gives 28.19, which falls in the Overweight band and is
        // drawn purple.
        assertEquals(28.19, Double.parseDouble(text(main, R.id.numberBMI)), 0.01);
        assertEquals(ContextCompat.getColor(main, R.color.colorPurple),
                ((TextView) main.findViewById(R.id.numberBMI)).getCurrentTextColor());
        assertEquals("Overweight", text(main, R.id.bmiDescriptionText));
        assertEquals("180 lb", text(main, R.id.currentWeight));
        assertEquals("5ft 07in", text(main, R.id.currentHeight));
        // Today is the chart's index 363, drawn in the unit the radio group picks.
        assertEquals(180f, point(main, 363).getY(), 0.1);
        assertEquals("180 lb", text(main, R.id.crW));
        tap(main.findViewById(R.id.main_content), R.id.feel_kg);
        // feel_kg switches the current weight to kilograms: 81.65 rounds to 82.
        assertEquals("82 kg", text(main, R.id.crW));
        main.onBackPressed();
        idle(1);
        assertTrue(shown(main) instanceof Frag_Main);
    }

    @Test
    public void bmiBandsAndColoursAreLowerInclusive() {
        MainActivity main = setUp();
        bmiScreen(main);
        // At 2.00 m the BMI is kg / 4: each band's last value below and first value at its bound.
        int[] kgs = {63, 64, 73, 74, 99, 100, 119, 120};
        int[] bands = {R.string.bmi_very_severely_underweight, R.string.bmi_underweight, R.string.bmi_underweight,
                R.string.bmi_healthy_weight, R.string.bmi_healthy_weight, R.string.bmi_overweight,
                R.string.bmi_overweight, R.string.bmi_severely_obese};
        int[] colours = {R.color.colorRed, R.color.colorPurple, R.color.colorPurple, R.color.colorGreen,
                R.color.colorGreen, R.color.colorPurple, R.color.colorPurple, R.color.colorRed};
        for (int i = 0; i < kgs.length; i++) {
            // Units 1 are kilograms and metres. The weight items are three characters wide, so 63
            // is looked up as " 63".
            inputBmi(main, 1, String.format("%3d", kgs[i]), 1, "2.00");
            // Dividing by 4 is exact in float (63 / 4 = 15.75), so no tolerance is needed. Each
            // pair of weights straddles one of the bounds 16, 18.5, 25 and 30.
            assertEquals(kgs[i] / 4f, Float.parseFloat(text(main, R.id.numberBMI)), 0);
            assertEquals(main.getString(bands[i]), text(main, R.id.bmiDescriptionText));
            assertEquals(ContextCompat.getColor(main, colours[i]),
                    ((TextView) main.findViewById(R.id.bmiDescriptionText)).getCurrentTextColor());
        }
        // All eight entries are for today, so they overwrite one row, and the screen shows the
        // last one, 120 kg.
        assertEquals("1", query("SELECT COUNT(*) FROM tb_weight"));
        assertEquals(kgs[7] + " kg", text(main, R.id.currentWeight));
        assertEquals("2.00 m", text(main, R.id.currentHeight));
    }

    @Test
    public void bmiChartCoversTheLastYearAcrossNewYear() {
        MainActivity main = setUp();
        // Readings for 363 days ago and for yesterday, written straight into the table.
        App.database().execSQL("INSERT INTO tb_weight (date, weight) VALUES (?, 70), (?, 80)",
                new Object[]{day(-363), day(-1)});
        bmiScreen(main);
        // Index 0 is 363 days ago and index 362 is yesterday. 70 kg and 80 kg appear as 154.3 lb
        // and 176.4 lb; today, at index 363, has no reading and sits at 0.
        assertEquals(154.3f, point(main, 0).getY(), 0.1);
        assertEquals(176.4f, point(main, 362).getY(), 0.1);
        assertEquals(0f, point(main, 363).getY(), 0);
        assertEquals("176 lb", text(main, R.id.heW));
        assertEquals("154 lb", text(main, R.id.liW));
        tap(main.findViewById(R.id.main_content), R.id.feel_kg);
        assertEquals("80 kg", text(main, R.id.heW));
        assertEquals("70 kg", text(main, R.id.liW));
        assertEquals("80 kg", text(main, R.id.crW));
    }
}
