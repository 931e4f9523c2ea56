/*
 * Robolectric tests of the first-run setup dialog shown over SplashActivity, and of the launches
 * after it. Each test works through App's static helpers, which launch the splash, operate its
 * dialogs and read the app's database with query. setUp returns a MainActivity after a completed
 * setup. The first test checks the saved profile field by field, and the other tests use it as an
 * app that is already configured.
 */
package tdr.calories.tracker;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import tdr.calories.tracker.MainActivity.Frag_Main;
import tdr.calories.tracker.MainActivity.MainActivity;
import tdr.calories.tracker.MainActivity.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tdr.calories.tracker.App.*;

/** The first-run setup, and later runs going straight to Home. */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {

    @Test
    public void firstRunSavesTheProfileAndOpensHome() {
        MainActivity main = setUp();
        assertTrue(shown(main) instanceof Frag_Main);
        assertEquals("Anna", query("SELECT name FROM profile WHERE id = 0"));
        assertEquals("1990", query("SELECT year FROM profile WHERE id = 0"));
        // 180 lb and 5 ft 7 in, stored as kg and cm.
        assertEquals(81.65, Double.parseDouble(query("SELECT w FROM profile WHERE id = 0")), 0.01);
        assertEquals(170.18, Double.parseDouble(query("SELECT h FROM profile WHERE id = 0")), 0.01);
        assertEquals("Male", query("SELECT gender FROM profile WHERE id = 0"));
        // The BMI is stored rounded to two decimals: 81.65 kg over 1.7018 m squared (2.8961) gives
        // 28.19.
        assertEquals("28.19", query("SELECT bmi FROM profile WHERE id = 0"));
        // Once setup has completed, this preference must read "1".
        assertEquals("1", main.getSharedPreferences(SplashActivity.SVE_PRE, 0).getString("check_my_1_times", null));
    }

    @Test
    public void okKeepsTheDialogAndNamesTheFirstMissingFieldInOrder() {
        SplashActivity splash = launch();
        Dialog setup = dialog();
        int[] labels = {R.id.txt_name, R.id.txtgender, R.id.txt_date, R.id.txt_w_h_unit, R.id.txtweight,
                R.id.txt_active, R.id.txtheight, R.id.txt_goal};
        int[] messages = {R.string.please_type_your_name, R.string.selec_gender, R.string.select_date_of_birth,
                R.string.select_unit, R.string.rp_weight_invalid, R.string.selec_active,
                R.string.rp_height_invalid, R.string.select_goal};
        String[][] values = {{"Anna"}, {}, {}, {}, {"180"}, {}, {"5", "7"}, {}};
        // Each pass presses OK before it answers field i. The toast then proves that, with every
        // earlier field answered, field i is the first one missing. The order of labels and
        // messages must therefore match the order in which the dialog checks its fields.
        for (int i = 0; i < labels.length; i++) {
            ok(setup);
            assertTrue(setup.isShowing());
            assertEquals(splash.getString(messages[i]), ShadowToast.getTextOfLatestToast());
            answer(setup, labels[i], values[i]);
            // Answering a field must replace its no_data placeholder.
            assertEquals(false, splash.getString(R.string.no_data)
                    .equals(((TextView) setup.findViewById(labels[i])).getText().toString()));
        }
        // With all eight fields answered, OK closes the dialog and the splash moves on to
        // MainActivity.
        ok(setup);
        assertTrue(!setup.isShowing());
        next(splash, MainActivity.class);
    }

    @Test
    public void aLoneDecimalPointIsNoWeightOrHeight() {
        SplashActivity splash = launch();
        Dialog setup = dialog();
        // Metric units are chosen first, so height takes a single typed value in edt_name, like
        // weight; the imperial height above took two.
        tap(setup.getWindow().getDecorView(), R.id.txt_w_h_unit);
        check(dialog(), R.id.radio_cm);
        ok(dialog());
        for (int label : new int[]{R.id.txtweight, R.id.txtheight}) {
            tap(setup.getWindow().getDecorView(), label);
            Dialog d = dialog();
            type(d, R.id.edt_name, ".");
            ok(d);
            // A lone "." is refused: the entry dialog stays open and the label keeps its no_data
            // text.
            assertTrue(d.isShowing());
            assertEquals(splash.getString(R.string.no_data), ((TextView) setup.findViewById(label)).getText().toString());
        }
    }

    @Test
    public void aSplashClosedWithinItsThreeSecondsOpensNothing() {
        setUp();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().finish();
        splash.pause().stop().destroy();
        // Once the delay has passed, a splash that was already destroyed must start nothing.
        idle(3);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void laterRunsGoStraightToHome() {
        setUp();
        SplashActivity again = launch();
        // On later runs the splash finishes itself and opens MainActivity without showing the
        // setup dialog.
        assertTrue(again.isFinishing());
        next(again, MainActivity.class);
    }
}
