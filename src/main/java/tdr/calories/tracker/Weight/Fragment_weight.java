/*
 * Shows a body-weight screen with a line chart of daily weights over roughly a year, the highest,
 * lowest and latest charted values, and the BMI, weight and height recorded for a given day. All
 * of it reads the tb_weight table of a private SQLite database, which is opened in onCreateView
 * and closed in onDestroyView. A dialog with four spinners, filled and switched by the inner
 * HienThiBMI helper, lets the user pick a weight in lb or kg and a height in feet/inches or
 * metres. On OK the weight is converted to kilograms, a BMI is computed, the row for that date is
 * inserted or updated, and the chart and summary views are redrawn. Shared preferences hold the
 * chosen units and the last picked spinner strings so the dialog reopens with them.
 */
package tdr.calories.tracker.Weight;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tdr.calories.tracker.R;

public class Fragment_weight extends Fragment {
    private SimpleDateFormat dateFormat;
    private SQLiteDatabase database;
    private Spinner spinner;
    /**
     * Holds "wUnit" (0 = lb, 1 = kg), "hUnit" (0 = feet/inches, 1 = metres) and the last picked
     * spinner strings under "weightLb", "weightKg", "heightIn" and "heightCm".
     */
    private SharedPreferences sharePre;
    private TextView txtPlus;
    /**
     * Date string taken once in onCreateView, so the plus button keeps writing to that date even
     * if the view stays open past midnight.
     */
    private String dayToSet;
    /**
     * The four dialog spinners are reassigned each time showInputWeightDialog inflates a new
     * dialog, and HienThiBMI reads them through these fields.
     */
    private Spinner weightSpinner;
    private Spinner weightUnitSpinner;
    private ArrayAdapter<String> heightFeetsAdapter;
    private ArrayAdapter<String> heightMetersAdapter;
    private Spinner heightSpinner;
    private Spinner heightUnitSpinner;
    private ArrayAdapter<String> weightKgsAdapter;
    private ArrayAdapter<String> weightLibsAdapter;
    private HienThiBMI hienthiBMI = new HienThiBMI();
    private TextView bmiDescriptionText;
    private TextView currenHeight;
    private TextView currentWeight;
    private TextView numberBMI;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weight, container, false);
        // Every date written to or looked up in the date column goes through this MM/dd/yyyy
        // pattern, so stored and queried strings match.
        this.dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        this.database = getActivity().openOrCreateDatabase("database.sqlite", Context.MODE_PRIVATE, null);
        this.sharePre = getActivity().getSharedPreferences("my_share_preferenc", Context.MODE_PRIVATE);
        this.dayToSet = this.dateFormat.format(Calendar.getInstance().getTime());
        khoiTaoVaAnhXa(view);
        getActivity().setTitle(getString(R.string.weight));
        setUnitRadioButtons(view);
        // A missing "wUnit" defaults to 0, so the chart starts in pounds.
        int kglb = this.sharePre.getInt("wUnit", 0);
        showWeightGraph(view, kglb);
        setCurrentWeight(this.dayToSet);
        setTextandDestforBMI(this.dayToSet);
        return view;
    }

    /**
     * Builds one chart point per matching row for each day in the window, and a 0 point for each
     * day with no row, so each day keeps a slot when there is one row per date. Values are stored
     * in kilograms and are converted to pounds unless kglb is 1. It then fills the highest, lowest
     * and current labels from the same list.
     */
    private void showWeightGraph(View view, int kglb) {
        List<Float> bodyWeightArr = new ArrayList<>();
        List<String> dateLabels = new ArrayList<>();
        // The loop covers 366 days and adds d - 363 to DAY_OF_YEAR, so offsets run from -363 to
        // +2. For example, d = 363 is today and d = 365 is two days ahead.
        for (int d = 0; d < 366; d++) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_YEAR, d - 363);
            String dayString = this.dateFormat.format(c.getTime());
            SimpleDateFormat df = new SimpleDateFormat("dd MMM");
            // The date strings hold only digits and slashes and no LIKE wildcards, so this matches
            // rows for exactly that day.
            Cursor cursor = this.database.query("tb_weight", new String[]{"weight", "date"}, "date LIKE ?", new String[]{dayString}, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    float f = cursor.getFloat(0);
                    if (kglb == 1) {
                        bodyWeightArr.add(f);
                    } else {
                        // Stored weights are kilograms, so 70 kg becomes about 154.3 lb here.
                        bodyWeightArr.add(f * 2.2046225f);
                    }
                    dateLabels.add(df.format(c.getTime()));
                }
                cursor.close();
            } else {
                // A day with no row is plotted as 0 and later skipped by the positive-value tests
                // in the min/max/current loops.
                bodyWeightArr.add(0.0f);
                dateLabels.add(df.format(c.getTime()));
            }
            cursor.close();
        }
        LineChart lineChart = view.findViewById(R.id.chart);
        ArrayList<Entry> entries = new ArrayList<>();
        // The x value is the list position, and dateLabels grows in step with bodyWeightArr, so
        // the axis formatter can use x as an index into the labels.
        for (int i = 0; i < bodyWeightArr.size(); i++) {
            entries.add(new Entry(i, bodyWeightArr.get(i)));
        }
        LineDataSet dataSet = new LineDataSet(entries, getString(R.string.weight));
        dataSet.setColor(ColorTemplate.MATERIAL_COLORS[2]);
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);
        lineChart.setData(new LineData(dataSets));
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setAxisMinValue(0.0f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelRotationAngle(15.0f);
        xAxis.setValueFormatter(new LineChartXAxisValueFormatter(dateLabels));
        lineChart.getAxisRight().setEnabled(false);
        lineChart.animateX(3000);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);
        // Only ten points are visible at once, and dragging scrolls through the rest.
        lineChart.setVisibleXRangeMaximum(10.0f);
        // With one point per day, index 365 is the last slot (two days ahead), so the view opens
        // on the most recent days.
        lineChart.centerViewTo(365.0f, 365.0f, null);
        lineChart.highlightValue(null);
        lineChart.invalidate();
        Description description = new Description();
        description.setText(getString(R.string.date));
        lineChart.setDescription(description);
        // The list always has at least one element because each day adds a value or a 0, so get(0)
        // is defined.
        float max = bodyWeightArr.get(0);
        for (int s = 0; s < bodyWeightArr.size(); s++) {
            if (bodyWeightArr.get(s) > max && bodyWeightArr.get(s) > 0.0f) {
                max = bodyWeightArr.get(s);
            }
        }
        // cr ends as the last positive value in the list, so it is the latest recorded weight. If
        // nothing is recorded, max, min and cr all stay at the first value, 0. Example: [0, 80, 0,
        // 78] gives max 80, min 78, cr 78.
        float cr = bodyWeightArr.get(0);
        float min = max;
        for (int w = 0; w < bodyWeightArr.size(); w++) {
            if (bodyWeightArr.get(w) < min && bodyWeightArr.get(w) > 0.0f) {
                min = bodyWeightArr.get(w);
            }
            if (bodyWeightArr.get(w) > 0.0f) {
                cr = bodyWeightArr.get(w);
            }
        }
        TextView heW = view.findViewById(R.id.heW);
        TextView liW = view.findViewById(R.id.liW);
        TextView crW = view.findViewById(R.id.crW);
        String unit;
        if (kglb == 0) {
            unit = " lb";
        } else {
            unit = " kg";
        }
        // Math.round drops the decimals, so 154.32 shows as "154 lb".
        heW.setText(Math.round(max) + unit);
        liW.setText(Math.round(min) + unit);
        crW.setText(Math.round(cr) + unit);
    }

    /**
     * Checks the radio button that matches the saved unit, then attaches a listener that only
     * redraws the chart in the picked unit. "wUnit" is not written here, so the next opening still
     * uses the unit saved from the dialog. The buttons are checked before the listener exists, so
     * this initial state does not trigger a redraw.
     */
    public void setUnitRadioButtons(final View view) {
        int kglb = this.sharePre.getInt("wUnit", 0);
        RadioGroup radioGroup = view.findViewById(R.id.feel_level);
        RadioButton r1 = view.findViewById(R.id.feel_kg);
        RadioButton r2 = view.findViewById(R.id.feel_lb);
        if (kglb == 1) {
            r1.setChecked(true);
            r2.setChecked(false);
        } else {
            r1.setChecked(false);
            r2.setChecked(true);
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.feel_kg:
                        Fragment_weight.this.showWeightGraph(view, 1);
                        return;
                    case R.id.feel_lb:
                        Fragment_weight.this.showWeightGraph(view, 0);
                        return;
                    default:
                        return;
                }
            }
        });
    }

    /**
     * Binds the summary text views and wires the two buttons that open the weight dialog.
     */
    private void khoiTaoVaAnhXa(View view) {
        this.numberBMI = view.findViewById(R.id.numberBMI);
        this.currentWeight = view.findViewById(R.id.currentWeight);
        this.currenHeight = view.findViewById(R.id.currentHeight);
        this.bmiDescriptionText = view.findViewById(R.id.bmiDescriptionText);
        view.findViewById(R.id.txtUpdate).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This button formats the date at click time, unlike the plus button, which uses
                // dayToSet from view creation.
                String todaystring = new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance(Fragment_weight.this.getResources().getConfiguration().locale).getTime());
                Fragment_weight.this.showInputWeightDialog(todaystring);
            }
        });
        this.txtPlus = view.findViewById(R.id.plus);
        this.txtPlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Fragment_weight.this.showInputWeightDialog(Fragment_weight.this.dayToSet);
            }
        });
    }

    /**
     * Position 0 of each unit spinner means lb or feet/inches. The picked item is stored as the
     * exact spinner string, for example " 77" or "5'05\"", so the load*ValueRange methods can find
     * it again with getPosition.
     */
    private void savePositionSelected() {
        SharedPreferences.Editor editor = this.sharePre.edit();
        if (this.weightUnitSpinner.getSelectedItemPosition() == 0) {
            editor.putInt("wUnit", 0);
            editor.putString("weightLb", this.hienthiBMI.getStringSelectedWeight());
        } else {
            editor.putInt("wUnit", 1);
            editor.putString("weightKg", this.hienthiBMI.getStringSelectedWeight());
        }
        if (this.heightUnitSpinner.getSelectedItemPosition() == 0) {
            editor.putString("heightIn", this.hienthiBMI.getStringSelectedHeight());
            editor.putInt("hUnit", 0);
        } else {
            editor.putInt("hUnit", 1);
            editor.putString("heightCm", this.hienthiBMI.getStringSelectedHeight());
        }
        editor.commit();
    }

    /**
     * Opens the input dialog for the given date, preselecting the saved units and values.
     */
    private void showInputWeightDialog(final String thisDay) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.diagloginputweigh, null);
        dialogBuilder.setView(dialogView);
        // The listener is null here and is replaced once the dialog is shown, because getButton
        // only returns the button after show(). The replacement listener saves and redraws before
        // it dismisses the dialog itself.
        dialogBuilder.setPositiveButton(getString(R.string.OK), null);
        this.weightSpinner = dialogView.findViewById(R.id.spinner1);
        this.weightUnitSpinner = dialogView.findViewById(R.id.spinner2);
        this.heightSpinner = dialogView.findViewById(R.id.spinner3);
        this.heightUnitSpinner = dialogView.findViewById(R.id.spinner4);
        // Read once when the dialog opens and captured by the OK handler.
        final int kglb = this.sharePre.getInt("wUnit", 0);
        int cmin = this.sharePre.getInt("hUnit", 0);
        this.weightUnitSpinner.setSelection(kglb);
        this.heightUnitSpinner.setSelection(cmin);
        // Adapters must exist before the load calls. Those calls start with the lb and feet lists,
        // and the unit listeners swap in kg or metres when a unit spinner reports position 1.
        this.hienthiBMI.initializeSpinnerAdapters();
        this.hienthiBMI.loadLibsValueRange();
        this.hienthiBMI.loadFeetsValueRange();
        this.hienthiBMI.addListenersToUnitChanges();
        final AlertDialog b = dialogBuilder.create();
        b.show();
        b.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Fragment_weight.this.ghiDulieuvaoDatabase(thisDay);
                // The chart is redrawn in the unit read when the dialog opened, not in the unit
                // just saved.
                Fragment_weight.this.showWeightGraph(Fragment_weight.this.getView(), kglb);
                b.dismiss();
            }
        });
    }

    /**
     * Reads the dialog's weight in kilograms and height in metres, saves the spinner choices, and
     * computes the BMI and its description. It then writes one row for the date, updating instead
     * of inserting when a row already exists. Finally it refreshes the BMI and current weight
     * views for that date.
     */
    private void ghiDulieuvaoDatabase(String thistoDay) {
        float weight = this.hienthiBMI.getSelectedWeight();
        float height = this.hienthiBMI.getSelectedHeight();
        savePositionSelected();
        float BMI = this.hienthiBMI.calculateBMI(weight, height);
        int descriptionId = this.hienthiBMI.interpretBMI(BMI);
        ContentValues contentValues = new ContentValues();
        contentValues.put("date", thistoDay);
        // Weight and BMI go in as text, and the readers parse them back with getFloat or
        // Float.parseFloat.
        contentValues.put("weight", "" + weight);
        // Height is the raw spinner text such as "5'05\"" or "1.65", which setCurrentWeight
        // reformats using the "cmin" unit stored beside it.
        contentValues.put("height", this.hienthiBMI.getStringSelectedHeight());
        contentValues.put("bmi", "" + BMI);
        contentValues.put("bmidescription", getResources().getString(descriptionId));
        if (this.weightUnitSpinner.getSelectedItemPosition() == 0) {
            contentValues.put("kglb", "lb");
        } else {
            contentValues.put("kglb", "kg");
        }
        if (this.heightUnitSpinner.getSelectedItemPosition() == 0) {
            contentValues.put("cmin", "in");
        } else {
            contentValues.put("cmin", "cm");
        }
        // Checking for an existing row first keeps a single row per date when saving twice on the
        // same day.
        Cursor cursor = this.database.query("tb_weight", new String[]{"date"}, "date LIKE ?", new String[]{thistoDay}, null, null, null);
        if (cursor.getCount() < 1) {
            this.database.insert("tb_weight", null, contentValues);
        } else {
            this.database.update("tb_weight", contentValues, "date LIKE ?", new String[]{thistoDay});
        }
        cursor.close();
        setTextandDestforBMI(thistoDay);
        setCurrentWeight(thistoDay);
    }

    /**
     * Shows the stored BMI and description for the date, coloured by the same bands used to choose
     * the description, or a no-data message with an empty description when no row exists.
     */
    private void setTextandDestforBMI(String thistoDay) {
        Cursor curRead = this.database.query("tb_weight", new String[]{"bmi", "weight", "height", "bmidescription"}, "date LIKE ?", new String[]{thistoDay}, null, null, null);
        if (curRead.getCount() < 1) {
            this.numberBMI.setText(R.string.no_data);
            this.bmiDescriptionText.setText("");
        } else {
            // If more than one row matches, the last row returned is shown.
            curRead.moveToLast();
            float s = curRead.getFloat(0);
            String st = curRead.getString(3);
            this.numberBMI.setText("" + s);
            this.bmiDescriptionText.setText(st);
            int x = this.hienthiBMI.colorBMI(s);
            this.numberBMI.setTextColor(ContextCompat.getColor(getActivity(), x));
            this.bmiDescriptionText.setTextColor(ContextCompat.getColor(getActivity(), x));
        }
        curRead.close();
    }

    /**
     * Shows the stored weight in the unit it was entered in, and the height as feet/inches or
     * metres, or "--" for both when no row exists for the date.
     */
    private void setCurrentWeight(String thistoDay) {
        Cursor cursor = this.database.query("tb_weight", new String[]{"weight", "kglb", "height", "cmin"}, "date LIKE ?", new String[]{thistoDay}, null, null, null);
        if (cursor.getCount() < 1) {
            this.currentWeight.setText("--");
            this.currenHeight.setText("--");
        } else {
            cursor.moveToLast();
            String weight = cursor.getString(0);
            String kglb = cursor.getString(1);
            String height = cursor.getString(2);
            String cmin = cursor.getString(3);
            float weightfl = Float.parseFloat(weight);
            // Weight is always stored in kilograms, so rows entered in pounds are converted back.
            // For example, 77.11 kg shows as "170 lb".
            if (kglb.equals("lb")) {
                weightfl *= 2.2046225f;
            }
            if (cmin.equals("in")) {
                // Feet strings have a one-digit foot count (3 to 7), so "5'05\"" becomes "5ft
                // 05in".
                this.currenHeight.setText(height.substring(0, 1) + "ft " + height.substring(2, 4) + "in");
            } else {
                this.currenHeight.setText(height + " m");
            }
            this.currentWeight.setText(Math.round(weightfl) + " " + kglb);
        }
        cursor.close();
    }

    public void onDestroyView() {
        super.onDestroyView();
        // The database is opened again in the next onCreateView.
        this.database.close();
    }

    public void onDetach() {
        super.onDetach();
        getActivity().setTitle(R.string.app_name);
    }

    /**
     * Turns an x-axis value into its date label by truncating it to an int and indexing the list
     * passed in.
     */
    public class LineChartXAxisValueFormatter implements IAxisValueFormatter {
        private List<String> mXLabels;

        public LineChartXAxisValueFormatter(List<String> mXLabels) {
            this.mXLabels = mXLabels;
        }

        public int getDecimalDigits() {
            return 0;
        }

        public String getFormattedValue(float value, AxisBase axis) {
            return this.mXLabels.get((int) value);
        }
    }

    /**
     * Formats chart values with no decimals. DecimalFormat rounds half-even by default, so 77.6
     * shows as "78".
     */
    public class LineChartYValueFormatter implements IValueFormatter {
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return new DecimalFormat("#0").format(value);
        }
    }

    /**
     * Spinner helper that works only on the outer fragment's spinner and adapter fields. It
     * depends on showInputWeightDialog having assigned the four spinners, and on
     * initializeSpinnerAdapters running before any load call.
     */
    class HienThiBMI {
        /**
         * Position 0 of each unit spinner selects the lb or feet list, and any other position
         * selects kg or metres. The saved value for that unit is reselected each time.
         */
        public void addListenersToUnitChanges() {
            Fragment_weight.this.weightUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int row, long id) {
                    if (row == 0) {
                        Fragment_weight.this.hienthiBMI.loadLibsValueRange();
                    } else {
                        Fragment_weight.this.hienthiBMI.loadKgsValueRange();
                    }
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            Fragment_weight.this.heightUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int row, long id) {
                    if (row == 0) {
                        Fragment_weight.this.hienthiBMI.loadFeetsValueRange();
                    } else {
                        Fragment_weight.this.hienthiBMI.loadMetersValueRange();
                    }
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        /**
         * Builds the four value lists in descending order by filling each array from its last
         * index backwards. The lb list runs from "300" at index 0 down to "  1", and the kg list
         * from "200" down to "  1".
         */
        public void initializeSpinnerAdapters() {
            String[] weightsLibsArr = new String[300];
            int i = 299;
            for (int weightCounter = 1; weightCounter <= 300; weightCounter++) {
                // %3d pads to width 3, so 77 becomes " 77". This is why the kg default in
                // loadKgsValueRange carries a leading space.
                weightsLibsArr[i] = String.format("%3d", weightCounter);
                i--;
            }
            Fragment_weight.this.weightLibsAdapter = new ArrayAdapter<>(Fragment_weight.this.getActivity(), android.R.layout.simple_spinner_item, weightsLibsArr);
            String[] weightsKgsArr = new String[200];
            i = 199;
            for (int weightKgCounter = 1; weightKgCounter <= 200; weightKgCounter++) {
                weightsKgsArr[i] = String.format("%3d", weightKgCounter);
                i--;
            }
            Fragment_weight.this.weightKgsAdapter = new ArrayAdapter<>(Fragment_weight.this.getActivity(), android.R.layout.simple_spinner_item, weightsKgsArr);
            // The 300 meter strings run from "2.99" down to "0.00".
            String[] heightMetersArr = new String[300];
            i = 299;
            for (int meterCounter = 0; meterCounter < 3; meterCounter++) {
                int cmCounter = 0;
                while (cmCounter < 100) {
                    heightMetersArr[i] = meterCounter + "." + String.format("%02d", cmCounter);
                    cmCounter++;
                    i--;
                }
            }
            Fragment_weight.this.heightMetersAdapter = new ArrayAdapter<>(Fragment_weight.this.getActivity(), android.R.layout.simple_spinner_item, heightMetersArr);
            // Five feet values times twelve inches give 60 entries, running from 7'11" at index 0
            // down to 3'00" at index 59.
            String[] heightFeetsArr = new String[60];
            i = 59;
            for (int feetCounter = 3; feetCounter < 8; feetCounter++) {
                int inchCounter = 0;
                while (inchCounter < 12) {
                    heightFeetsArr[i] = feetCounter + "'" + String.format("%02d", inchCounter) + "\"";
                    inchCounter++;
                    i--;
                }
            }
            Fragment_weight.this.heightFeetsAdapter = new ArrayAdapter<>(Fragment_weight.this.getActivity(), android.R.layout.simple_spinner_item, heightFeetsArr);
        }

        /**
         * Returns kilograms. Pound values are multiplied by 0.45359237, so "170" gives about
         * 77.11. Float.parseFloat ignores the leading padding spaces.
         */
        public float getSelectedWeight() {
            String selectedWeightAsString = (String) Fragment_weight.this.weightSpinner.getSelectedItem();
            if (Fragment_weight.this.weightUnitSpinner.getSelectedItemPosition() == 0) {
                return (float) (Float.parseFloat(selectedWeightAsString) * 0.45359237d);
            }
            return Float.parseFloat(selectedWeightAsString);
        }

        /**
         * Returns metres. For feet, the first character is the feet count and characters 2 to 3
         * are the inches, so "5'05\"" gives 5 × 0.3048 + 5 × 0.0254 = 1.651. Metre strings parse
         * directly.
         */
        public float getSelectedHeight() {
            String selectedHeightAsString = (String) Fragment_weight.this.heightSpinner.getSelectedItem();
            if (Fragment_weight.this.heightUnitSpinner.getSelectedItemPosition() == 0) {
                String selectedFeetsSubStr = selectedHeightAsString.substring(0, 1);
                String selectedInchesSubStr = selectedHeightAsString.substring(2, 4);
                return (float) (Float.parseFloat(selectedFeetsSubStr) * 0.3048d) + (float) (Float.parseFloat(selectedInchesSubStr) * 0.0254d);
            }
            return Float.parseFloat(selectedHeightAsString);
        }

        public String getStringSelectedWeight() {
            return (String) Fragment_weight.this.weightSpinner.getSelectedItem();
        }

        public String getStringSelectedHeight() {
            return (String) Fragment_weight.this.heightSpinner.getSelectedItem();
        }

        /**
         * The default strings must match the list entries exactly, padding included, for
         * getPosition to find them.
         */
        public void loadLibsValueRange() {
            Fragment_weight.this.weightSpinner.setAdapter(Fragment_weight.this.weightLibsAdapter);
            Fragment_weight.this.weightSpinner.setSelection(Fragment_weight.this.weightLibsAdapter.getPosition(Fragment_weight.this.sharePre.getString("weightLb", "170")));
        }

        public void loadKgsValueRange() {
            Fragment_weight.this.weightSpinner.setAdapter(Fragment_weight.this.weightKgsAdapter);
            Fragment_weight.this.weightSpinner.setSelection(Fragment_weight.this.weightKgsAdapter.getPosition(Fragment_weight.this.sharePre.getString("weightKg", " 77")));
        }

        public void loadFeetsValueRange() {
            Fragment_weight.this.heightSpinner.setAdapter(Fragment_weight.this.heightFeetsAdapter);
            Fragment_weight.this.heightSpinner.setSelection(Fragment_weight.this.heightFeetsAdapter.getPosition(Fragment_weight.this.sharePre.getString("heightIn", "5'05\"")));
        }

        public void loadMetersValueRange() {
            Fragment_weight.this.heightSpinner.setAdapter(Fragment_weight.this.heightMetersAdapter);
            Fragment_weight.this.heightSpinner.setSelection(Fragment_weight.this.heightMetersAdapter.getPosition(Fragment_weight.this.sharePre.getString("heightCm", "1.65")));
        }

        /**
         * Weight in kilograms divided by height in metres squared. For example, 77.11 / 1.651²
         * gives about 28.3. A height of "0.00" makes the float division return Infinity, which the
         * bands below treat as the top band.
         */
        public float calculateBMI(float weight, float height) {
            return weight / (height * height);
        }

        /**
         * Uses the same thresholds as interpretBMI. The extreme bands (under 16, and 30 or more)
         * are red, the next bands (16 to under 18.5, and 25 to under 30) are purple, and 18.5 to
         * under 25 is green. A BMI of 28.3 gives purple.
         */
        public int colorBMI(float bmi) {
            if (bmi < 16.0f) {
                return R.color.colorRed;
            }
            if (bmi < 18.5f) {
                return R.color.colorPurple;
            }
            if (bmi < 25.0f) {
                return R.color.colorGreen;
            }
            if (bmi < 30.0f) {
                return R.color.colorPurple;
            }
            return R.color.colorRed;
        }

        /**
         * Checks the bands in ascending order, so each value lands in the first band it is below.
         * A BMI of 28.3 maps to the overweight string.
         */
        public int interpretBMI(float bmi) {
            if (bmi < 16.0f) {
                return R.string.bmi_very_severely_underweight;
            }
            if (bmi < 18.5f) {
                return R.string.bmi_underweight;
            }
            if (bmi < 25.0f) {
                return R.string.bmi_healthy_weight;
            }
            if (bmi < 30.0f) {
                return R.string.bmi_overweight;
            }
            return R.string.bmi_severely_obese;
        }
    }
}
