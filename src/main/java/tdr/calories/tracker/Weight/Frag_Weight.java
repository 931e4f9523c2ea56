/*
 * Draws a line chart of daily body weight over the last 101 days from the tb_weight table, and
 * lets the user add or replace one day's weight through a dialog. onCreateView opens the SQLite
 * database and reads the unit flag from the profile row with id 0. It then binds the views, wires
 * the plus button, styles the chart and loads the points. Saved weights are written in kilograms
 * and converted to pounds for display when the flag is 0. Each save calls setData again, so the
 * chart is redrawn from the table while the database stays open until onDestroyView.
 */
package tdr.calories.tracker.Weight;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tdr.calories.tracker.Custom.Convert;
import tdr.calories.tracker.MainActivity.HienTDate;
import tdr.calories.tracker.R;

public class Frag_Weight extends Fragment {

    private TextView txtPlus, txtHighest, txtLighest;
    private LineChart mChart;
    private SharedPreferences sharePre;
    /**
     * Opened in onCreateView and shared by setData and the dialog's save handler, so both read and
     * write the same connection.
     */
    private SQLiteDatabase database;
    private RadioGroup radioGroup;
    private RadioButton radioKG, radioLB;
    /**
     * Unit flag copied from profile.kg: 0 means pounds for both display and entry, and any other
     * value means kilograms.
     */
    private int donvi;
    public Frag_Weight() {

    }
    private Context mContext;

    @SuppressLint("Recycle")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_frag__weight, container, false);
        mContext = getActivity ();
        sharePre = mContext.getSharedPreferences("my_share_preferenc",Context.MODE_PRIVATE);
        database = mContext.openOrCreateDatabase("database.sqlite", Context.MODE_PRIVATE, null);
        // The unit flag is read before anything is drawn, because both the plotted values and the
        // unit labels in setData and the dialog depend on donvi.
        Cursor cursor = database.query("profile",new String[]{"kg"},"id LIKE ?",new String[]{"0"},null,null,null);
        cursor.moveToFirst();
        donvi = cursor.getInt(0);
        cursor.close();
        // Order matters: the views must be bound before the click listener is set and before the
        // chart is styled and filled, since those steps use the bound fields.
        khaibaoAnhXa(view);
        xulyTextView_Plus();
        xulyLineChart();
        setData();
        return view;
    }

    /**
     * One-time chart styling. Only the left axis is kept, which matches the data set's LEFT axis
     * dependency in setData.
     */
    private void xulyLineChart() {
        // no description text
        mChart.getDescription().setEnabled(false);

        mChart.setDragDecelerationFrictionCoef(0.9f);

        mChart.setDrawGridBackground(false);

        // enable touch gestures
        mChart.setPinchZoom(true);

        mChart.animateX(20);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        // Fixing the minimum at zero plots weights against zero rather than scaling the axis to
        // the range of the data.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(true);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * Walks day by day from 100 days ago up to today. For each day it looks up a tb_weight row by
     * timestamp string and, if there is one, plots its w at x equal to the day index. It then
     * updates or creates the chart's single data set, sets the visible window, and shows the
     * highest and lowest weights.
     */
    private void setData() {
        HienTDate date = new HienTDate();
        Calendar calendarMax = date.getCalendar();
        SimpleDateFormat out = new SimpleDateFormat("dd MMM");
        // Stepping back 101 days and then adding one day before each query makes i=0 fall on today
        // minus 100 days and i=100 fall on today, so 101 days are covered.
        calendarMax.add(Calendar.DAY_OF_MONTH, -101);
        ArrayList<Entry> values = new ArrayList<>();
        List<String> list = new ArrayList<>();
        for (int i = 0; i <= 100; i++) {
            calendarMax.add(Calendar.DAY_OF_MONTH, +1);
            HienTDate hienTDate = new HienTDate();
            String today = hienTDate.getTimeStamp(calendarMax);
            Cursor cursor = database.query("tb_weight", new String[]{"w"}, "timestamp LIKE ?", new
                    String[]{today}, null, null, null);
            // Days without a row add no entry, so the line has gaps in x instead of zero values. A
            // label is still added to list for every day.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                float y = cursor.getFloat(0);
                // Rows hold kilograms, so in pound mode each value is converted before plotting.
                if (donvi == 0) {
                    Convert convert = new Convert();
                    y = convert.kg_to_lb(y);
                }
                values.add(new Entry(i, y));
            }
            cursor.close();
            list.add(out.format(calendarMax.getTime()));
        }
        // When no day in the range has a row, the chart data and the highest and lowest labels
        // keep whatever they showed before; only invalidate runs.
        if (values.size()>0) {
            // On later calls, such as after a save, the existing data set is reused. Its values
            // are replaced, and both the data and the chart are notified so axis ranges are
            // recomputed.
            if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
                LineDataSet set1 = (LineDataSet) mChart.getData().getDataSetByIndex(0);
                set1.setValues(values);
                mChart.getData().notifyDataChanged();
                mChart.notifyDataSetChanged();
            } else
            {
                LineDataSet set1 = new LineDataSet(values, getString(R.string.weight));
                set1.setAxisDependency(YAxis.AxisDependency.LEFT);
                set1.setColor(ColorTemplate.getHoloBlue());
                set1.setCircleColor(ColorTemplate.getHoloBlue());
                set1.setLineWidth(1f);
                set1.setCircleRadius(2f);
                set1.setFillAlpha(65);
                set1.setFillColor(ColorTemplate.getHoloBlue());
                set1.setDrawCircleHole(false);
                LineData data = new LineData(set1);
                data.setValueTextColor(Color.RED);
                data.setValueTextSize(9f);
                mChart.setData(data);
            }
            XAxis xAxis = mChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTextSize(7);
            xAxis.setLabelRotationAngle(10f);
            xAxis.setDrawGridLines(false);
            xAxis.setGranularity(1);
            xAxis.setLabelCount(5);
            mChart.setDragEnabled(true);
            mChart.setScaleEnabled(false);
            // With scaling off and dragging on, the user sees a window of 5 to 10 days and scrolls
            // sideways to reach older days.
            mChart.setVisibleXRangeMaximum(10);
            mChart.setVisibleXRangeMinimum(5);
            // list always holds 101 labels, so this centers on x=101, just past today's index of
            // 100, keeping the newest days in view.
            mChart.centerViewTo(list.size(), list.size(), null);
            mChart.highlightValue(null);
            // Only positive values can replace the running maximum, and the minimum starts from
            // that maximum and takes the smallest positive value. For example, values 70, 0 and
            // 68.5 give a max of 70 and a min of 68.5, with the 0 ignored.
            float max = values.get(0).getY();
            for (int i = 0; i < values.size(); i++) {
                if (values.get(i).getY() > max && values.get(i).getY() > 0) {
                    max = values.get(i).getY();
                }
            }
            float min = max;
            for (int i = 0; i < values.size(); i++) {
                if (values.get(i).getY() < min && values.get(i).getY() > 0) {
                    min = values.get(i).getY();
                }
            }
            Convert convert = new Convert();
            float highest = convert.lamTron(max);
            float lighest = convert.lamTron(min);
            // The suffix follows donvi, matching the unit the values were converted to above.
            if (donvi == 0) {
                txtLighest.setText(lighest + " " + getString(R.string.lb));
                txtHighest.setText(highest + " " + getString(R.string.lb));
            } else {
                txtLighest.setText(lighest + " " + getString(R.string.kg));
                txtHighest.setText(highest + " " + getString(R.string.kg));
            }
        }
        // Runs whether or not any values were found, so the chart always redraws.
        mChart.invalidate();
    }

    private void xulyTextView_Plus() {
        txtPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogAdd();
            }
        });
    }
    /**
     * The positive button is given a null listener here and a real one after show(). Because of
     * that, invalid input leaves the dialog open instead of closing it automatically.
     */
    @SuppressLint("SetTextI18n")
    private void showDialogAdd() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.plus_dialog, null);
        builder.setView(dialogView);
        builder.setPositiveButton(getString(R.string.OK), null);
        final TextView txtDate =  dialogView.findViewById(R.id.txtDate);
        final EditText edit_weight =  dialogView.findViewById(R.id.eW);
        final TextView txtUnit =  dialogView.findViewById(R.id.tWD);
        final CheckBox checkBox =  dialogView.findViewById(R.id.checkBox);
        if (donvi == 0) {
            txtUnit.setText(getString(R.string.lb));
        } else {
            txtUnit.setText(getString(R.string.kg));
        }
        // Shared by the date picker and the save handler; it starts at today and decides which
        // day's row is written.
        final Calendar myCalendar = new HienTDate().getCalendar();
        @SuppressLint("SimpleDateFormat") final SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        txtDate.setText(sdf.format(myCalendar.getTime()));
        txtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DATE, dayOfMonth);
                        updateLabel();
                    }

                    // Besides refreshing the date text, this hides the checkbox for any day other
                    // than today. Unchecking it first means a past date can never update the
                    // profile.
                    private void updateLabel() {
                        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                        txtDate.setText(sdf.format(myCalendar.getTime()));
                        HienTDate hienTDate = new HienTDate();
                        String today = hienTDate.get_Today();
                        String day = hienTDate.getTimeStamp(myCalendar);
                        // the profile weight can only be updated for today's entry
                        if (day.equals(today)) {
                            checkBox.setVisibility(View.VISIBLE);
                        } else {
                            checkBox.setChecked(false);
                            checkBox.setVisibility(View.GONE);
                        }
                    }
                };
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), date,
                        myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DATE));
                // The picker's maximum is the current moment, so future dates cannot be chosen.
                Calendar calendar = Calendar.getInstance();
                long maxDate = calendar.getTimeInMillis();
                datePickerDialog.getDatePicker().setMaxDate(maxDate);
                datePickerDialog.show();
            }
        });
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // getButton returns the button only after show() has created the dialog, which is why the
        // listener is attached here.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("InflateParams")
                    @Override
                    public void onClick(View v) {
                        // Invalid or empty text shows a toast and keeps the dialog open for
                        // correction.
                        if (edit_weight.getText() != null && new Convert().isNumber(edit_weight.getText().toString())) {
                            alertDialog.dismiss();
                            ContentValues values = new ContentValues();
                            HienTDate hienTDate = new HienTDate();
                            String timestamp = hienTDate.getTimeStamp(myCalendar);
                            String w = edit_weight.getText().toString();
                            ContentValues values1=new ContentValues();
                            if (donvi == 0) {
                                // stored in kg
                                float kg = Float.parseFloat(w) * 0.453592f;
                                values.put("w", kg);
                                // values1 holds the same weight rounded to one decimal for the
                                // profile row. For example, 150 lb gives 68.0388 kg, then
                                // round(680.388)=680, then 68.0.
                                values1.put("w", (float)Math.round(kg*10)/10);
                            } else {
                                // In kilogram mode the text is stored as typed, while values1 gets
                                // the parsed number rounded to one decimal.
                                values.put("w", w);
                                values1.put("w", (float)Math.round(Float.parseFloat(w)*10)/10);
                            }
                            // Counting rows for the chosen timestamp decides between update and
                            // insert, so saving a day that already has a row overwrites it.
                            Cursor cursor = database.query("tb_weight", null, "timestamp LIKE " +
                                            "?",
                                    new String[]{timestamp}, null, null, null);
                            int size = cursor.getCount();
                            cursor.close();
                            values.put("timestamp", timestamp);
                            // Only when the checkbox is shown and checked, the profile row gets
                            // the rounded kilograms. The shared preference, keyed by the weight
                            // string resource, gets the typed text followed by the current unit.
                            if (checkBox.isChecked()) {
                                database.update("profile", values1, "id LIKE ?", new String[]{"0"});
                                SharedPreferences.Editor editor = sharePre.edit();
                                if (donvi == 0) {
                                    editor.putString(getString(R.string.weight),
                                            edit_weight.getText()+ " " +getString(R.string.lb));
                                } else {
                                    editor.putString(getString(R.string.weight),
                                            edit_weight.getText()+ " " + getString(R.string.kg));
                                }
                                editor.apply();
                            }
                            if (size > 0) {
                                database.update("tb_weight", values, "timestamp LIKE ?",
                                        new String[]{timestamp});
                            } else {
                                database.insert("tb_weight", null, values);
                            }
                            // Reloads the chart from the table so the new or changed point appears
                            // right away.
                            setData();
                        } else {
                            Toast.makeText(mContext,
                                    getString(R.string.weight_invalid), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    /**
     * Binds the fields that xulyTextView_Plus, xulyLineChart and setData use.
     */
    private void khaibaoAnhXa(View view) {
        txtPlus = view.findViewById(R.id.plus);
        mChart = view.findViewById(R.id.chart);
        txtHighest =  view.findViewById(R.id.heW);
        txtLighest = view.findViewById(R.id.liW);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The database opened in onCreateView is closed with its view, so it must not be used
        // after that.
        database.close();
    }
}
