/*
 * Shows and edits one user profile: each edit icon opens a dialog, and a confirmed value goes to
 * the on-screen text, to a SharedPreferences entry holding the display string, and to the profile
 * row whose id matches "0" in an SQLite database. onCreateView opens the preferences and the
 * database, then khaibaoAnhXa fills the text views from preferences and computes the initial BMI,
 * and xuLyEdit attaches the dialogs. The weight and height editors update the row first and then
 * call tinhtoanBMI, which reads w and h back from that row. The unit dialog reformats the shown
 * weight, height and goal from the stored values. The inner HienThiBMI class supplies the unit
 * conversions and the BMI bands.
 */
package tdr.calories.tracker.Profile;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tdr.calories.tracker.Custom.Convert;
import tdr.calories.tracker.R;

/**
 * Its listeners capture mContext, sharePre and database, which are set in onCreateView, so each
 * dialog writes through the objects of the view it was opened from.
 */
public class Frag_Profile extends Fragment {

    private Context mContext;
    /**
     * Reused by every handler, each of which first takes a fresh editor from sharePre. The unit
     * handler keeps one editor across many puts, so a single commit saves all of its changes
     * together.
     */
    private SharedPreferences.Editor edit;
    private SharedPreferences sharePre;
    /**
     * Opened in onCreateView and closed in onDestroyView. Every read and write here targets the
     * profile row whose id matches "0".
     */
    private SQLiteDatabase database;

    private HienThiBMI hienThiBMI = new HienThiBMI();
    ////////////////////////////////////
    private ImageView img_name, img_date, img_weight, img_height, img_goal, img_donvi, img_active, img_gender;
    private TextView txt_n,txt_d,txt_w,txt_h,txt_g,txt_donvi,txt_gender,txt_active;
    private TextView txtBMI;
    /**
     * Weight and height as last set. At start-up they come from the row, with height then in
     * centimetres; the height dialogs later set hGlobal in metres. tinhtoanBMI receives them but
     * computes from the table instead.
     */
    private float wGlobal, hGlobal;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        mContext = getActivity();
        // Preference keys are the text of string resources such as R.string.name, so each key is
        // whatever getString returns for the current locale.
        sharePre = mContext.getSharedPreferences("my_share_preferenc", Context.MODE_PRIVATE);
        database = mContext.openOrCreateDatabase("database.sqlite", Context.MODE_PRIVATE, null);
        // Reads the profile row, so the table and its row with id "0" have to exist before this
        // view is created.
        khaibaoAnhXa(view);
        xuLyEdit();
        return view;
    }

    /**
     * Every dialog follows one pattern: the positive button gets a null listener, the dialog is
     * shown, and then the button's own click listener is replaced. The dialog then stays open when
     * the input is rejected and closes only through the explicit dismiss. getButton returns null
     * before show, so show has to come first.
     */
    private void xuLyEdit() {
        img_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogName();
            }
            private void showDialogName() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_name, null);
                builder.setView(dialogView);
                final EditText edt = dialogView.findViewById(R.id.edt_name);
                builder.setCancelable(false);
                builder.setTitle(R.string.name);
                builder.setPositiveButton(getString(R.string.OK), null);
                final AlertDialog b = builder.create();
                b.show();
                Button btnOk = b.getButton(AlertDialog.BUTTON_POSITIVE);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty field leaves the dialog open and changes nothing.
                        if (edt.getText() != null && edt.getText().toString().length() > 0) {
                            b.dismiss();
                            txt_n.setText(edt.getText().toString());

                            // The text goes to preferences for display, and the same text goes to
                            // the name column of the row.
                            edit = sharePre.edit();
                            edit.putString(getString(R.string.name), edt.getText().toString());
                            edit.commit();

                            // update to database
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("name", edt.getText().toString());
                            // update matches the id "0" through LIKE. If no row matches, it
                            // returns zero affected rows and nothing is written, without an error.
                            database.update("profile", contentValues, "id LIKE ?", new String[]{"0"});
                        }
                    }
                });
            }
        });
        img_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogDateOfBirth();
            }
            private void showDialogDateOfBirth() {
                // DatePicker months are zero-based, so m + 1 gives the calendar month. With
                // y=1999, m=0 and d=7, the shown and stored text is 01/07/1999.
                DatePickerDialog.OnDateSetListener listenerDate = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                        String month = String.format("%02d", m + 1);
                        String day = String.format("%02d", d);
                        txt_d.setText(month + "/" + day + "/" + y);
                        edit = sharePre.edit();
                        edit.putString(getString(R.string.date_of_birth), month + "/" + day + "/" + y);
                        edit.commit();

                        // update to database
                        ContentValues contentValues = new ContentValues();
                        // Only the year goes to the database; the full date is kept only as text
                        // in preferences.
                        contentValues.put("year", y);
                        database.update("profile", contentValues, "id LIKE ?", new String[]{"0"});
                    }
                };
                // The picker opens on today's day and month, twenty years earlier.
                Calendar c = Calendar.getInstance();
                c.add(Calendar.YEAR, -20);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                int year = c.get(Calendar.YEAR);
                DatePickerDialog d = new DatePickerDialog(mContext, listenerDate, year, month, day);
                d.show();
            }
        });
        img_donvi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDonVi();
            }
            private void showDonVi() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_donvi, null);
                builder.setView(dialogView);
                final RadioGroup radioGroup_1 = dialogView.findViewById(R.id.radioGroup_1);
                final RadioGroup radioGroup_2 = dialogView.findViewById(R.id.radioGroup_2);

                builder.setCancelable(false);
                builder.setTitle(getString(R.string.weight_unit) + "/" + getString(R.string.height_unit));
                builder.setPositiveButton(getString(R.string.OK), null);
                final AlertDialog b = builder.create();
                b.show();
                Button btnOk = b.getButton(AlertDialog.BUTTON_POSITIVE);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        b.dismiss();
                        // Each unit is recorded by its position in its radio group, not by its
                        // text. The branches below show that index 0 of the first group displays
                        // weight in lb, and index 0 of the second displays height in feet and
                        // inches.
                        int id_1 = radioGroup_1.getCheckedRadioButtonId();
                        int id_2 = radioGroup_2.getCheckedRadioButtonId();
                        RadioButton radioButton_1 = dialogView.findViewById(id_1);
                        RadioButton radioButton_2 = dialogView.findViewById(id_2);
                        String content = radioButton_1.getText() +" - "+ radioButton_2.getText();
                        txt_donvi.setText(content);

                        edit = sharePre.edit();
                        // These texts are what the weight, goal and height dialogs later compare
                        // against the literals "lb" and "feet/in".
                        edit.putString(getString(R.string.weight_unit), radioButton_1.getText().toString());
                        edit.putString(getString(R.string.height_unit), radioButton_2.getText().toString());
                        edit.putString(getString(R.string.unit_w_h), content);

                        int kg = radioGroup_1.indexOfChild(radioButton_1);
                        int cm = radioGroup_2.indexOfChild(radioButton_2);

                        // Reads the previous unit indexes and the stored values before they are
                        // overwritten. The display conversions below treat w as kilograms and h as
                        // centimetres, so switching units only reformats them.
                        Cursor c = database.query("profile", new String[]{"kg", "cm", "w", "h", "goal"}, "id LIKE ?", new String[]{"0"}, null, null, null);
                        c.moveToFirst();
                        int kg_0 = c.getInt(0);
                        int cm_0 = c.getInt(1);
                        float w_0 = c.getFloat(2);
                        float h_0 = c.getFloat(3);
                        int goal = c.getInt(4);
                        c.close();

                        // goal kg_lb
                        List<String> goal_kg_lb = new ArrayList<>();
                        goal_kg_lb.add(getString(R.string.goalMaintainTxt));
                        goal_kg_lb.add(getString(R.string.goalLosePerWeekTxt, "2", getString(R.string.lb)));
                        goal_kg_lb.add(getString(R.string.goalLosePerWeekTxt, "1.5", getString(R.string.lb)));
                        goal_kg_lb.add(getString(R.string.goalLosePerWeekTxt, "1", getString(R.string.lb)));
                        goal_kg_lb.add(getString(R.string.goalLosePerWeekTxt, "0.5", getString(R.string.lb)));
                        goal_kg_lb.add(getString(R.string.goalGainPerWeekTxt, "0.5", getString(R.string.lb)));
                        goal_kg_lb.add(getString(R.string.goalGainPerWeekTxt, "1", getString(R.string.lb)));

                        // goal lb_kg
                        List<String> goal_lb_kg = new ArrayList<>();
                        goal_lb_kg.add(getString(R.string.goalMaintainTxt));
                        goal_lb_kg.add(getString(R.string.goalLosePerWeekTxt, "1", getString(R.string.kg)));
                        goal_lb_kg.add(getString(R.string.goalLosePerWeekTxt, "0.75", getString(R.string.kg)));
                        goal_lb_kg.add(getString(R.string.goalLosePerWeekTxt, "0.5", getString(R.string.kg)));
                        goal_lb_kg.add(getString(R.string.goalLosePerWeekTxt, "0.25", getString(R.string.kg)));
                        goal_lb_kg.add(getString(R.string.goalGainPerWeekTxt, "0.25", getString(R.string.kg)));
                        goal_lb_kg.add(getString(R.string.goalGainPerWeekTxt, "0.5", getString(R.string.kg)));

                        // Weight and goal are rewritten only when the weight index changed; an
                        // unchanged index leaves them as they were. For example, w_0 = 70 with new
                        // index 0 shows 154.32 lb through kg_to_lb.
                        if (kg_0 != kg) {
                            if (kg == 0) {
                                // kg to lb
                                float lg = hienThiBMI.kg_to_lb(w_0);
                                txt_w.setText(lg+" lb");
                                edit.putString(getString(R.string.weight), lg+" lb");
                                edit.putString(getString(R.string.goal), goal_kg_lb.get(goal));
                                txt_g.setText(goal_kg_lb.get(goal));
                            }else {
                                // lb to kg
                                txt_w.setText(w_0+" kg");
                                edit.putString(getString(R.string.weight), w_0 + " kg");
                                edit.putString(getString(R.string.goal), goal_lb_kg.get(goal));
                                txt_g.setText(goal_lb_kg.get(goal));
                            }
                        }
                        // Height works the same way: h_0 = 170 with new index 0 shows "5ft 6.9in",
                        // and any other index shows "170.0 cm".
                        if (cm_0  != cm) {
                            if (cm == 0) {
                                // cm to ft in
                                String hf = hienThiBMI.cm_to_ftin(h_0);
                                txt_h.setText(hf);
                                edit.putString(getString(R.string.notelist_height), hf);
                            }else {
                                // ft thanh cm
                                txt_h.setText(h_0+" cm");
                                edit.putString(getString(R.string.notelist_height), h_0+" cm");
                            }
                        }

                        // The new indexes are written only after the old ones were read. The
                        // single commit then saves the unit strings and any reformatted weight,
                        // height and goal together.
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("kg",kg);
                        contentValues.put("cm", cm);
                        database.update("profile",contentValues,"id LIKE ?",
                                new String[]{"0"});
                        edit.commit();
                    }
                });
            }
        });
        img_weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWeight();
            }
            private void showWeight() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_weight, null);
                builder.setView(dialogView);
                final EditText edt = dialogView.findViewById(R.id.edt_name);
                builder.setCancelable(false);
                // The title's unit and the conversion below both come from the weight_unit text,
                // defaulting to the lb string resource. Only the exact literal "lb" triggers
                // conversion.
                final String unit = sharePre.getString(getString(R.string.weight_unit), getString(R.string.lb));
                builder.setTitle(getString(R.string.weight) + " (" + unit + ")");
                builder.setPositiveButton(getString(R.string.OK), null);
                final AlertDialog b = builder.create();
                b.show();
                Button btnOk = b.getButton(AlertDialog.BUTTON_POSITIVE);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The value is accepted only when Convert.isNumber accepts the text;
                        // otherwise the dialog stays open.
                        if (edt.getText() != null && new Convert().isNumber(edt.getText().toString())) {
                            b.dismiss();
                            txt_w.setText(edt.getText().toString() + " " + unit);

                            edit = sharePre.edit();
                            edit.putString(getString(R.string.weight), edt.getText().toString() + " " + unit);
                            edit.commit();

                            ContentValues contentValues = new ContentValues();
                            // Pounds become kilograms before storing: 150 lb × 0.45359236 ≈ 68.04
                            // kg goes into w and wGlobal.
                            if (unit.equals("lb")) {
                                float kg = Float.parseFloat(edt.getText().toString()) * 0.45359236f;
                                contentValues.put("w", kg);
                                wGlobal = kg;
                            }else {
                                // Any other unit stores the text as entered and parses it for
                                // wGlobal.
                                contentValues.put("w", edt.getText().toString());
                                wGlobal = Float.parseFloat(edt.getText().toString());
                            }
                            database.update("profile", contentValues, "id LIKE ?", new String[]{"0"});

                            // Recomputes BMI from the just-stored weight and the height already in
                            // the row.
                            tinhtoanBMI(wGlobal, hGlobal);
                        }
                    }
                });
            }
        });
        img_goal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGoal();
            }
            private void showGoal() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_goal, null);
                builder.setView(dialogView);
                final RadioGroup radioGroup = dialogView.findViewById(R.id.radioGroup);
                RadioButton radio_1 = dialogView.findViewById(R.id.radio1);
                RadioButton radio_2 = dialogView.findViewById(R.id.radio2);
                RadioButton radio_3 = dialogView.findViewById(R.id.radio3);
                RadioButton radio_4 = dialogView.findViewById(R.id.radio4);
                RadioButton radio_5 = dialogView.findViewById(R.id.radio5);
                RadioButton radio_6 = dialogView.findViewById(R.id.radio6);
                RadioButton radio_7 = dialogView.findViewById(R.id.radio7);

                String unit = sharePre.getString(getString(R.string.weight_unit), getString(R.string.lb));
                // Labels depend on the weight_unit text: exactly "lb" gives pound rates, and
                // anything else gives kilogram rates. These are the same two series the unit
                // dialog uses.
                if (unit.equals("lb")) {
                    radio_1.setText(getString(R.string.goalMaintainTxt));
                    radio_2.setText(getString(R.string.goalLosePerWeekTxt, "2", getString(R.string.lb)));
                    radio_3.setText(getString(R.string.goalLosePerWeekTxt, "1.5", getString(R.string.lb)));
                    radio_4.setText(getString(R.string.goalLosePerWeekTxt, "1", getString(R.string.lb)));
                    radio_5.setText(getString(R.string.goalLosePerWeekTxt, "0.5", getString(R.string.lb)));
                    radio_6.setText(getString(R.string.goalGainPerWeekTxt, "0.5", getString(R.string.lb)));
                    radio_7.setText(getString(R.string.goalGainPerWeekTxt, "1", getString(R.string.lb)));
                }else {
                    radio_1.setText(getString(R.string.goalMaintainTxt));
                    radio_2.setText(getString(R.string.goalLosePerWeekTxt, "1", getString(R.string.kg)));
                    radio_3.setText(getString(R.string.goalLosePerWeekTxt, "0.75", getString(R.string.kg)));
                    radio_4.setText(getString(R.string.goalLosePerWeekTxt, "0.5", getString(R.string.kg)));
                    radio_5.setText(getString(R.string.goalLosePerWeekTxt, "0.25", getString(R.string.kg)));
                    radio_6.setText(getString(R.string.goalGainPerWeekTxt, "0.25", getString(R.string.kg)));
                    radio_7.setText(getString(R.string.goalGainPerWeekTxt, "0.5", getString(R.string.kg)));
                }

                builder.setCancelable(false);
                builder.setTitle(getString(R.string.goal));
                builder.setPositiveButton(getString(R.string.OK), null);
                final AlertDialog b = builder.create();
                b.show();
                Button btnOk = b.getButton(AlertDialog.BUTTON_POSITIVE);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        b.dismiss();
                        int id = radioGroup.getCheckedRadioButtonId();
                        RadioButton radioButton = dialogView.findViewById(id);
                        // The database keeps the checked button's position within the group, while
                        // preferences keep the visible label. The unit dialog relies on that
                        // position to relabel the goal.
                        int goalID = radioGroup.indexOfChild(radioButton);
                        txt_g.setText(radioButton.getText().toString());

                        edit = sharePre.edit();
                        edit.putString(getString(R.string.goal), radioButton.getText().toString());
                        edit.commit();

                        ContentValues contentValues = new ContentValues();
                        contentValues.put("goal", goalID);
                        database.update("profile", contentValues, "id LIKE ?", new String[]{"0"});
                    }
                });
            }
        });
        img_height.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks the editor from the height_unit text: only the exact "feet/in" opens the
                // feet-and-inches dialog. An unset or different value opens the centimetre one.
                String unit = sharePre.getString(getString(R.string.height_unit), null);
                if (unit != null && unit.equals("feet/in"))
                    showFeetIn();
                else showMCM();
            }
            // Reuses the weight dialog layout and its edt_name field for a centimetre entry.
            private void showMCM() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_weight, null);
                builder.setView(dialogView);
                final EditText edt = dialogView.findViewById(R.id.edt_name);
                builder.setCancelable(false);
                builder.setTitle(getString(R.string.notelist_height) + " (cm)");
                builder.setPositiveButton(getString(R.string.OK), null);
                final AlertDialog b = builder.create();
                b.show();
                Button btnOk = b.getButton(AlertDialog.BUTTON_POSITIVE);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (edt.getText() != null && new Convert().isNumber(edt.getText().toString())) {
                            b.dismiss();
                            txt_h.setText(edt.getText().toString() + " cm");

                            edit = sharePre.edit();
                            edit.putString(getString(R.string.notelist_height), edt.getText().toString() + " cm");
                            edit.commit();

                            ContentValues contentValues = new ContentValues();
                            // The row keeps centimetres as entered, while hGlobal gets metres,
                            // e.g., 175 gives 1.75.
                            contentValues.put("h", edt.getText().toString());
                            database.update("profile", contentValues, "id LIKE ?", new String[]{"0"});

                            hGlobal = Float.parseFloat(edt.getText().toString()) /100;
                            tinhtoanBMI(wGlobal, hGlobal);
                        }
                    }
                });
            }
            private void showFeetIn() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_feet_in, null);
                builder.setView(dialogView);
                final EditText edt_ft = dialogView.findViewById(R.id.edt_ft);
                final EditText edt_in = dialogView.findViewById(R.id.edt_in);
                builder.setCancelable(false);
                String unit = sharePre.getString(getString(R.string.height_unit), getString(R.string.lb));
                builder.setTitle(getString(R.string.notelist_height)+" ("+ unit + ")");
                builder.setPositiveButton(getString(R.string.OK), null);
                final AlertDialog b = builder.create();
                b.show();
                Button btnOk = b.getButton(AlertDialog.BUTTON_POSITIVE);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (edt_ft.getText() != null && new Convert().isNumber(edt_ft.getText().toString())
                                && edt_in.getText() != null && new Convert().isNumber(edt_in.getText().toString())) {
                            b.dismiss();
                            txt_h.setText(edt_ft.getText().toString() + " ft "+ edt_in.getText().toString() + " in");

                            edit = sharePre.edit();
                            edit.putString(getString(R.string.notelist_height), edt_ft.getText().toString() + " ft "+ edt_in.getText().toString() + " in");
                            edit.commit();

                            // Converts to centimetres: 5 ft 7 in gives 30.48 × 5 + 2.54 × 7 =
                            // 152.4 + 17.78 = 170.18 cm, which is the value the row stores.
                            float h = 30.48f * Float.parseFloat(edt_ft.getText().toString())
                                    + 2.54f * Float.parseFloat(edt_in.getText().toString());
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("h", h);
                            database.update("profile", contentValues, "id LIKE ?", new String[]{"0"});

                            // Runs after the update, because tinhtoanBMI reads w and h back from
                            // the table.
                            hGlobal = h /100;
                            tinhtoanBMI(wGlobal, hGlobal);
                        }
                    }
                });
            }
        });
        img_gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGender();
            }
            private void showGender() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_gender, null);
                builder.setView(dialogView);
                final RadioGroup radioGroup = dialogView.findViewById(R.id.radioGroup);

                builder.setCancelable(false);
                builder.setTitle(getString(R.string.gender));
                builder.setPositiveButton(getString(R.string.OK), null);
                final AlertDialog b = builder.create();
                b.show();
                Button btnOk = b.getButton(AlertDialog.BUTTON_POSITIVE);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        b.dismiss();
                        int id = radioGroup.getCheckedRadioButtonId();
                        RadioButton radioButton = dialogView.findViewById(id);
                        // Gender is saved as the button's text in both preferences and the table.
                        // Goal and activity go to the table as positions instead.
                        String content = radioButton.getText().toString();
                        txt_gender.setText(content);
                        edit = sharePre.edit();
                        edit.putString(getString(R.string.gender), content);
                        edit.commit();

                        ContentValues contentValues = new ContentValues();
                        contentValues.put("gender", content);
                        database.update("profile", contentValues, "id LIKE ?", new String[]{"0"});
                    }
                });
            }
        });
        img_active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectActive();
            }
            private void showSelectActive() {
                // The label shown and saved in preferences is picked from this array by the
                // checked button's position. The dialog's buttons and the array entries therefore
                // have to be in the same order; the table stores only the position.
                final String[] list = getResources().getStringArray(R.array.activities);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_activity, null);
                builder.setView(dialogView);
                final RadioGroup radioGroup = dialogView.findViewById(R.id.radioGroup);

                builder.setCancelable(false);
                builder.setTitle(getString(R.string.activities));
                builder.setPositiveButton(getString(R.string.OK), null);
                final AlertDialog b = builder.create();
                b.show();
                Button btnOk = b.getButton(AlertDialog.BUTTON_POSITIVE);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        b.dismiss();
                        int id = radioGroup.getCheckedRadioButtonId();
                        RadioButton radioButton = dialogView.findViewById(id);
                        int content = radioGroup.indexOfChild(radioButton);
                        txt_active.setText(list[content]);
                        edit = sharePre.edit();
                        edit.putString(getString(R.string.activities), list[content]);
                        edit.commit();

                        ContentValues contentValues = new ContentValues();
                        contentValues.put("activities", content);
                        database.update("profile", contentValues, "id LIKE ?", new String[]{"0"});
                    }
                });
            }
        });
    }

    /**
     * Computes BMI from the w and h stored in the profile row, not from its arguments. It then
     * writes one string, such as "22.86 (label)", to preferences, to the bmi column and to txtBMI,
     * and colours the text by band. For example, w = 70 and h = 175 give 70 / 1.75² ≈ 22.857,
     * shown as 22.86 in the healthy band.
     */
    private void tinhtoanBMI(float wGlobal, float hGlobal) {
        Cursor c = database.query("profile", new String[]{"w","h"}, "id LIKE ?", new String[]{"0"}, null, null, null);
        c.moveToFirst();
        float w = c.getFloat(0);
        float h = c.getFloat(1);
        c.close();
        // Height is stored in centimetres, hence the division by 100. With h at 0, float division
        // gives Infinity, or NaN when w is also 0. Neither passes any band test, so both land in
        // the last band.
        float gia_tri_BMI = hienThiBMI.calculateBMI(w, h/100);
        // Rounds to two decimals: 22.857 × 100 = 2285.7 rounds to 2286, giving 22.86. Math.round
        // on a double returns a long, and dividing by 100f turns it back into a float.
        float bmi_round = Math.round((double) gia_tri_BMI * 100) / 100f;

        // interpretBMI and colorBMI use the same thresholds, so the label and the colour follow
        // the same band.
        int id_String_interpretation_BMI = hienThiBMI.interpretBMI(gia_tri_BMI);
        // save to shareprefrance
        edit = sharePre.edit();
        edit.putString(getString(R.string.bmi), bmi_round + " ("+ getString(id_String_interpretation_BMI)+")");
        edit.commit();
        // save to database
        ContentValues contentValues = new ContentValues();
        contentValues.put("bmi",bmi_round + " ("+ getString(id_String_interpretation_BMI)+")");
        database.update("profile", contentValues, "id LIKE ?", new String[]{"0"});
        // hien thi len view
        txtBMI.setText(bmi_round + " ("+ getString(id_String_interpretation_BMI)+")");
        txtBMI.setTextColor(ContextCompat.getColor(mContext,hienThiBMI.colorBMI(gia_tri_BMI)));
    }

    /**
     * Looks up every edit icon and text view and fills each text view from its preference string,
     * falling back to the no_data text. It then loads w and h from the row to show the initial
     * BMI.
     */
    private void khaibaoAnhXa(View view) {
        img_name = view.findViewById(R.id.img_editName);
        img_date = view.findViewById(R.id.img_editdate);
        img_weight = view.findViewById(R.id.img_editweight);
        img_height = view.findViewById(R.id.img_editheight);
        img_goal = view.findViewById(R.id.img_editgoal);
        img_donvi = view.findViewById(R.id.img_dơnvi);
        img_active = view.findViewById(R.id.img_activity);
        img_gender = view.findViewById(R.id.img_editgender);

        txt_n = view.findViewById(R.id.txt_name);
        String values = sharePre.getString(getString(R.string.name), getString(R.string.no_data));
        txt_n.setText(values);

        txt_d = view.findViewById(R.id.txtdate);
        values = sharePre.getString(getString(R.string.date_of_birth), getString(R.string.no_data));
        txt_d.setText(values);

        txt_w = view.findViewById(R.id.txtweight);
        values = sharePre.getString(getString(R.string.weight), getString(R.string.no_data));
        txt_w.setText(values);

        txt_h = view.findViewById(R.id.txtheight);
        values = sharePre.getString(getString(R.string.notelist_height), getString(R.string.no_data));
        txt_h.setText(values);

        txt_g = view.findViewById(R.id.txt_goal);
        values = sharePre.getString(getString(R.string.goal), getString(R.string.no_data));
        txt_g.setText(values);

        txt_donvi = view.findViewById(R.id.txtDonVi);
        values = sharePre.getString(getString(R.string.unit_w_h), getString(R.string.no_data));
        txt_donvi.setText(values);

        txt_gender = view.findViewById(R.id.txtgender);
        values = sharePre.getString(getString(R.string.gender), getString(R.string.no_data));
        txt_gender.setText(values);

        txt_active = view.findViewById(R.id.txt_active);
        values = sharePre.getString(getString(R.string.activities), getString(R.string.no_data));
        txt_active.setText(values);

        txtBMI = view.findViewById(R.id.txt_BMI);
        // Requires the row to exist, since moveToFirst is followed by reads without a check. Here
        // hGlobal holds the stored centimetre value, which is divided by 100 in the call below.
        Cursor c = database.query("profile", new String[]{"w","h"}, "id LIKE ?", new String[]{"0"}, null, null, null);
        c.moveToFirst();
        wGlobal = c.getFloat(0);
        hGlobal = c.getFloat(1);
        c.close();
        tinhtoanBMI(wGlobal, hGlobal/100);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the database opened in onCreateView, which opens a new one each time.
        database.close();
    }

    /**
     * Stateless helpers for unit display and BMI bands, with results rounded for display.
     */
    class HienThiBMI {
        // convert kg to lb
        public float kg_to_lb(float v){
            // Rounds to two decimals: 70 kg × 2.20462 = 154.3234, which becomes 15432 after
            // scaling and rounding, giving 154.32 lb.
            return Math.round(v * 2.20462f * 100.0f) / 100.0f;
        }
        // convert lb to kg
        public float lb_to_kg(float v){
            return Math.round(v * 0.453592f * 100.0f) / 100.0f;
        }
        // convert cm to feet and in
        public String cm_to_ftin(float cm){
            // Whole feet are the floor of cm / 30.48, and the leftover fraction of a foot times 12
            // gives inches to one decimal. For 170 cm that is 5.577 ft, so 5 ft and 0.577 × 12 ≈
            // 6.93, which rounds to 6.9, giving "5ft 6.9in".
            int ft = (int) Math.round(Math.floor((double) cm / 30.48f));
            float inches = Math.round(((cm / 30.48f)-ft)*12* 10.0f) / 10.0f;
            return ft+"ft "+inches+"in";
        }
        // tinhs BMI
        public float calculateBMI(float w, float h){
            // Expects height in metres; tinhtoanBMI divides the stored centimetres by 100 before
            // calling.
            return w / (h * h);
        }

        /**
         * Each band's upper bound is exclusive: below 16 is red, below 18.5 purple, below 25
         * green, below 30 purple, and 30 or more red. For example, 17 is purple.
         */
        public int colorBMI(float bmi) {
            if (bmi < 16 )
                return R.color.colorRed;
            else if (bmi < 18.5)
                return R.color.colorPurple;
            else if (bmi < 25)
                return R.color.colorGreen;
            else if (bmi < 30)
                return R.color.colorPurple;
            else return R.color.colorRed;
        }

        // hien thi len view loi giai thich BMI
        public int interpretBMI(float BMI) {
            // Uses the same thresholds as colorBMI and returns a string resource id that the
            // caller passes to getString. For example, 27 maps to the overweight text.
            if (BMI < 16)
                return R.string.bmi_very_severely_underweight;
            else if (BMI < 18.5)
                return R.string.bmi_underweight;
            else if (BMI < 25)
                return R.string.bmi_healthy_weight;
            else if (BMI < 30)
                return R.string.bmi_overweight;
            else return R.string.bmi_severely_obese;
        }
    }
}
