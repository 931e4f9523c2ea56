/*
 * Robolectric tests that open the profile screen from Home, change each field through its edit
 * dialog, and check both the displayed text and the stored profile row with id 0. The starting
 * profile is 180 lb at 5 ft 7 in in pound and feet units, which gives the first BMI of 28.19
 * (81.65 kg over 1.7018 m squared). Unit changes rewrite the weight, height and goal text, and
 * each accepted weight or height change recomputes the BMI together with its band and colour.
 */
package tdr.calories.tracker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tdr.calories.tracker.MainActivity.MainActivity;
import tdr.calories.tracker.MainActivity.SplashActivity;
import tdr.calories.tracker.Profile.Frag_Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tdr.calories.tracker.App.*;

/** The profile screen, its edit dialogs, unit conversions and BMI. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** Opens Home's lin_weight panel and taps float_profile; returns the profile's view. */
    private static View open(MainActivity main) {
        View home = shown(main).getView();
        // lin_weight is tapped first, and the test checks that it makes m_acount visible before
        // tapping float_profile.
        tap(home, R.id.lin_weight);
        assertEquals(View.VISIBLE, home.findViewById(R.id.m_acount).getVisibility());
        tap(home, R.id.float_profile);
        assertTrue(shown(main) instanceof Frag_Profile);
        return shown(main).getView();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps an edit icon, checks the given radio buttons in its dialog and presses OK. */
    private static void edit(View v, int icon, int... radios) {
        // The radios are checked in the given order before OK, so a dialog with two groups gets
        // one id from each.
        tap(v, icon);
        Dialog d = dialog();
        for (int id : radios)
            check(d, id);
        ok(d);
    }

    private static String row(String column) {
        // Reads one column of the profile row with id 0 as text.
        return query("SELECT " + column + " FROM profile WHERE id = 0");
    }

    @Test
    public void eachFieldIsEditedThroughItsDialog() {
        View v = open(setUp());
        assertEquals("Anna", text(v, R.id.txt_name));
        assertEquals("28.19 (Overweight)", text(v, R.id.txt_BMI));

        tap(v, R.id.img_editName);
        type(dialog(), R.id.edt_name, "Bea");
        ok(dialog());
        tap(v, R.id.img_editdate);
        ((DatePickerDialog) dialog()).updateDate(1985, 2, 7);
        ok(dialog());
        tap(v, R.id.img_editweight);
        // Weight is typed in the pound unit in use and stored in kilograms: 150 lb is 68.04 kg.
        type(dialog(), R.id.edt_name, "150");
        ok(dialog());
        // radio2 stores goal 1, shown as losing 2 lb per week.
        edit(v, R.id.img_editgoal, R.id.radio2);
        edit(v, R.id.img_editgender, R.id.radio_female);
        // radio_active is stored as activity level 3.
        edit(v, R.id.img_activity, R.id.radio_active);

        assertEquals("Bea", text(v, R.id.txt_name));
        assertEquals("03/07/1985", text(v, R.id.txtdate));
        assertEquals("150 lb", text(v, R.id.txtweight));
        assertEquals("Lose 2 lb per week", text(v, R.id.txt_goal));
        assertEquals("Female", text(v, R.id.txtgender));
        assertEquals(v.getContext().getString(R.string.activity_active), text(v, R.id.txt_active));
        // 68.04 kg over 1.7018 m squared gives a BMI of 23.49.
        assertEquals("23.49 (Healthy weight)", text(v, R.id.txt_BMI));
        // w is rounded to two places so the comparison doesn't depend on every digit stored.
        assertEquals("Bea|1985|68.04|1|Female|3|23.49 (Healthy weight)", row("name") + "|" + row("year")
                + "|" + Math.round(Double.parseDouble(row("w")) * 100) / 100.0 + "|" + row("goal") + "|"
                + row("gender") + "|" + row("activities") + "|" + row("bmi"));
    }

    @Test
    public void feetAndInchesHeightRecomputesTheBmi() {
        // 180 lb at 6 ft 2 in gives a BMI of 23.11, shown and saved.
        MainActivity main = setUp();
        View v = open(main);
        tap(v, R.id.img_editheight);
        // In feet mode the height dialog has separate edt_ft and edt_in fields.
        type(dialog(), R.id.edt_ft, "6");
        type(dialog(), R.id.edt_in, "2");
        ok(dialog());
        assertEquals("6 ft 2 in", text(v, R.id.txtheight));
        assertEquals("23.11 (Healthy weight)", text(v, R.id.txt_BMI));
        // The BMI text is stored under the key BMI in the SVE_PRE preferences and in the profile
        // row.
        assertEquals("23.11 (Healthy weight)", main.getSharedPreferences(SplashActivity.SVE_PRE, 0)
                .getString("BMI", null));
        assertEquals("23.11 (Healthy weight)", row("bmi"));
    }

    @Test
    public void aLoneDecimalPointIsNoWeightOrHeight() {
        View v = open(setUp());
        tap(v, R.id.img_editweight);
        // A lone "." in weight is rejected, and OK leaves the dialog open.
        type(dialog(), R.id.edt_name, ".");
        ok(dialog());
        assertTrue(dialog().isShowing());
        tap(v, R.id.img_editheight);
        type(dialog(), R.id.edt_ft, "5");
        // The same holds for inches, even with the feet field filled.
        type(dialog(), R.id.edt_in, ".");
        ok(dialog());
        assertTrue(dialog().isShowing());
        // Neither rejected entry changed the shown weight or height.
        assertEquals("180 lb|5 ft 7 in", text(v, R.id.txtweight) + "|" + text(v, R.id.txtheight));
    }

    @Test
    public void unitChangeConvertsWeightHeightAndGoal() {
        View v = open(setUp());
        // Goal 1 is set first so the unit change can be seen to rewrite its text.
        edit(v, R.id.img_editgoal, R.id.radio2);
        edit(v, R.id.img_dơnvi, R.id.radio_kg, R.id.radio_cm);
        assertEquals("kg - cm", text(v, R.id.txtDonVi));
        // 180 lb is 81.65 kg, compared within 0.005 since the text may carry more digits.
        assertEquals(81.65, Double.parseDouble(text(v, R.id.txtweight).replace(" kg", "")), 0.005);
        // 5 ft 7 in is 67 in, and 67 * 2.54 = 170.18 cm.
        assertEquals("170.18 cm", text(v, R.id.txtheight));
        assertEquals("Lose 1 kg per week", text(v, R.id.txt_goal));
        // The kg and cm columns store 1 for the metric choices.
        assertEquals("1|1", row("kg") + "|" + row("cm"));

        edit(v, R.id.img_dơnvi, R.id.radio_lb, R.id.radio_feet);
        // Converting back gives one decimal place, 180.0 lb and 5ft 7.0in, unlike the text the
        // edit dialogs produce.
        assertEquals("180.0 lb", text(v, R.id.txtweight));
        assertEquals("5ft 7.0in", text(v, R.id.txtheight));
        assertEquals("Lose 2 lb per week", text(v, R.id.txt_goal));
        assertEquals("0|0", row("kg") + "|" + row("cm"));
    }

    @Test
    public void bmiBandsAndColours() {
        // With kg/cm and a height of 100 cm the BMI equals the weight typed.
        View v = open(setUp());
        edit(v, R.id.img_dơnvi, R.id.radio_kg, R.id.radio_cm);
        tap(v, R.id.img_editheight);
        // In cm mode the height dialog uses the single edt_name field.
        type(dialog(), R.id.edt_name, "100");
        ok(dialog());
        // Each weight sits on the lower edge of a band, and 15.9 sits just below 16, so the loop
        // checks where each band starts.
        String[] weights = {"15.9", "16", "18.5", "25", "30"};
        String[] bands = {"Very severely underweight", "Underweight", "Healthy weight",
                "Overweight", "Severely obese"};
        int[] colours = {R.color.colorRed, R.color.colorPurple, R.color.colorGreen,
                R.color.colorPurple, R.color.colorRed};
        TextView bmi = v.findViewById(R.id.txt_BMI);
        for (int i = 0; i < weights.length; i++) {
            tap(v, R.id.img_editweight);
            type(dialog(), R.id.edt_name, weights[i]);
            ok(dialog());
            // The BMI is printed as a float, so 16 shows as 16.0.
            assertEquals(Float.parseFloat(weights[i]) + " (" + bands[i] + ")", bmi.getText().toString());
            // Red marks both extremes, purple underweight and overweight, and green the healthy
            // band.
            assertEquals(ContextCompat.getColor(v.getContext(), colours[i]), bmi.getCurrentTextColor());
        }
    }
}
