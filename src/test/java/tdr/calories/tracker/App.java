package tdr.calories.tracker;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import tdr.calories.tracker.MainActivity.MainActivity;
import tdr.calories.tracker.MainActivity.SplashActivity;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: drives the app as a user does, from the launcher's SplashActivity on. */
final class App {
    private App() {
    }

    static void idle(int seconds) {
        // Runs the main-looper tasks that fall due within this time, so delayed posts such as the
        // splash timer fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Starts SplashActivity as the launcher does and lets the 3-second splash pass. */
    static SplashActivity launch() {
        // Uses the package's launch intent, so the manifest's launcher entry is what gets started.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        idle(3);
        return splash;
    }

    /** The activity the given one started, built and resumed as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Also fails when some other activity was started instead.
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName()))
            throw new AssertionError("not started: " + type.getSimpleName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(1);
        return activity;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void tap(View root, int id) {
        root.findViewById(id).performClick();
        idle(1);
    }

    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    static void check(Dialog dialog, int id) {
        ((RadioButton) dialog.findViewById(id)).setChecked(true);
    }

    static void ok(Dialog dialog) {
        // A dialog here may be an AndroidX or a platform AlertDialog, and the two types share no
        // class for the cast.
        if (dialog instanceof AlertDialog)
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        else
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
    }

    /** Answers one of the setup dialog's fields through the dialog its label opens. */
    static void answer(Dialog setup, int label, String... values) {
        // tap idles for a second, so the label's dialog is open before dialog() reads it.
        tap(setup.getWindow().getDecorView(), label);
        Dialog d = dialog();
        // Name and weight share the edt_name field. Height uses the ft and in fields when two
        // values are given, and one field otherwise.
        if (label == R.id.txt_name || label == R.id.txtweight)
            type(d, R.id.edt_name, values[0]);
        else if (label == R.id.txt_date)
            ((DatePickerDialog) d).updateDate(1990, 4, 10);
        else if (label == R.id.txtheight && values.length == 2) {
            type(d, R.id.edt_ft, values[0]);
            type(d, R.id.edt_in, values[1]);
        } else if (label == R.id.txtheight)
            type(d, R.id.edt_name, values[0]);
        ok(d);
    }

    /**
     * First run as a user completes it: 180 lb, 5 ft 7 in, born 1990, male, sedentary, keeping
     * weight (each dialog's first choice); returns the MainActivity it opens.
     */
    static MainActivity setUp() {
        // Labels answered with no values keep their dialog's first choice.
        SplashActivity splash = launch();
        Dialog setup = dialog();
        answer(setup, R.id.txt_name, "Anna");
        answer(setup, R.id.txt_date);
        answer(setup, R.id.txt_w_h_unit);
        answer(setup, R.id.txtweight, "180");
        answer(setup, R.id.txtheight, "5", "7");
        answer(setup, R.id.txtgender);
        answer(setup, R.id.txt_active);
        answer(setup, R.id.txt_goal);
        // OK on the setup dialog itself is what starts MainActivity.
        ok(setup);
        return next(splash, MainActivity.class);
    }

    static Fragment shown(MainActivity main) {
        // Runs pending commits so that the latest replace is what findFragmentById sees.
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    static SQLiteDatabase database() {
        // Mode 0 is MODE_PRIVATE; this opens the app's own database file by name.
        return RuntimeEnvironment.getApplication().openOrCreateDatabase(SplashActivity.DATABASE_NAME, 0, null);
    }

    /** The first column of the first row the query gives, as text (null when there is none). */
    static String query(String sql, String... args) {
        // try-with-resources closes both the cursor and the database, even when the query throws.
        try (SQLiteDatabase db = database(); Cursor c = db.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
