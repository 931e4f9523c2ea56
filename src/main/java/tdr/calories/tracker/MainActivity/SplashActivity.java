/*
 * Runs the app's launch screen. If no database file exists yet, it first copies a bundled SQLite
 * database out of the app's assets. It then shows a full-screen splash for three seconds and
 * either opens MainActivity or, when the first-run flag in SharedPreferences is still "0", shows a
 * profile setup dialog. Each field of that dialog opens its own sub-dialog, which writes the
 * chosen value to the TextView, to SharedPreferences under a string-resource key, and to the
 * profile row whose id matches "0". Weight and height are also kept in fields, in kilograms (after
 * lb conversion) and metres, so the final OK can compute BMI through the inner HienThiBMI helper
 * and then move on to MainActivity.
 */
package tdr.calories.tracker.MainActivity;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

import tdr.calories.tracker.Custom.Convert;
import tdr.calories.tracker.R;

public class SplashActivity extends AppCompatActivity {
    /**
     * Both the asset name and the on-device file name of the bundled database, so processCopy,
     * CopyDataBaseFromAsset and openOrCreateDatabase all refer to the same file.
     */
    public static final String DATABASE_NAME = "database.sqlite";
    /**
     * Appended to the app's data directory to build the folder CopyDataBaseFromAsset writes into,
     * giving dataDir + "/databases/" + "database.sqlite" as the target path.
     */
    public final static String DB_PATH_SUFFIX = "/databases/";
    /**
     * Delay in milliseconds before the first-run check runs.
     */
    private final int SPLASH_DISPLAY_LENGTH = 3000;
    private SharedPreferences sharePre;
    /**
     * SharedPreferences key of the first-run flag: absent or "0" means setup has not been
     * completed, and checkNoData writes "1" once it has.
     */
    private String CHECK_FIRST_TIME = "check_my_1_times";
    public static final String SVE_PRE = "my_share_preferenc";
    public static final String ID_SEND = "id_sent_to_new";
    public static final String FOOD_EN = "food_en";
    public static final String HEHE = "HEHE";
    public static final String TABLE_ADD_FOOD = "add_food";
    public static final String TABLE_ADD_EXERCISE = "add_exercise";
    public static final String TABLE_PROFILE = "profile";
    public static final String TABLE_CATE_EN = "category_en";
    public static final String TABLE_ACTION_CATE = "action_cate";
    public static final String TABLE_ACTION = "action";
    public static final String TABLE_REMINDER = "Reminder";

    /**
     * Set by the weight and height dialogs and read by tinhtoanBMI; weight holds kilograms after
     * any lb conversion and height holds metres. Both stay 0 until their dialog is confirmed
     * during this session.
     */
    private float weight, height;
    private HienThiBMI hienthiBMI = new HienThiBMI();
    public static final String TABLE_WEIGHT = "tb_weight";
    public static final String TAG_MAIN = "TAG_MAIN";
    /**
     * One editor field reused by every dialog handler; each handler takes a fresh editor from
     * sharePre.edit() and commits it before returning, so no pending change carries over between
     * dialogs.
     */
    private SharedPreferences.Editor edit;
    /**
     * Opened in onCreate after processCopy, shared by every dialog handler for its profile update,
     * and closed in onDestroy.
     */
    private SQLiteDatabase database;
    private final Handler handler = new Handler();


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before openOrCreateDatabase below: opening first would create an empty database
        // file, dbFile.exists() would then be true, and the asset copy would be skipped.
        processCopy();

        // Android requires window features to be requested before setContentView, which is why
        // this comes before the layout is set below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();

        sharePre = getSharedPreferences(SVE_PRE, MODE_PRIVATE);
        database = openOrCreateDatabase(DATABASE_NAME, MODE_PRIVATE, null);

        setContentView(R.layout.activity_splash);
        // The Handler is created on the main thread, so run() executes on the UI thread after
        // SPLASH_DISPLAY_LENGTH milliseconds (3000 ms = 3 s). A dialog can therefore be shown from
        // it directly. onDestroy cancels it if the splash closes first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Kiểm tra xem user lần đầu tiên hay ko
                String check = sharePre.getString(CHECK_FIRST_TIME, "0");
                // A missing preference defaults to "0", so a fresh install is treated as a first
                // run.
                if (check.equals("0"))// Nghĩa là Lần đầu mới mở phần mềm
                    taoMotAlertDiaLog();
                else
                    startNewActivity();
            }
        }, SPLASH_DISPLAY_LENGTH);

    }

    /**
     * Builds the first-run profile dialog. Each TextView in custom_user_info gets a click listener
     * that opens a small sub-dialog to fill it in, and the outer dialog's OK button checks that
     * all of them were filled before setup finishes.
     */
    private void taoMotAlertDiaLog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View layout = layoutInflater.inflate(R.layout.custom_user_info, null);
        builder.setView(layout);
        // Kept as a final local so the anonymous listeners below can pass the activity as the
        // Context of their own dialogs.
        final SplashActivity mContext = this;
        // Khai báo các textview
        final TextView text_name = layout.findViewById(R.id.txt_name);
        final TextView text_date = layout.findViewById(R.id.txt_date);
        final TextView text_goal = layout.findViewById(R.id.txt_goal);
        final TextView text_w_h_unit = layout.findViewById(R.id.txt_w_h_unit);
        final TextView text_weight = layout.findViewById(R.id.txtweight);
        final TextView text_height = layout.findViewById(R.id.txtheight);
        final TextView text_gender = layout.findViewById(R.id.txtgender);
        final TextView text_active = layout.findViewById(R.id.txt_active);
        // Assigned only after every listener is attached; the OK listener reads it to dismiss the
        // dialog once validation passes.
        final AlertDialog b;

        // Cài đặt Name
        text_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogName();
            }

            // The OK listener is attached after show() because getButton returns the button only
            // once the dialog is shown. Replacing its listener also removes the default
            // auto-dismiss, so with cancelling disabled the dialog stays open until a non-empty
            // name is typed.
            private void showDialogName() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                LayoutInflater inflater = LayoutInflater.from(mContext);
                View v = inflater.inflate(R.layout.dialog_name, null);
                builder.setView(v);
                final EditText edt = v.findViewById(R.id.edt_name);
                builder.setCancelable(false);
                builder.setTitle(R.string.name);
                builder.setPositiveButton(getString(R.string.OK), null);
                final AlertDialog dialog = builder.create();
                dialog.show();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (edt.getText() != null && edt.getText().toString().length() > 0) {
                            dialog.dismiss();
                            text_name.setText(edt.getText().toString());
                            edit = sharePre.edit();
                            // The preference key is the localized R.string.name text, not a fixed
                            // constant.
                            edit.putString(getString(R.string.name), edt.getText().toString());
                            edit.commit();
                            ContentValues values = new ContentValues();
                            values.put("name", edt.getText().toString());
                            // Updates only the profile row whose id matches "0"; if no such row
                            // exists, SQLite changes nothing and raises no error.
                            database.update(TABLE_PROFILE, values, "id LIKE ?", new String[]{"0"});
                        }
                    }
                });
            }
        });

        //Cài đặt ngày
        text_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pView) {
                showDialogDateOfBirth();
            }

            private void showDialogDateOfBirth() {
                DatePickerDialog.OnDateSetListener callBack = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, so 1 is added before padding: picking
                        // 5 March 1990 gives monthOfYear 2 and the text "03/05/1990".
                        String month = String.format("%02d", (monthOfYear + 1));
                        String day = String.format("%02d", dayOfMonth);
                        text_date.setText(month + "/" + day + "/" + year);
                        edit = sharePre.edit();
                        edit.putString(getString(R.string.date_of_birth), month + "/" + day + "/" + year);
                        edit.commit();
                        ContentValues values = new ContentValues();
                        // Only the year goes into the profile table; the full month/day/year
                        // string is kept in SharedPreferences.
                        values.put("year", year);
                        database.update(TABLE_PROFILE, values, "id LIKE ?", new String[]{"0"});

                    }
                };

                // The picker opens on the date thirty years before today, keeping the current
                // month and day.
                Calendar myCalendar = Calendar.getInstance();
                myCalendar.add(Calendar.YEAR, -30);
                int month = myCalendar.get(Calendar.MONTH);
                int day = myCalendar.get(Calendar.DAY_OF_MONTH);
                int year = myCalendar.get(Calendar.YEAR);

                DatePickerDialog pic = new DatePickerDialog(mContext,
                        callBack, year, month, day);
                pic.show();
            }
        });

        // Cài đặt mục tiêu
        text_goal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGoal();
            }

            // Labels the seven radio buttons with weekly weight-change goals in the saved weight
            // unit. The kg figures are half the lb figures, so 2, 1.5, 1 and 0.5 lb to lose become
            // 1, 0.75, 0.5 and 0.25 kg.
            private void showGoal() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                LayoutInflater inflater = LayoutInflater.from(mContext);
                final View v = inflater.inflate(R.layout.dialog_goal, null);
                builder.setView(v);
                final RadioGroup radioGroup1 = v.findViewById(R.id.radioGroup);

                RadioButton radio1 = v.findViewById(R.id.radio1);
                RadioButton radio2 = v.findViewById(R.id.radio2);
                RadioButton radio3 = v.findViewById(R.id.radio3);

                RadioButton radio4 = v.findViewById(R.id.radio4);
                RadioButton radio5 = v.findViewById(R.id.radio5);
                RadioButton radio6 = v.findViewById(R.id.radio6);
                RadioButton radio7 = v.findViewById(R.id.radio7);

                // When no unit has been saved yet, the R.string.lb text is used as the default.
                String weight = sharePre.getString(getString(R.string.weight_unit), getString(R.string.lb));
                // Any saved unit other than the exact text "lb" selects the kg labels.
                if (weight.equals("lb")) {
                    radio1.setText(getString(R.string.goalMaintainTxt));
                    radio2.setText(getString(R.string.goalLosePerWeekTxt, "2", getString(R.string.lb)));
                    radio3.setText(getString(R.string.goalLosePerWeekTxt, "1.5", getString(R.string.lb)));
                    radio4.setText(getString(R.string.goalLosePerWeekTxt, "1", getString(R.string.lb)));
                    radio5.setText(getString(R.string.goalLosePerWeekTxt, "0.5", getString(R.string.lb)));
                    radio6.setText(getString(R.string.goalGainPerWeekTxt, "0.5", getString(R.string.lb)));
                    radio7.setText(getString(R.string.goalGainPerWeekTxt, "1", getString(R.string.lb)));
                } else {
                    radio1.setText(getString(R.string.goalMaintainTxt));
                    radio2.setText(getString(R.string.goalLosePerWeekTxt, "1", getString(R.string.kg)));
                    radio3.setText(getString(R.string.goalLosePerWeekTxt, "0.75", getString(R.string.kg)));
                    radio4.setText(getString(R.string.goalLosePerWeekTxt, "0.5", getString(R.string.kg)));
                    radio5.setText(getString(R.string.goalLosePerWeekTxt, "0.25", getString(R.string.kg)));
                    radio6.setText(getString(R.string.goalGainPerWeekTxt, "0.25", getString(R.string.kg)));
                    radio7.setText(getString(R.string.goalGainPerWeekTxt, "0.5", getString(R.string.kg)));

                }

                builder.setCancelable(false);
                builder.setTitle(getString(R.string.goal));
                builder.setPositiveButton(getString(R.string.OK), null);
                final AlertDialog dialog = builder.create();
                dialog.show();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        //getSelected
                        int radioId = radioGroup1.getCheckedRadioButtonId();
                        RadioButton radioButton = v.findViewById(radioId);
                        // The goal column receives the checked button's index among the group's
                        // children, while the label text goes to the TextView and
                        // SharedPreferences.
                        int position = radioGroup1.indexOfChild(radioButton);
                        text_goal.setText(radioButton.getText().toString());
                        edit = sharePre.edit();
                        edit.putString(getString(R.string.goal), radioButton.getText().toString());
                        edit.commit();
                        ContentValues values = new ContentValues();
                        values.put("goal", position);
                        database.update(TABLE_PROFILE, values, "id LIKE ?", new String[]{"0"});
                    }
                });
            }
        });

        // Cài đặt đơn vị cân nặng - chiều cao
        text_w_h_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUnit();
            }

            // Reads one choice from each of the two radio groups, weight unit and height unit, and
            // saves both labels plus their combined text.
            private void showUnit() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                LayoutInflater inflater = LayoutInflater.from(mContext);
                final View v = inflater.inflate(R.layout.dialog_donvi, null);
                builder.setView(v);
                final RadioGroup radioGroup1 = v.findViewById(R.id.radioGroup_1);
                final RadioGroup radioGroup2 = v.findViewById(R.id.radioGroup_2);

                builder.setCancelable(false);
                builder.setTitle(getString(R.string.weight_unit) + "/" + getString(R.string.height_unit));
                builder.setPositiveButton(getString(R.string.OK), null);
                final AlertDialog dialog = builder.create();
                dialog.show();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        int radioId1 = radioGroup1.getCheckedRadioButtonId();
                        int radioId2 = radioGroup2.getCheckedRadioButtonId();
                        RadioButton radioButton = v.findViewById(radioId1);

                        RadioButton radioButton1 = v.findViewById(radioId2);
                        // Joined with " - " so the summary shows the weight unit first and the
                        // height unit second.
                        String donvi = radioButton.getText() + " - " + radioButton1.getText();

                        text_w_h_unit.setText(donvi);
                        edit = sharePre.edit();
                        edit.putString(getString(R.string.weight_unit), radioButton.getText().toString());
                        edit.putString(getString(R.string.height_unit), radioButton1.getText().toString());
                        edit.putString(getString(R.string.unit_w_h), donvi);
                        edit.commit();

                        // The kg and cm columns receive the child indexes of the checked buttons,
                        // not their labels.
                        int posi1 = radioGroup1.indexOfChild(radioButton);
                        int posi2 = radioGroup2.indexOfChild(radioButton1);
                        ContentValues values = new ContentValues();
                        values.put("kg", posi1);
                        values.put("cm", posi2);
                        database.update(TABLE_PROFILE, values, "id LIKE ?", new String[]{"0"});
                    }
                });
            }
        });

        // Cài đặt chiều cao
        text_height.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Defaults to "feet/in" when no height unit has been saved, so the feet-and-inches
                // dialog is used until the unit dialog stores something else.
                final String feet = sharePre.getString(getString(R.string.height_unit), "feet/in");
                // Any other saved height unit is treated as centimetres and opens the single-field
                // dialog.
                if (feet != null && feet.equals("feet/in")) {//feet/in
                    showFeetIn();
                } else {
                    showMCM();
                }
            }

            private void showMCM() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                LayoutInflater inflater = LayoutInflater.from(mContext);
                View v = inflater.inflate(R.layout.dialog_weight, null);
                builder.setView(v);
                final EditText edt = v.findViewById(R.id.edt_name);
                builder.setCancelable(false);
                builder.setTitle(getString(R.string.notelist_height) + " (cm)");
                builder.setPositiveButton(getString(R.string.OK), null);
                final AlertDialog dialog = builder.create();
                dialog.show();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Input is accepted only when Convert().isNumber approves the text;
                        // otherwise the dialog stays open, since its button no longer closes it by
                        // itself.
                        if (edt.getText() != null && new Convert().isNumber(edt.getText().toString())) {
                            dialog.dismiss();
                            text_height.setText(edt.getText().toString() + " cm");
                            edit = sharePre.edit();
                            edit.putString(getString(R.string.notelist_height), edt.getText().toString() + " cm");
                            edit.commit();
                            ContentValues values = new ContentValues();
                            // The h column gets the text as typed, while the height field below
                            // holds metres.
                            values.put("h", edt.getText().toString());
                            database.update(TABLE_PROFILE, values, "id LIKE ?", new String[]{"0"});
                            // The field height is kept in metres for the BMI calculation. Example:
                            // 175 cm becomes 1.75.
                            height = Float.parseFloat(edt.getText().toString()) / 100;
                        }
                    }
                });
            }

            private void showFeetIn() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                LayoutInflater inflater = LayoutInflater.from(mContext);
                View v = inflater.inflate(R.layout.dialog_feet_in, null);
                builder.setView(v);
                final EditText edt_ft = v.findViewById(R.id.edt_ft);
                final EditText edt_in = v.findViewById(R.id.edt_in);
                builder.setCancelable(false);
                String weight = sharePre.getString(getString(R.string.height_unit), "feet/in");
                // The title shows the saved height-unit text, which is "feet/in" by default.
                builder.setTitle(getString(R.string.notelist_height) + " (" + weight + ")");
                builder.setPositiveButton(getString(R.string.OK), null);
                final AlertDialog dialog = builder.create();
                dialog.show();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both feet and inches must be numbers, so 6 ft 0 in has to be entered
                        // with an explicit 0.
                        if (edt_ft.getText() != null && new Convert().isNumber(edt_ft.getText().toString()) &&
                                edt_in.getText() != null && new Convert().isNumber(edt_in.getText().toString())) {
                            dialog.dismiss();

                            text_height.setText(edt_ft.getText().toString() + " ft " + edt_in.getText().toString() + " in");
                            edit = sharePre.edit();
                            edit.putString(getString(R.string.notelist_height), edt_ft.getText().toString() + " ft " + edt_in.getText().toString() + " in");
                            edit.commit();
                            // One foot is 30.48 cm and one inch is 2.54 cm: 5 ft 10 in gives 152.4
                            // + 25.4 = 177.8 cm, which goes into the h column, and height becomes
                            // 1.778 m.
                            float cm = Float.parseFloat(edt_ft.getText().toString()) * 30.48f + Float.parseFloat(edt_in.getText().toString()) * 2.54f;
                            height = cm / 100;
                            ContentValues values = new ContentValues();
                            values.put("h", cm);
                            database.update(TABLE_PROFILE, values, "id LIKE ?", new String[]{"0"});
                        }
                    }
                });
            }
        });

        // Cài đặt weight
        text_weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWeight();
            }

            private void showWeight() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                LayoutInflater inflater = LayoutInflater.from(mContext);
                View v = inflater.inflate(R.layout.dialog_weight, null);
                builder.setView(v);
                final EditText edt = v.findViewById(R.id.edt_name);
                builder.setCancelable(false);
                // Read once when the dialog opens; this one unit names the title, labels the saved
                // text and decides the conversion below.
                final String weight = sharePre.getString(getString(R.string.weight_unit), getString(R.string.lb));
                builder.setTitle(getString(R.string.weight) + " (" + weight + ")");
                builder.setPositiveButton(getString(R.string.OK), null);
                final AlertDialog dialog = builder.create();
                dialog.show();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (edt.getText() != null && new Convert().isNumber(edt.getText().toString())) {
                            dialog.dismiss();
                            text_weight.setText(edt.getText().toString() + " " + weight);
                            edit = sharePre.edit();
                            edit.putString(getString(R.string.weight), edt.getText().toString() + " " + weight);
                            edit.commit();
                            ContentValues values = new ContentValues();
                            // Pounds are converted at 0.45359236 kg per lb, so the w column and
                            // the weight field both hold kilograms: 150 lb becomes about 68.04 kg.
                            if (weight.equals("lb")) {
                                // Đổi lb sang kg
                                float x = Float.parseFloat(edt.getText().toString()) * 0.45359236f;
                                SplashActivity.this.weight = x;
                                values.put("w", x);
                            } else {
                                // Any other unit is stored as typed, so the value is taken to be
                                // in kilograms already.
                                values.put("w", edt.getText().toString());
                                SplashActivity.this.weight = (Float.parseFloat(edt.getText().toString()));
                            }
                            database.update(TABLE_PROFILE, values, "id LIKE ?", new String[]{"0"});
                        }
                    }
                });
            }
        });

        //Cài đặt gender
        text_gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGender();
            }

            private void showGender() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                LayoutInflater inflater = LayoutInflater.from(mContext);
                final View v = inflater.inflate(R.layout.dialog_gender, null);
                builder.setView(v);
                final RadioGroup radioGroup1 = v.findViewById(R.id.radioGroup);
                builder.setCancelable(false);
                builder.setTitle(getString(R.string.gender));
                builder.setPositiveButton(getString(R.string.OK), null);
                final AlertDialog dialog = builder.create();
                dialog.show();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        //getSelected
                        int radioId = radioGroup1.getCheckedRadioButtonId();
                        RadioButton radioButton = v.findViewById(radioId);
                        // Unlike goal and activity, gender goes into the database as its label
                        // text rather than an index.
                        String gender = radioButton.getText().toString();
                        text_gender.setText(gender);
                        edit = sharePre.edit();
                        edit.putString(getString(R.string.gender), gender);
                        edit.commit();
                        ContentValues values = new ContentValues();
                        values.put("gender", gender);
                        database.update(TABLE_PROFILE, values, "id LIKE ?", new String[]{"0"});
                    }
                });
            }
        });

        // Cài đặt activities
        text_active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectActive();
            }

            private void showSelectActive() {
                // The array is indexed by the checked button's position, so its entries must
                // follow the same order as the radio buttons in dialog_activity.
                final String[] activitiesTxt = getResources().getStringArray(R.array.activities);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                LayoutInflater inflater = LayoutInflater.from(mContext);
                final View v = inflater.inflate(R.layout.dialog_activity, null);
                builder.setView(v);
                final RadioGroup radioGroup1 = v.findViewById(R.id.radioGroup);
                builder.setCancelable(false);
                builder.setTitle(getString(R.string.activities));
                builder.setPositiveButton(getString(R.string.OK), null);
                final AlertDialog dialog = builder.create();
                dialog.show();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        //getSelected
                        int radioId = radioGroup1.getCheckedRadioButtonId();
                        RadioButton radioButton = v.findViewById(radioId);
                        int selected = radioGroup1.indexOfChild(radioButton);
                        text_active.setText(activitiesTxt[selected]);
                        edit = sharePre.edit();
                        edit.putString(getString(R.string.activities), activitiesTxt[selected]);
                        edit.commit();
                        ContentValues values = new ContentValues();
                        // The activities column gets the index; the TextView and preferences get
                        // the label taken from the array.
                        values.put("activities", selected);
                        database.update(TABLE_PROFILE, values, "id LIKE ?", new String[]{"0"});
                    }
                });
            }
        });

        // With cancelling disabled, the outer dialog can only be left through the OK validation
        // below.
        builder.setTitle(R.string.action_settings);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.OK), null);
        b = builder.create();
        b.show();

        // Set after b.show() for the same reason as in the sub-dialogs: the button exists only
        // once the dialog is shown, and this listener replaces the default one that would close
        // the dialog without checking anything.
        b.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNoData();
            }

            // Checks the TextViews in a fixed order (name, gender, date, unit, weight, activity,
            // height, goal) and shows a toast for the first one still showing the no_data text.
            // Setup finishes only when none of them does.
            private void checkNoData() {
                String name = text_name.getText().toString();
                String gender = text_gender.getText().toString();
                String date = text_date.getText().toString();
                String goal = text_goal.getText().toString();
                String w_h_unit = text_w_h_unit.getText().toString();
                String height = text_height.getText().toString();
                String weight = text_weight.getText().toString();
                String activity = text_active.getText().toString();
                String noData = getString(R.string.no_data);
                if (name.equals(noData))
                    Toast.makeText(mContext, getString(R.string.please_type_your_name), Toast.LENGTH_SHORT).show();
                else if (gender.equals(noData))
                    Toast.makeText(mContext, getString(R.string.selec_gender), Toast.LENGTH_SHORT).show();
                else if (date.equals(noData))
                    Toast.makeText(mContext, getString(R.string.select_date_of_birth), Toast.LENGTH_SHORT).show();
                else if (w_h_unit.equals(noData))
                    Toast.makeText(mContext, getString(R.string.select_unit), Toast.LENGTH_SHORT).show();
                else if (weight.equals(noData))
                    Toast.makeText(mContext, getString(R.string.rp_weight_invalid), Toast.LENGTH_SHORT).show();
                else if (activity.equals(noData))
                    Toast.makeText(mContext, getString(R.string.selec_active), Toast.LENGTH_SHORT).show();
                else if (height.equals(noData))
                    Toast.makeText(mContext, getString(R.string.rp_height_invalid), Toast.LENGTH_SHORT).show();
                else if (goal.equals(noData))
                    Toast.makeText(mContext, getString(R.string.select_goal), Toast.LENGTH_SHORT).show();

                else {
                    // Finishing order: close the dialog, commit the first-run flag so later
                    // launches skip setup, store BMI, then leave for MainActivity.
                    b.dismiss();

                    SharedPreferences.Editor editor = sharePre.edit();
                    editor.putString(CHECK_FIRST_TIME, "1");
                    editor.commit();

                    tinhtoanBMI();

                    startNewActivity();
                }
            }

            // Reads the activity's weight and height fields; the String locals with the same names
            // exist only inside checkNoData.
            private void tinhtoanBMI() {
                // Example: 70 kg and 1.75 m give 70 / 3.0625 ≈ 22.857, which interpretBMI maps to
                // the healthy-weight string.
                float BMI = hienthiBMI.calculateBMI(weight, height);
                int hienThiBMI = hienthiBMI.interpretBMI(BMI);
                // Rounds to two decimals: 22.857 × 100 = 2285.7, Math.round gives 2286, and
                // dividing by 100 gives 22.86.
                BMI = BMI * 100; //Tính ra số
                BMI = Math.round(BMI);//Làm tròn
                BMI = BMI / 100;//Hiện thị tối đa 2 số sau dấu phẩy

                edit = sharePre.edit();
                // Saved as text made of the rounded number followed by the category label in
                // parentheses, while the database receives only the number.
                edit.putString(getString(R.string.bmi), BMI + " (" + getString(hienThiBMI) + ")");
                edit.commit();

                ContentValues values = new ContentValues();
                values.put("bmi", BMI);
                database.update(TABLE_PROFILE, values, "id LIKE ?", new String[]{"0"});
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending callback and message on this handler, including the delayed
        // first-run check.
        handler.removeCallbacksAndMessages(null);
        // Closes the connection opened in onCreate.
        database.close();
    }

    /**
     * Starts MainActivity, then finishes the splash so it leaves the back stack and pressing Back
     * in MainActivity does not return here.
     */
    private void startNewActivity() {
        // Start the app's main activity
        Intent i = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(i);
        // close this activity
        finish();
    }


    /*Xử lý database*/
    private void processCopy() {
        // Copies only when no database file exists yet, so a database already on the device,
        // together with its saved profile, is never overwritten.
        File dbFile = getDatabasePath(DATABASE_NAME);
        if (!dbFile.exists()) {
            try {
                // Copy the database from assets
                CopyDataBaseFromAsset();
            } catch (Exception e) {
                // Only exceptions that escape CopyDataBaseFromAsset reach this toast; IOExceptions
                // are caught inside that method and never get here.
                Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * Streams the bundled asset into the app's databases folder in 1024-byte chunks.
     */
    public void CopyDataBaseFromAsset() {
        try {

            InputStream myInput;

            myInput = getAssets().open(DATABASE_NAME);

            // Path to the database file
            String outFileName = getApplicationInfo().dataDir + DB_PATH_SUFFIX
                    + DATABASE_NAME;

            // if the path doesn't exist first, create it
            File f = new File(getApplicationInfo().dataDir + DB_PATH_SUFFIX);
            // mkdir creates only this one directory level under the app data directory.
            if (!f.exists())
                f.mkdir();

            // Open the database file as the output stream
            OutputStream myOutput = new FileOutputStream(outFileName);

            // transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the stream, which ends the loop, and each pass writes
            // exactly the bytes read, so a final partial chunk is not padded.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            // Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();

        } catch (IOException e) {
            // The error is only printed; the caller is not told that the copy failed.
            e.printStackTrace();
        }
    }

    private void savePositionSelected() {
    }

    /**
     * Holds no state: it only computes BMI and maps it to a category string resource.
     */
    class HienThiBMI {

        /**
         * Weight in kilograms divided by the square of height in metres.
         */
        public float calculateBMI(float weight, float heightInMeters) {
            return weight / (heightInMeters * heightInMeters);
        }

        /**
         * Returns a string resource id, not text. Each threshold is an exclusive upper bound, so
         * exactly 18.5 counts as healthy weight and exactly 25 as overweight.
         */
        public int interpretBMI(float bmi) {
            if (bmi < 16) {
                return R.string.bmi_very_severely_underweight;
            } else if (bmi < 18.5) {
                return R.string.bmi_underweight;
            } else if (bmi < 25) {
                return R.string.bmi_healthy_weight;
            } else if (bmi < 30) {
                return R.string.bmi_overweight;
            } else {
                return R.string.bmi_severely_obese;
            }
        }
    }
}
