/*
 * Robolectric tests for the settings screen: daily reminder switches, a weekly reminder with its
 * day list, contact, share and rate links, data reset, and the notification an alarm posts.
 * Reminder state is kept in the Reminder table, with row 0 for the weekly reminder and rows such
 * as 1 and 2 for the daily switches, and each change is checked there and against the alarms held
 * by the shadowed AlarmManager. The alarms helper turns those alarms into sorted text, so a whole
 * set is compared in one assertion.
 */
package tdr.calories.tracker;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import tdr.calories.tracker.MainActivity.MainActivity;
import tdr.calories.tracker.MainActivity.SplashActivity;
import tdr.calories.tracker.Setting.Frag_Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tdr.calories.tracker.App.*;

/** Settings (reminders, contact, share, rate, reset) and the reminder notification. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static AlarmManager alarmManager() {
        // Reads the alarm service from the Robolectric application so shadowOf can list and fire
        // its alarms.
        return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    }

    /** Each scheduled alarm as "[day] HH:mm:ss every N h" (day for weekly ones), sorted. */
    private static List<String> alarms() {
        List<String> out = new ArrayList<>();
        for (ScheduledAlarm a : shadowOf(alarmManager()).getScheduledAlarms())
            out.add(new SimpleDateFormat("EEE HH:mm:ss", Locale.US).format(new Date(a.triggerAtTime))
                    .substring(a.interval == DateUtils.WEEK_IN_MILLIS ? 0 : 4) + " every " + a.interval / 3600000 + " h");
        // Sorting makes the list independent of the order the alarms were set.
        out.sort(null);
        return out;
    }

    /** Opens Settings from Home's lin_setting; returns the screen's root view. */
    private static View settings(MainActivity main) {
        // The settings screen is searched in main_content, the same tree the tap used, not in the
        // fragment's own view.
        tap(main.findViewById(R.id.main_content), R.id.lin_setting);
        assertTrue(shown(main) instanceof Frag_Setting);
        return main.findViewById(R.id.main_content);
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void pickTime(int hour, int minute) {
        TimePickerDialog picker = (TimePickerDialog) dialog();
        // The time is set on the picker and then OK hands it to the dialog's listener.
        picker.updateTime(hour, minute);
        ok(picker);
    }

    /** Weekly reminder: a time, then the given days (0 = Sunday) in the "Repeat on" dialog. */
    private static void weekly(View screen, int hour, int minute, int... days) {
        // The time picker opens first and the "Repeat on" list follows it; days are indexed from 0
        // for Sunday, so 1 and 3 mean Monday and Wednesday.
        tap(screen, R.id.lineReminder);
        pickTime(hour, minute);
        AlertDialog repeat = (AlertDialog) dialog();
        for (int day : days)
            repeat.getListView().performItemClick(null, day, day);
        ok(repeat);
    }

    @Test
    public void dailyReminderSwitchAndTime() {
        MainActivity main = setUp();
        View screen = settings(main);
        assertEquals("Settings", main.getTitle().toString());
        // Switching on the first daily reminder arms its default 07:00, repeating every 24 h.
        tap(screen, R.id.swichcompatSound1);
        assertEquals("07:00", text(screen, R.id.txt1));
        assertEquals(List.of("07:00:00 every 24 h"), alarms());
        // Tapping the time opens a picker, and the new time replaces the alarm instead of adding a
        // second one.
        tap(screen, R.id.txt1);
        pickTime(6, 30);
        assertEquals("06:30", text(screen, R.id.txt1));
        assertEquals(List.of("06:30:00 every 24 h"), alarms());
        // Row 1 stores isOn 1 with the chosen hour and minute.
        assertEquals("1 6 30", query("SELECT isOn || ' ' || hour || ' ' || minute FROM Reminder WHERE id = 1"));
    }

    // Each switch arms its own row's time; switching off cancels only that alarm.
    @Test
    public void dailySwitchesKeepTheirOwnTimes() {
        View screen = settings(setUp());
        // The defaults are 07:00, 13:00 and 20:00 for switches 1 to 3, whatever order they are
        // switched on in.
        tap(screen, R.id.swichcompatSound3);
        tap(screen, R.id.swichcompatSound2);
        tap(screen, R.id.swichcompatSound1);
        assertEquals(List.of("07:00:00 every 24 h", "13:00:00 every 24 h", "20:00:00 every 24 h"), alarms());
        tap(screen, R.id.swichcompatSound2);
        assertEquals(List.of("07:00:00 every 24 h", "20:00:00 every 24 h"), alarms());
        assertEquals("0", query("SELECT isOn FROM Reminder WHERE id = 2"));
        // The time of a reminder switched off is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.txt2).getVisibility());
    }

    @Test
    public void weeklyReminderDaysAndTime() {
        MainActivity main = setUp();
        View screen = settings(main);
        assertEquals("Set reminder", text(screen, R.id.txt_weekyly));
        // lineReminder can't be clicked until the weekly switch is on.
        assertFalse(screen.findViewById(R.id.lineReminder).isClickable());
        tap(screen, R.id.swichWeekly);
        assertTrue(screen.findViewById(R.id.lineReminder).isClickable());
        weekly(screen, 8, 15, 1, 3);
        // day1 to day7 run from Sunday to Saturday, so Monday and Wednesday set day2 and day4,
        // followed by isOn, hour and minute.
        assertEquals("0 1 0 1 0 0 0 1 8 15", query("SELECT day1 || ' ' || day2 || ' ' || day3 || ' ' || day4 || ' ' "
                + "|| day5 || ' ' || day6 || ' ' || day7 || ' ' || isOn || ' ' || hour || ' ' || minute FROM Reminder WHERE id = 0"));
        assertEquals("Mon, Wed", text(screen, R.id.txt_weekyly));
        assertEquals("08:15", text(screen, R.id.txt_hour_weekly));
        // Each chosen day gets its own alarm, repeating every 168 h.
        List<String> armed = List.of("Mon 08:15:00 every 168 h", "Wed 08:15:00 every 168 h");
        assertEquals(armed, alarms());
        // Off cancels all; on again re-arms the days just chosen.
        tap(screen, R.id.swichWeekly);
        assertEquals(List.of(), alarms());
        assertEquals("0", query("SELECT isOn FROM Reminder WHERE id = 0"));
        tap(screen, R.id.swichWeekly);
        assertEquals(armed, alarms());
        // The screen shows the stored days when opened again.
        main.onBackPressed();
        idle(1);
        screen = settings(main);
        assertTrue(((SwitchCompat) screen.findViewById(R.id.swichWeekly)).isChecked());
        assertEquals("Mon, Wed", text(screen, R.id.txt_weekyly));
    }

    // Choosing no day turns the weekly reminder off.
    @Test
    public void weeklyWithNoDayTurnsOff() {
        View screen = settings(setUp());
        tap(screen, R.id.swichWeekly);
        weekly(screen, 9, 0, 2);
        // The second pass checks no day at all.
        weekly(screen, 9, 0);
        assertEquals(List.of(), alarms());
        assertEquals("0 0", query("SELECT day3 || ' ' || isOn FROM Reminder WHERE id = 0"));
        assertFalse(((SwitchCompat) screen.findViewById(R.id.swichWeekly)).isChecked());
        // The summary returns to its "Set reminder" prompt.
        assertEquals("Set reminder", text(screen, R.id.txt_weekyly));
    }

    // A time already past starts the next day or week; a day left unchecked in the dialog is cancelled.
    @Test
    public void remindersStartAheadAndUncheckedDaysAreCancelled() {
        View screen = settings(setUp());
        tap(screen, R.id.swichcompatSound1);
        tap(screen, R.id.txt1);
        // Midnight has already passed today, so the daily alarm must start tomorrow.
        pickTime(0, 0);
        tap(screen, R.id.swichWeekly);
        // All seven days at midnight, each of which must be scheduled after now.
        weekly(screen, 0, 0, 0, 1, 2, 3, 4, 5, 6);
        long now = System.currentTimeMillis();
        for (ScheduledAlarm a : shadowOf(alarmManager()).getScheduledAlarms())
            assertTrue(a.triggerAtTime > now);
        // Choosing only Monday cancels the other six weekly alarms and leaves the daily one.
        weekly(screen, 0, 0, 1);
        assertEquals(List.of("00:00:00 every 24 h", "Mon 00:00:00 every 168 h"), alarms());
    }

    @Test
    public void contactShareAndRate() {
        MainActivity main = setUp();
        View screen = settings(main);
        // Contact starts a SENDTO intent with a mailto address.
        tap(screen, R.id.txtContactUs);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@example.com", mail.getDataString());
        // Share sends plain text holding the app's store link.
        tap(screen, R.id.txtShareApp);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Track your calories with Calories Tracker\n\n"
                + "https://play.google.com/store/apps/details?id=tdr.calories.tracker", share.getStringExtra(Intent.EXTRA_TEXT));
        // Rate first tries a market: URI.
        tap(screen, R.id.txtRatingApp);
        assertEquals("market://details?id=tdr.calories.tracker", shadowOf(main).getNextStartedActivity().getDataString());
        // Without a store or mail app: rating opens the web page, contact does nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=tdr.calories.tracker"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
        tap(screen, R.id.txtRatingApp);
        assertEquals(web.getDataString(), shadowOf(main).getNextStartedActivity().getDataString());
        tap(screen, R.id.txtContactUs);
        // With no mail app to resolve it, contact starts nothing and the tap raises no error.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void resetDataGoesBackToFirstRun() {
        MainActivity main = setUp();
        View screen = settings(main);
        // A reminder is turned on and rows go into the three log tables, so reset has something to
        // clear.
        tap(screen, R.id.swichcompatSound1);
        tap(screen, R.id.txt1);
        pickTime(6, 30);
        database().execSQL("INSERT INTO add_food (id_food, quantity, cal, meal) VALUES (1, 1, 52, 0)");
        database().execSQL("INSERT INTO add_exercise (c_id, minute, cal) VALUES (1, 30, 100)");
        database().execSQL("INSERT INTO tb_weight (w) VALUES (80)");
        tap(screen, R.id.txtResetData);
        // Confirming the reset finishes MainActivity.
        ok(dialog());
        assertTrue(main.isFinishing());
        // All the SVE_PRE preferences are removed.
        assertTrue(main.getSharedPreferences(SplashActivity.SVE_PRE, 0).getAll().isEmpty());
        assertEquals("0", query("SELECT (SELECT COUNT(*) FROM add_food) + (SELECT COUNT(*) FROM add_exercise)"
                + " + (SELECT COUNT(*) FROM tb_weight)"));
        // Reminder row 1 goes back to off at 07:00 instead of being deleted.
        assertEquals("0 7 0", query("SELECT isOn || ' ' || hour || ' ' || minute FROM Reminder WHERE id = 1"));
        assertEquals(List.of(), alarms());
        // SplashActivity is started next, and after idling it shows the first-run dialog with a
        // name field.
        next(main, SplashActivity.class);
        idle(3);
        assertTrue(dialog().isShowing());
        assertTrue(dialog().findViewById(R.id.txt_name) != null);
    }

    @Test
    public void reminderNotificationOpensHome() throws Exception {
        View screen = settings(setUp());
        // swichcompatSound4 arms a single alarm, which is fired at once.
        tap(screen, R.id.swichcompatSound4);
        ScheduledAlarm alarm = shadowOf(alarmManager()).getScheduledAlarms().get(0);
        shadowOf(alarmManager()).fireAlarm(alarm);
        idle(1);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder is posted with id 1000 on a channel that has to exist.
        Notification n = shadowOf(nm).getNotification(1000);
        assertNotNull(nm.getNotificationChannel(n.getChannelId()));
        assertEquals("Calories Tracker", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Remember to log your meals today", n.extras.getString(Notification.EXTRA_TEXT));
        // Sending its content intent starts MainActivity.
        n.contentIntent.send();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    }
}
