/*
 * Lets the user manage reminders stored in a local SQLite table named Reminder and keeps
 * AlarmManager alarms, which broadcast to AlarmReceiver, in step with that table. Rows 1 to 4 hold
 * the daily meal reminders (isOn, hour, minute), and row 0 holds the weekly reminder: seven day
 * flags in columns 1 to 7, isOn in column 8, hour in 9 and minute in 10. Daily alarms use the row
 * id as request code, and weekly alarms use the day index times 10 (0, 10, … 60), so the two sets
 * of codes never collide. onCreateView opens the database, binds the views, restores switch states
 * and attaches listeners. The other rows send mail, share or rate the app, or reset the data and
 * restart at SplashActivity.
 */
package tdr.calories.tracker.Setting;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tdr.calories.tracker.MainActivity.SplashActivity;
import tdr.calories.tracker.R;

public class Frag_Setting extends Fragment {

    /**
     * Row and label views found by khaibaovaAnhXa; every other method reads them, so binding must
     * happen first.
     */
    private LinearLayout txtResetData, txtContactUs, txtShareApp, txtRatingApp, linearReminder;
    private SwitchCompat switch1, switch2, switch3, switch4, switchWeekly;
    private TextView txt1, txt2, txt3, txt4, txtWeekly, txthour_weekly;
    private SQLiteDatabase database;
    /**
     * Scratch copies of the hour and minute, overwritten by each queryDataBase call and by each
     * daily time pick; after setup they hold row 4's values.
     */
    private int finalHour, finalMin;
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);

        mContext = getActivity();
        // Creates the file if it is missing, but the code below reads Reminder rows 0 to 4
        // straight after moveToFirst, so those rows must already exist.
        database = mContext.openOrCreateDatabase("database.sqlite", Context.MODE_PRIVATE, null);
        getActivity().setTitle(getString(R.string.setting));
        // Views are bound before listeners and initial data are set, because both steps
        // dereference the view fields.
        khaibaovaAnhXa(view);
        xuLyOnClickListenner();
        setDuLieuBanDauSwitch();
        xulyWeekLyReminder();
        return view;
    }

    /**
     * Xu ly Weekly Reminder
     */
    private void xulyWeekLyReminder() {
        // Seven 0/1 flags, index 0 standing for Calendar day 1 (Sunday) up to index 6 for
        // Saturday.
        final List<Integer> day = new ArrayList<>();
        // The query selects all columns, so the indices below rely on the table's column order: 1
        // to 7 are the day flags, 8 is isOn, 9 is hour and 10 is minute.
        Cursor cursor = database.query("Reminder", null, "id LIKE ?", new String[]{"0"}, null, null, null, null);
        cursor.moveToFirst();
        day.add(cursor.getInt(1));
        day.add(cursor.getInt(2));
        day.add(cursor.getInt(3));
        day.add(cursor.getInt(4));
        day.add(cursor.getInt(5));
        day.add(cursor.getInt(6));
        day.add(cursor.getInt(7));
        int isOn = cursor.getInt(8);
        final int hourW = cursor.getInt(9);
        final int minW = cursor.getInt(10);
        cursor.close();

        // gán dữ liệu ban đầu cho view
        if (isOn == 1) {
            // The checked state is set before the listener is attached further down, so restoring
            // it does not arm or cancel any alarm.
            switchWeekly.setChecked(true);
            linearReminder.setClickable(true);
            txthour_weekly.setVisibility(View.VISIBLE);
            txthour_weekly.setText(getHourFormat(hourW, minW));
            // getShortWeekdays returns eight entries with an empty slot 0 and Sunday at 1, so flag
            // i maps to entry i + 1.
            String[] dayOfWeek = DateFormatSymbols.getInstance().getShortWeekdays();
            String day_of_week = "";
            for (int i = 0; i < 7; i++) {
                if (day.get(i) == 1) {
                    // For example, with flags set at i = 1 and i = 3 in an English locale, this
                    // builds "Mon, Wed, ", and the trim below leaves "Mon, Wed"; with no flag set
                    // the label stays empty.
                    day_of_week = day_of_week + dayOfWeek[i + 1] + ", ";
                }
            }
            // xoa ky tu ', ' o cuoi
            if (day_of_week != null && day_of_week.length() > 2)
                day_of_week = day_of_week.substring(0, day_of_week.length() - 2);
            txtWeekly.setText(day_of_week);
        } else {
            switchWeekly.setChecked(false);
            linearReminder.setClickable(false);
            txthour_weekly.setVisibility(View.GONE);
            txtWeekly.setText(getString(R.string.set_reminder));
        }

        // Switching on re-arms the days and time stored in row 0 now.
        switchWeekly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Flag i is armed with request code i * 10 on Calendar day i + 1, so Tuesday (i =
                // 2) gets code 20 and day 3, using the hour and minute from columns 9 and 10.
                if (checked) {
                    linearReminder.setClickable(true);
                    txthour_weekly.setVisibility(View.VISIBLE);
                    Cursor c = database.query("Reminder", null, "id LIKE ?", new String[]{"0"}, null, null, null);
                    c.moveToFirst();
                    for (int i = 0; i < 7; i++) {
                        if (c.getInt(i + 1) == 1)
                            xuLyAlarmWeekly(i * 10, i + 1, c.getInt(9), c.getInt(10));
                    }
                    c.close();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("isOn", 1);
                    // isOn is written only after the alarms are armed, and the day flags and time
                    // are left as they were.
                    database.update("Reminder", contentValues, "id LIKE ?", new String[]{"0"});
                } else {
                    // All seven weekly codes are cancelled, whatever the flags say; cancelling a
                    // code with no alarm has no effect. The stored days and time are kept, so
                    // switching on again restores them.
                    for (int i = 0; i < 7; i++)
                        xuLyCancelAlarm(i * 10);
                    linearReminder.setClickable(false);
                    txthour_weekly.setVisibility(View.GONE);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("isOn", 0);
                    database.update("Reminder", contentValues, "id LIKE ?", new String[]{"0"});

                }
            }
        });
        linearReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection built fresh on each tap, all false, and the dialog below passes null
                // as checked items, so no day starts ticked; the user must tick every wanted day
                // again.
                final List<Boolean> booleen = new ArrayList<>();
                booleen.add(false);
                booleen.add(false);
                booleen.add(false);
                booleen.add(false);
                booleen.add(false);
                booleen.add(false);
                booleen.add(false);

                // The picker starts at the current time, not at the weekly time saved in row 0.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);

                // Launch Time Picker Dialog
                TimePickerDialog mTimePicker = new TimePickerDialog(getActivity(),
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker,
                                                  final int selectedHour, final int selectedMinute) {
                                // getWeekdays also leaves slot 0 empty, so copying slots 1 to 7
                                // gives list positions 0 to 6 that line up with booleen and the
                                // day columns.
                                String[] dayOfWeek = DateFormatSymbols.getInstance().getWeekdays();
                                String[] day_of_week_txt = {dayOfWeek[1], dayOfWeek[2], dayOfWeek[3], dayOfWeek[4], dayOfWeek[5],
                                        dayOfWeek[6], dayOfWeek[7]};

                                // The dialog cannot be cancelled and has only the OK button, so OK
                                // is the only way out and always saves.
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(R.string.repeat_title_text)
                                        .setCancelable(false)
                                        .setMultiChoiceItems(day_of_week_txt, null, new DialogInterface.OnMultiChoiceClickListener() {
                                            // indexSelected contains the index of item (of which checkbox checked)
                                            @Override
                                            public void onClick(DialogInterface dialog, int indexSelected,
                                                                boolean isChecked) {
                                                // Ticking only records the choice; the alarm is
                                                // armed when OK is pressed.
                                                if (isChecked) {
                                                    booleen.set(indexSelected, true);
                                                } else {
                                                    // Unticking also cancels that day's alarm at once.
                                                    booleen.set(indexSelected, false);
                                                    xuLyCancelAlarm(indexSelected * 10);

                                                }
                                            }
                                        })
                                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                ContentValues contentValues = new ContentValues();
                                                // Column "day" + i, Calendar day i and request code
                                                // (i - 1) * 10 describe the same day. Example: only
                                                // Monday ticked means booleen[1] is true, so i = 2
                                                // arms code 10 on day 2 and writes day2 = 1, while
                                                // the other six days are cancelled and written as 0.
                                                for (int i = 1; i < 8; i++)
                                                    if (booleen.get(i - 1)) {
                                                        xuLyAlarmWeekly((i - 1) * 10, i, selectedHour, selectedMinute);
                                                        contentValues.put("day" + i, "1");
                                                    } else {
                                                        xuLyCancelAlarm((i - 1) * 10);
                                                        contentValues.put("day" + i, "0");
                                                    }
                                                contentValues.put("hour", selectedHour);
                                                contentValues.put("minute", selectedMinute);
                                                // isOn is set to 1 here, and the check below turns
                                                // it back to 0 when no day was ticked; the hour and
                                                // minute are saved either way.
                                                contentValues.put("isOn", 1);
                                                String hourFormat = getHourFormat(selectedHour, selectedMinute);
                                                txthour_weekly.setText(hourFormat);
                                                database.update("Reminder", contentValues, "id LIKE ?", new String[]{"0"});
                                                dialog.dismiss();

                                                // flag stays true only when no day is ticked.
                                                boolean flag = true;
                                                for (int i = 0; i < booleen.size(); i++) {
                                                    if (booleen.get(i))
                                                        flag = false;
                                                }
                                                if (flag) {
                                                    ContentValues contentValues1 = new ContentValues();
                                                    contentValues1.put("isOn", 0);
                                                    database.update("Reminder", contentValues1, "id LIKE ?", new String[]{"0"});
                                                    // The row can only be tapped while the switch is on,
                                                    // so this call changes its state and fires the
                                                    // switch listener, which cancels all seven weekly
                                                    // codes and makes the row unclickable.
                                                    switchWeekly.setChecked(false);
                                                    txthour_weekly.setVisibility(View.GONE);
                                                    txtWeekly.setText(getString(R.string.set_reminder));

                                                    return;
                                                }
                                                // Builds the short day list the same way as the
                                                // initial label, dropping the trailing ", ".
                                                String[] dayOfWeek = DateFormatSymbols.getInstance().getShortWeekdays();
                                                String day_of_week = "";
                                                for (int i = 0; i < 7; i++) {
                                                    if (booleen.get(i)) {
                                                        day_of_week = day_of_week + dayOfWeek[i + 1] + ", ";
                                                    }
                                                }// xoa ky tu ', ' o cuoi
                                                if (day_of_week != null && day_of_week.length() > 2)
                                                    day_of_week = day_of_week.substring(0, day_of_week.length() - 2);
                                                txtWeekly.setText(day_of_week);
                                            }
                                        });
                                final AlertDialog dialog3 = builder.create();
                                dialog3.show();
                            }
                        }, hour, minute, true);
                // The picker itself handles the OK button so that onTimeSet is delivered
                mTimePicker.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), mTimePicker);
                // The back key and outside taps cannot dismiss the picker, so it closes only
                // through its buttons.
                mTimePicker.setCancelable(false);
                mTimePicker.show();

            }
        });
        // setOnClickListener made the row clickable again; it follows the switch.
        linearReminder.setClickable(switchWeekly.isChecked());
    }

    /**
     * Cancel Alarm
     */
    private void xuLyCancelAlarm(int request_code) {
        // To match the scheduled PendingIntent, the intent must target the same receiver and use
        // the same request code; extras are not part of the match. Codes are 1 to 4 for daily
        // alarms and 0 to 60 for weekly ones.
        Intent myIntent = new Intent(getActivity(), AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), request_code, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        // A failure is only logged, so the caller goes on as if the alarm were cancelled.
        try {
            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
            Log.e("Loi Cancel", "AlarmManager update was not canceled. " + e.toString());
        }
    }

    /**
     * Create alarm
     */
    private void xuLyScheduleAlarm(int Request_code, int h, int m) {

        // If h:m has already passed today, the first alarm is tomorrow, then every 24 hours.
        Calendar calendar = Calendar.getInstance();
        // Example: at 14:30 with h = 13 and m = 0, 13:00 today is already past, so the first alarm
        // is 13:00 tomorrow.
        calendar.set(Calendar.HOUR_OF_DAY, h);
        calendar.set(Calendar.MINUTE, m);
        calendar.set(Calendar.SECOND, 0);
        if (calendar.before(Calendar.getInstance()))
            calendar.add(Calendar.DATE, 1);

        Intent myIntent = new Intent(getActivity(), AlarmReceiver.class);
        // The request code is the row id, so scheduling the same meal again replaces its earlier
        // alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), Request_code, myIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device at the wall-clock time, and the alarm repeats every
        // INTERVAL_DAY.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    private void xuLyAlarmWeekly(int Request_code, int dayofweek, int h, int m) {
        Calendar calendar = Calendar.getInstance();


        // Example: on a Wednesday at 10:00, dayofweek = 2 (Monday) at 08:00 resolves to this
        // week's Monday, which is past, so 7 days are added and the alarm falls on next Monday at
        // 08:00. A Friday target would stay this Friday.
        calendar.set(Calendar.HOUR_OF_DAY, h);

        // Setting DAY_OF_WEEK stays within the current week, so a time earlier than now moves to
        // next week; the alarm then repeats every 7 days.
        calendar.set(Calendar.DAY_OF_WEEK, dayofweek);
        calendar.set(Calendar.MINUTE, m);
        calendar.set(Calendar.SECOND, 0);
        if (calendar.before(Calendar.getInstance()))
            calendar.add(Calendar.DATE, 7);
        Intent myIntent = new Intent(getActivity(), AlarmReceiver.class);
        // Same broadcast target as the cancel method, with request code dayIndex * 10, so each day
        // is an alarm of its own.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), Request_code, myIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                DateUtils.WEEK_IN_MILLIS, pendingIntent);
    }

    /**
     * Thiet lap dữ liệu ban đầu cho switch
     */
    private void setDuLieuBanDauSwitch() {
        // Row ids 1 to 4 stand for breakfast, lunch, dinner and others (see mealNames); each id is
        // also the request code of that meal's alarm.
        queryDataBase(txt1, switch1, 1, 1);
        queryDataBase(txt2, switch2, 2, 2);
        queryDataBase(txt3, switch3, 3, 3);
        queryDataBase(txt4, switch4, 4, 4);
    }

    /**
     * Lay du lieu ban dau tu database dat cho switch
     */
    private void queryDataBase(final TextView txt1, SwitchCompat sw, int i, final int id) {
        // i picks the row to read, while id is used for updates, alarms and the meal name; every
        // caller passes the same value for both.
        Cursor cursor = database.query("Reminder", new String[]{"isOn", "hour", "minute"}, "id LIKE ?", new String[]{i + ""}, null, null, null);
        cursor.moveToFirst();
        int isOn = cursor.getInt(0);
        finalHour = cursor.getInt(1);
        finalMin = cursor.getInt(2);
        cursor.close();

        // gán dữ liệu ban đầu cho view
        txt1.setText(getHourFormat(finalHour, finalMin));
        // As with the weekly switch, the state is set before the listener is attached, so
        // restoring it does not schedule or cancel anything.
        if (isOn == 1) {
            sw.setChecked(true);
            txt1.setVisibility(View.VISIBLE);
            txt1.setTextColor(ContextCompat.getColor(mContext, R.color.primary_text));
        } else {
            txt1.setVisibility(View.GONE);
            sw.setChecked(false);
            txt1.setTextColor(ContextCompat.getColor(mContext, R.color.td_disable_color));
        }
        // Indexed by id - 1, so id 2 picks the lunch string for the picker title.
        final List<String> mealNames = new ArrayList<>();
        mealNames.add(getString(R.string.breakfast));
        mealNames.add(getString(R.string.lunch));
        mealNames.add(getString(R.string.dinner));
        mealNames.add(getString(R.string.others));
        // Xu ly kh click chon timer cho viec tinh toan
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the current time, not at the stored reminder time.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                // Launch Time Picker Dialog
                TimePickerDialog mTimePicker = new TimePickerDialog(mContext,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker,
                                                  int selectedHour, int selectedMinute) {
                                String hourFormat = getHourFormat(selectedHour, selectedMinute);
                                txt1.setText(hourFormat);
                                // The label is visible only while the switch is on, so a picked
                                // time is saved and armed at once, replacing the meal's earlier
                                // alarm.
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("hour", selectedHour);
                                contentValues.put("minute", selectedMinute);
                                finalMin = selectedMinute;
                                finalHour = selectedHour;
                                database.update("Reminder", contentValues, "id LIKE ?", new String[]{id + ""});
                                xuLyScheduleAlarm(id, selectedHour, selectedMinute);
                            }
                        }, hour, minute, true);//Yes 24 hour time
                // The title appends the meal name in parentheses, for example the lunch string
                // when id is 2.
                mTimePicker.setTitle(getString(R.string.select_time) + " (" + mealNames.get(id - 1) + ")");
                mTimePicker.show();
            }
        });

        // Xử lý cho switch
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The time is read back from the row rather than from finalHour and finalMin,
                // which hold whichever row was loaded or picked last.
                if (b) {    // set alarm
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("isOn", 1);
                    database.update("Reminder", contentValues, "id LIKE ?", new String[]{id + ""});
                    txt1.setVisibility(View.VISIBLE);
                    Cursor c = database.query("Reminder", new String[]{"hour", "minute"}, "id LIKE ?", new String[]{id + ""}, null, null, null);
                    c.moveToFirst();
                    xuLyScheduleAlarm(id, c.getInt(0), c.getInt(1));
                    c.close();
                    txt1.setTextColor(ContextCompat.getColor(mContext, R.color.primary_text));
                } else {    // cancel alarm
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("isOn", 0);
                    database.update("Reminder", contentValues, "id LIKE ?", new String[]{id + ""});
                    txt1.setVisibility(View.GONE);
                    xuLyCancelAlarm(id);
                    txt1.setTextColor(ContextCompat.getColor(mContext, R.color.td_disable_color));
                }
            }
        });
    }

    /**
     * Lấy dữ liệu time format dạng chuỗi hh:mm
     */
    public String getHourFormat(int selectedHour, int selectedMinute) {
        // Pads both parts to two digits: 7 and 5 give "07:05", and 13 and 30 give "13:30".
        String hourFormat = "";
        if (selectedHour < 10)
            hourFormat = hourFormat + "0" + selectedHour;
        else hourFormat = hourFormat + selectedHour;
        hourFormat = hourFormat + ":";
        if (selectedMinute < 10)
            hourFormat = hourFormat + "0" + selectedMinute;
        else hourFormat = hourFormat + selectedMinute;
        return hourFormat;
    }

    /**
     * Xu ly OnClick
     */
    private void xuLyOnClickListenner() {
        // Gui mail phan hoi
        txtContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI offers only apps that handle mail; if none
                // exists, the exception is caught and the tap does nothing.
                String mailto = "mailto:" + getString(R.string.email);
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse(mailto));
                try {
                    startActivity(emailIntent);
                } catch (ActivityNotFoundException e) {
                    // no email app available
                }
            }
        });
        // share app
        txtShareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                // The text is the formatted share string, given the app name and an empty second
                // argument, followed by a blank line and a store link built from the package name.
                i.putExtra(Intent.EXTRA_TEXT, getString(R.string.td_share_text,
                        getString(R.string.app_name), "") + "\n\n" + "https://play.google.com/store/apps/details?id="
                        + getActivity().getPackageName());
                i.setType("text/plain");
                startActivity(i);
            }
        });
        // Rating app
        txtRatingApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries the market: scheme first; if no app handles it, the same listing opens as
                // an https page.
                final String appName = getActivity().getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse
                            ("https://play.google.com/store/apps/details?id=" + appName)));
                }
            }
        });
        // Reset Data
        txtResetData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation: yes wipes the data and restarts the app at
                // SplashActivity, and no leaves everything unchanged.
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.td_reset_current_level)
                        .setMessage(R.string.reset_app_tip)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The reset runs before the restart, so SplashActivity starts on
                                // the cleared data, and finish() removes the current activity.
                                resetData();
                                Intent intent = new Intent(getActivity(), SplashActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                            }

                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });

    }

    /**
     * Reset data
     */
    private void resetData() {
        // commit writes synchronously, so the cleared preferences are on disk before the restart.
        SharedPreferences pref = getActivity().getSharedPreferences("my_share_preferenc", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
        // A null where clause deletes every row of each of the three tables.
        database.delete("add_food", null, null);
        database.delete("add_exercise", null, null);
        database.delete("tb_weight", null, null);

        // Only request codes 1 to 4, the daily meal alarms, are cancelled here; row 0 and the
        // weekly alarms are left as they are.
        xuLyCancelAlarm(1);
        xuLyCancelAlarm(2);
        xuLyCancelAlarm(3);
        xuLyCancelAlarm(4);
        // Rows 1 to 4 are switched off and given default times: breakfast 07:00, lunch 13:00,
        // dinner 20:00 and others 23:00.
        ContentValues contentValues = new ContentValues();
        contentValues.put("isOn", 0);
        contentValues.put("hour", 7);
        contentValues.put("minute", 0);
        database.update("Reminder", contentValues, "id LIKE ?", new String[]{"1"});
        ContentValues contentValues1 = new ContentValues();
        contentValues1.put("isOn", 0);
        contentValues1.put("hour", 13);
        contentValues1.put("minute", 0);
        database.update("Reminder", contentValues1, "id LIKE ?", new String[]{"2"});
        ContentValues contentValues2 = new ContentValues();
        contentValues2.put("isOn", 0);
        contentValues2.put("hour", 20);
        contentValues2.put("minute", 0);
        database.update("Reminder", contentValues2, "id LIKE ?", new String[]{"3"});
        ContentValues contentValues3 = new ContentValues();
        contentValues3.put("isOn", 0);
        contentValues3.put("hour", 23);
        contentValues3.put("minute", 0);
        database.update("Reminder", contentValues3, "id LIKE ?", new String[]{"4"});
    }

    /**
     * Khai bao va anh xa
     */
    private void khaibaovaAnhXa(View view) {
        // Must run before any listener or initial-state code, because all of that code uses these
        // fields.
        txtResetData = view.findViewById(R.id.txtResetData);
        txtContactUs = view.findViewById(R.id.txtContactUs);
        txtShareApp = view.findViewById(R.id.txtShareApp);
        txtRatingApp = view.findViewById(R.id.txtRatingApp);

        switch1 = view.findViewById(R.id.swichcompatSound1);
        switch2 = view.findViewById(R.id.swichcompatSound2);
        switch3 = view.findViewById(R.id.swichcompatSound3);
        switch4 = view.findViewById(R.id.swichcompatSound4);

        // Weekly reminder
        switchWeekly = view.findViewById(R.id.swichWeekly);
        txtWeekly = view.findViewById(R.id.txt_weekyly);
        txthour_weekly = view.findViewById(R.id.txt_hour_weekly);

        txt1 = view.findViewById(R.id.txt1);
        txt2 = view.findViewById(R.id.txt2);
        txt3 = view.findViewById(R.id.txt3);
        txt4 = view.findViewById(R.id.txt4);

        // weekly reminder
        linearReminder = view.findViewById(R.id.lineReminder);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the database opened in onCreateView, which opens a new one each time.
        database.close();
    }

    /**
     * Sets the activity title back to the app name, undoing the settings title set in
     * onCreateView.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        getActivity().setTitle(getString(R.string.app_name));
    }
}
