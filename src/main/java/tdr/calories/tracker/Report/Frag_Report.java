/*
 * Builds the report screen from the app's private SQLite file. It reads the profile to get a daily
 * calorie goal and fills a 30-day grid of goal against remaining calories. It also lists the food,
 * grouped by meal, and the exercises of one chosen day. One database handle is opened in
 * onCreateView, shared by every query and closed in onDestroyView. The chosen day lives in
 * myCalendar, which the next, back and date-picker handlers shift before calling xulyCa2 to
 * rebuild both day lists. khaibaoAnhxa must run first, because it loads the weight and goal index
 * and binds the views that the later steps use.
 */
package tdr.calories.tracker.Report;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tdr.calories.tracker.Custom.Convert;
import tdr.calories.tracker.MainActivity.ActsAdapter;
import tdr.calories.tracker.MainActivity.Expense;
import tdr.calories.tracker.MainActivity.First_Adapter;
import tdr.calories.tracker.MainActivity.HienTDate;
import tdr.calories.tracker.MainActivity.Income;
import tdr.calories.tracker.MainActivity.Meal;
import tdr.calories.tracker.R;

public class Frag_Report extends Fragment {
    private Context mContext;
    private SQLiteDatabase database;

    private Calendar myCalendar;
    /**
     * Used for the date shown to the user; the database is queried by the separate HienTDate
     * timestamp string, not by this text.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
    private TextView select, next, back;


    private List<Expense> list_Expense;
    private RecyclerView recyclerActs;
    private ActsAdapter myAdapter;
    private List<Meal> list_Meal;
    private List<Income> listIncome;
    private RecyclerView recycler30, recyclerFood;
    private First_Adapter adapter;
    private List<Day30> list30;
    /**
     * Body weight from the profile, used for both the exercise calories and the maintenance
     * formula.
     */
    private float myWeight;
    /**
     * mySelectGoal indexes the goal tables in tinh_calo_for_goal; cGoal is the resulting daily
     * target and calories is the maintenance value before the goal is added.
     */
    private int mySelectGoal, cGoal, calories;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_frag__report, container, false);

        mContext = getActivity();
        database = mContext.openOrCreateDatabase("database.sqlite", Context.MODE_PRIVATE, null);
        // Must precede the calls below: it sets myWeight and mySelectGoal and binds select, next,
        // back and the recycler views.
        khaibaoAnhxa(view);                                                                     //load information from database

        getActivity().setTitle(getString(R.string.report));

        String todate = new HienTDate().get_Today();
        // Starts the browsed day from HienTDate's calendar, while the first lists are loaded from
        // get_Today()'s string.
        this.myCalendar = new HienTDate().getCalendar();
        String date = dateFormat.format(myCalendar.getTime());
        select.setText(date);
        xulyCa2(todate);
        xulyOnclick();
        xulyGridView(view);

        return view;
    }

    /**
     * Computes the goal once, then walks back 30 days from today. For each day it sums the food
     * and exercise calories and stores the remaining amount as a Day30 with the same goal. A tap
     * opens a dialog with that day's details.
     */
    private void xulyGridView(View v) {
        final List<Day30> list30 =  new ArrayList<>();
        ExpandableHeightGridView gridView = v.findViewById(R.id.gridView);
        gridView.setExpanded(true);
        final DayListAdapter adapter = new DayListAdapter(mContext,list30);
        cGoal = tinhToanBRM();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        Calendar calendar = new HienTDate().getCalendar();
        // Moving one day ahead first means the -1 at the top of each pass makes the first entry
        // today, and the list runs from today back to 29 days ago, newest first.
        calendar.add(Calendar.DATE, 1);
        for (int i = 0; i < 30; i++) {                                                       //30 vong lap
            calendar.add(Calendar.DATE, -1);
            String d = new HienTDate().getTimeStamp(calendar);
            float food = getFoodThis(d);
            float acts = getAtcsThis(d);
            // Remaining = goal − food + exercise, each rounded first, e.g. 2000 − 1800 + 300 =
            // 500. The grid then shows (2000−500)·100/2000 = 75 %.
            int p = cGoal - Math.round(food) + Math.round(acts);                  //tinh calo con lai
            String date = dateFormat.format(calendar.getTime());
            Day30 day30 = new Day30(date, cGoal, p);
            list30.add(day30);
        }
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Reads from the local list handed to the adapter, so the tapped index maps to the
                // same Day30 the cell shows.
                showDiaLogViewItem(list30.get(position));
            }
            private void showDiaLogViewItem(Day30 day30) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                //inflate the xml layout to java
                @SuppressLint("InflateParams") View diag_view = LayoutInflater.from(mContext).inflate(R.layout.diag_item_30, null);
                builder.setView(diag_view);

                //Anhxa
                ((TextView) diag_view.findViewById(R.id.txtDate)).setText(getString(R.string.Date) + ": " + day30.getDate());

                TextView txtGoal = diag_view.findViewById(R.id.txtGoal);
                final TextView txtRemain = diag_view.findViewById(R.id.txtRemain);
                final TextView txtPercent = diag_view.findViewById(R.id.txtPercent);
                final TextView txtDone = diag_view.findViewById(R.id.txtDone);

                txtGoal.setText(day30.getGoal() + "");
                txtRemain.setText(day30.getRemain() + "");
                txtPercent.setText(day30.getPercent());

                // Same buckets as the grid cells except there is no separate 0 case, so a day with
                // nothing logged shows the warning text.
                int percent = Math.round((day30.getGoal() - day30.getRemain())*100f / day30.getGoal());

                if (percent >= 150 || percent <= 50) {                                                                      //too much or too little
                    txtDone.setText(getString(R.string.warning));
                    txtDone.setTextColor(ContextCompat.getColor(mContext, R.color.colorRed));
                } else if (percent < 110 && percent > 90) {
                    txtDone.setText(getString(R.string.good));
                    txtDone.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                } else {
                    txtDone.setText(getString(R.string.not_good));
                    txtDone.setTextColor(ContextCompat.getColor(mContext, R.color.colorYellow2));
                }
                builder.setPositiveButton(mContext.getString(R.string.OK), null);
                final AlertDialog c = builder.create();
                c.show();
                c.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        c.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Sums the calories burned on one day: each add_exercise row's cal and minute go with myWeight
     * through Convert's Caculator_Calo. The sum is 0 when the day has no rows.
     */
    private float getAtcsThis(String d) {
        Cursor cursor = database.query("add_exercise", new String[]{"cal", "minute"},
                "timestamp LIKE ?", new String[]{d}, null, null, null);
        float sum = 0;
        while (cursor.moveToNext()) {
            float cal = cursor.getFloat(0);                                                     //calo tieu thu tren 60phut
            float minute = cursor.getFloat(1);
            float cu = new Convert().Caculator_Calo(cal, myWeight, minute);
            sum += cu;
        }                                                                                       //return after add
        cursor.close();
        return sum;
    }

    /**
     * Reads the first profile row for height, birth year, gender, activity level and the kg
     * column. The kg column picks the pound or kilogram table, and the maintenance calories are
     * stored in the calories field before the goal offset is added. The profile must have a row,
     * or reading the cursor fails.
     */
    private int tinhToanBRM() {
        Cursor cursor = database.query("profile", new String[]{"h", "year", "gender", "activities", "kg"}, null, null, null, null, null, null);
        cursor.moveToFirst();
        float h = cursor.getFloat(0);
        int nam = cursor.getInt(1);
        String sex = cursor.getString(2);
        int activities = cursor.getInt(3);
        int type = cursor.getInt(4);
        cursor.close();
        calories = tinhCaloMaintain(myWeight, h, nam, sex, activities);
        return tinh_calo_for_goal(calories, type, mySelectGoal);
    }

    /**
     * Adds the day offset for the chosen goal to the maintenance value. goal must be 0–6, and
     * index 0 adds nothing. For example, maintenance 2628 with type 1 and goal 3 gives 2628 − 552
     * = 2076.
     */
    private int tinh_calo_for_goal(int calo_duytri, int type, int goal) {

        int[] lb_Goal_Calo = new int[]{0, -1000, -750, -500, -250, 250, 500};                                   //calories tang giam gica tri/ngay so voi duy tri theo lbs (pound)
        int[] kg_Goal_Calo = new int[]{0, -1102, -827, -552, -276, 276, 552};                                   //calories tang giam gica tri/ngay so voi duy tri theo kg (kilogam)
        int calo_1 = type == 0 ? lb_Goal_Calo[goal] : kg_Goal_Calo[goal];
        calo_duytri += calo_1;
        return calo_duytri;
    }

    /**
     * Gender-specific weight/height/age formula scaled by an activity factor picked by index 0–4.
     * Male, 70 kg, 175, age 30, activities 2: 937.79 + 839.825 − 170.31 + 88.362 = 1695.667, ×
     * 1.55 ≈ 2628.28, rounded to 2628.
     */
    private int tinhCaloMaintain(float weight, float height, int YearOfBirth, String sex, int activities) {
        // Age by calendar year only, ignoring the birthday, e.g. born 1994 and the current year
        // 2024 gives 30.
        int age = Calendar.getInstance().get(Calendar.YEAR) - YearOfBirth;
        float tong;
        float[] levelofActivity = new float[]{1.2f, 1.375f, 1.55f, 1.725f, 1.9f};                                       //ti le thay doi theo activity    {chan tay it, tap nhe, tap vua, tap nang, van dong vien}

        // Only the exact string "Male" takes the first formula; any other value, including
        // different case, takes the second.
        if (sex.equals("Male")) {
            tong = (13.397f * weight) + (4.799f * height) - (5.677f * age) + 88.362f;
            tong *= levelofActivity[activities];
        } else {
            tong = (9.247f * weight) + (3.098f * height) - (4.330f * age) + 447.593f;
            tong *= levelofActivity[activities];
        }
        return Math.round(tong);
    }

    /**
     * Sums one day's food calories, where cal is per 100 g and scaled by the stored quantity.
     * Returns 0 when the day has no rows.
     */
    private float getFoodThis(String day) {
        Cursor cursor = database.query("add_food", new String[]{"quantity", "cal"},
                "timestamp LIKE ?", new String[]{day}, null, null, null);
        float sum = 0;
        while (cursor.moveToNext()) {
            float weight = cursor.getFloat(0);
            float cal = cursor.getFloat(1);
            // E.g. 250 g of a food at 80 per 100 g gives 250 / 100 × 80 = 200.
            float thuan = weight / 100 * cal;
            sum += thuan;
        }
        cursor.close();
        return sum;
    }


    /**
     * All three handlers change the shared myCalendar, update the shown date and reload both day
     * lists for the new timestamp; the 30-day grid is not rebuilt.
     */
    private void xulyOnclick() {
        next.setOnClickListener(new View.OnClickListener() {                                        //next day
            @Override
            public void onClick(View view) {
                myCalendar.add(Calendar.DATE, 1);
                String date = dateFormat.format(myCalendar.getTime());                                       //show date
                select.setText(date);
                String toda = new HienTDate().getTimeStamp(myCalendar);
                xulyCa2(toda);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {                                        //previous day
            @Override
            public void onClick(View view) {
                myCalendar.add(Calendar.DATE, -1);
                String date = dateFormat.format(myCalendar.getTime());                                       //show date
                select.setText(date);
                String toda = new HienTDate().getTimeStamp(myCalendar);
                xulyCa2(toda);
            }
        });
        select.setOnClickListener(new View.OnClickListener() {                                      //select date from the calendar
            @Override
            public void onClick(View view) {
                DatePickerDialog.OnDateSetListener o = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Month is the picker's 0-based value, which matches Calendar.MONTH
                        // directly.
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        select.setText(dateFormat.format(myCalendar.getTime()));

                        String toda = new HienTDate().getTimeStamp(myCalendar);
                        xulyCa2(toda);
                    }
                };
                new DatePickerDialog(mContext, o, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    /**
     * Rebuilds the exercise list and the meal list for one timestamp; both query with LIKE on the
     * same string.
     */
    private void xulyCa2(String tddd) {
        recyclerActsToday(tddd);
        listViewFoodToday(tddd);
    }

    /**
     * Creates a fresh list and adapter on every call, so switching days replaces the previous rows
     * rather than appending.
     */
    private void recyclerActsToday(String timestamp) {
        list_Expense = new ArrayList<>();
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerActs.setLayoutManager(mLayoutManager);
        myAdapter = new ActsAdapter(mContext, list_Expense, true);
        recyclerActs.setAdapter(myAdapter);
        //database
        Cursor cursor = database.query("add_exercise", null, "timestamp LIKE ?", new String[]{timestamp}, null, null, null);
        list_Expense.clear();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            int cat = cursor.getInt(1);
            int minute = cursor.getInt(2);
            String name = cursor.getString(3);
            int exerciseId = cursor.getInt(4);
            float cal = cursor.getFloat(5);
            // The minutes come from column 2, as in the grid.
            float daxai = new Convert().Caculator_Calo(cal, myWeight, minute);

            Expense item = new Expense(id, cat, minute, name, exerciseId, daxai);
            list_Expense.add(item);
        }
        cursor.close();
        myAdapter.notifyDataSetChanged();
    }

    private void listViewFoodToday(String timestamp) {

        List<String> meals = new ArrayList<>();
        meals.add(mContext.getString(R.string.breakfast));
        meals.add(mContext.getString(R.string.lunch));
        meals.add(mContext.getString(R.string.dinner));
        meals.add(mContext.getString(R.string.snacks));
        meals.add(mContext.getString(R.string.others));

        List<Integer> images = new ArrayList<>();
        images.add(R.drawable.ic_breakfast);
        images.add(R.drawable.ic_lunch);
        images.add(R.drawable.ic_dinner);
        images.add(R.drawable.ic_snacks);
        images.add(R.drawable.ic_other);

        list_Meal = new ArrayList<>();
        // One query per meal slot 0–4, in the same order as the name and icon lists above.
        for (int i = 0; i < 5; i++) {
            // The meal column is matched to the slot index as text, e.g. "2" for dinner.
            Cursor cursor = database.query("add_food", null, "meal LIKE ? AND timestamp LIKE ?",
                    new String[]{i + "", timestamp}, null, null, null);
            listIncome = new ArrayList<>();
            float sumofcal = 0;
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                int idFood = cursor.getInt(1);
                float quantity = cursor.getFloat(2);
                String name = cursor.getString(3);
                int cId = cursor.getInt(4);
                float protein = cursor.getFloat(5);
                float carb = cursor.getFloat(6);
                float fat = cursor.getFloat(7);
                float cal = cursor.getFloat(8);
                // cal is per 100 g.
                float thuan = quantity / 100 * cal;

                // The time is taken from column 11; columns 9 and 10 are skipped.
                String time = cursor.getString(11);
                Income item = new Income(id, idFood, quantity, name, cId, protein, carb, fat, thuan, i, time);
                listIncome.add(item);
                sumofcal += thuan;
            }
            cursor.close();
            String kcal = Math.round(sumofcal) + "";
            // A meal appears only when its calorie total is above 0, so a meal whose entries total
            // 0 kcal is left out along with empty meals.
            if(sumofcal>0) list_Meal.add(new Meal(images.get(i), meals.get(i) , kcal, listIncome));
        }
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerFood.setLayoutManager(mLayoutManager);
        // The true flag is passed here just as it is for ActsAdapter above.
        adapter = new First_Adapter(getActivity(), list_Meal, true);
        recyclerFood.setAdapter(adapter);
    }

    /**
     * Loads the weight and goal index from the first profile row, then binds the date controls,
     * the recycler views and the two section titles.
     */
    private void khaibaoAnhxa(View view) {
        Cursor cursor = database.query("profile", new String[]{"w", "goal"}, null, null, null, null,null,null);
        cursor.moveToFirst();
        myWeight = cursor.getFloat(0);
        mySelectGoal = cursor.getInt(1);
        cursor.close();

        recycler30 = view.findViewById(R.id.rcV_last30);

        recyclerFood = view.findViewById(R.id.recyclerView_food);
        // Turns off the food list's own nested scrolling.
        ViewCompat.setNestedScrollingEnabled(recyclerFood, false);
        recyclerActs = view.findViewById(R.id.recyclerView_Acts);


        next = view.findViewById(R.id.next);
        back = view.findViewById(R.id.back);
        back.setText("<");
        select = view.findViewById(R.id.select);

        TextView meal = view.findViewById(R.id.toda_meal);
        meal.setText(getString(R.string.meal));
        TextView acts = view.findViewById(R.id.today_acts);
        acts.setText(getString(R.string.activities));
    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the handle opened in onCreateView, which opens a new one each time.
        database.close();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Puts the activity title back to the app name once the report leaves its activity.
        getActivity().setTitle(getString(R.string.app_name));
    }
}
