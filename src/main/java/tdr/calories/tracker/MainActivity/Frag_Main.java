/*
 * Builds the daily summary screen. It opens the app's SQLite database and reads the profile to
 * work out a daily kilocalorie goal. It then loads today's food entries, grouped into five meals,
 * and today's exercise entries, and shows the goal, eaten, burned and remaining totals. The call
 * order in onCreateView matters: tinhToanBRM stores the body weight that recyclerActsToday reads,
 * and both list loaders must fill cFood and cActs before the remaining value is derived. Three
 * toggling panels and several buttons swap other screens into the activity's main_content
 * container, keeping this screen on the back stack; the database handle lives only from
 * onCreateView to onDestroyView.
 */
package tdr.calories.tracker.MainActivity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tdr.calories.tracker.Action.FragA_Category;
import tdr.calories.tracker.Add.Frag_Add_Activity;
import tdr.calories.tracker.Add.Frag_Add_food;
import tdr.calories.tracker.Custom.Convert;
import tdr.calories.tracker.Custom.CustomGridLayoutManager;
import tdr.calories.tracker.Food.Frag_Category;
import tdr.calories.tracker.Profile.Frag_Profile;
import tdr.calories.tracker.R;
import tdr.calories.tracker.Report.Frag_Report;
import tdr.calories.tracker.Setting.Frag_Setting;
import tdr.calories.tracker.Weight.Frag_Weight;

public class Frag_Main extends Fragment {
    /**
     * Whole-number kilocalorie totals for goal, food eaten today, activity burned today and
     * remaining; cFood and cActs are reset and refilled by the two list loaders each time the view
     * is built.
     */
    private int cGoal, cFood, cActs, cRemain;

    private ActsAdapter myAdapter;
    private First_Adapter adapter;

    private Context mContext;

    /**
     * list_Meal holds only meals with a positive total, and listIncome is replaced by a fresh list
     * for each meal so that every Meal keeps its own entries.
     */
    private List<Meal> list_Meal;
    private List<Income> listIncome;
    private List<Expense> list_Expense;
    private SQLiteDatabase database;

    LinearLayout linearFloating, linearFloating2, linearAcount;
    /**
     * Body weight from the first profile row, set by tinhToanBRM and read by recyclerActsToday
     * when converting activity MET values into kilocalories.
     */
    private float myWeight;
    /**
     * Maintenance kilocalories before the goal adjustment is added.
     */
    private int calories;

    private RecyclerView recyclerFood, recyclerActs;
    private TextView txt_acti, txt_food, txt_goal, txt_remain;
    public Frag_Main() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag__main, container, false);
        mContext = getActivity();
        // A new handle is opened each time the view is created and closed in onDestroyView, so
        // queries are valid only between those two calls.
        database = mContext.openOrCreateDatabase("database.sqlite", Context.MODE_PRIVATE, null);
        // Views must be bound first, since every later step writes into them; tinhToanBRM, called
        // next, also sets myWeight, which recyclerActsToday needs.
        khaiBaoAnhxa(v);

        //Daily calorie goal
        cGoal = tinhToanBRM();
        txt_goal.setText("" + cGoal);

        // RecyclerView food (Căn theo thời gian)
        listViewFoodToday();
        //RecyclerView Acts (Căn theo thời gian)
        recyclerActsToday();
        //Floating tab (New)
        xulyFloating(v);

        //Calories remaining = goal - food + calories burned
        cRemain = (cGoal - cFood) + cActs;
        // Example: goal 2000, food 1500 and burned 300 give a remaining value of 2000 - 1500 + 300
        // = 800.
        txt_food.setText("" + cFood);
        txt_acti.setText("" + cActs);
        txt_remain.setText("" + cRemain);
        return v;
    }

    //Floating tab (new)
    private void xulyFloating(View v) {
        // Only one of these three panels is opened at a time: opening one hides the other two,
        // while closing one leaves the others as they are.
        linearFloating = v.findViewById(R.id.m_floating);
        linearFloating2 = v.findViewById(R.id.m_quanlyDanhmuc);
        linearAcount = v.findViewById(R.id.m_acount);

        v.findViewById(R.id.lin_food).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A gone panel becomes visible with a 300 ms slide in from the left; a
                        // visible one becomes gone with a 300 ms slide out to the left.
                        if (linearFloating.getVisibility() == View.GONE) {
                            linearFloating.setVisibility(View.VISIBLE);
                            linearFloating2.setVisibility(View.GONE);
                            linearAcount.setVisibility(View.GONE);
                            Animation animation = (AnimationUtils.loadAnimation(mContext, R.anim.enter_from_left));
                            animation.setDuration(300);
                            linearFloating.setAnimation(animation);
                            linearFloating.animate();
                            animation.start();
                        } else {
                            linearFloating.setVisibility(View.GONE);
                            Animation animation = (AnimationUtils.loadAnimation(mContext, R.anim.exit_to_left));
                            animation.setDuration(300);
                            linearFloating.setAnimation(animation);
                            linearFloating.animate();
                            animation.start();
                        }
                    }
                }
        );
        v.findViewById(R.id.lin_exercise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The exercise panel mirrors the food panel but enters from the right and exits to
                // the right.
                if(linearFloating2.getVisibility() == View.GONE){
                    linearFloating2.setVisibility(View.VISIBLE);
                    linearFloating.setVisibility(View.GONE);
                    linearAcount.setVisibility(View.GONE);
                    Animation animation = (AnimationUtils.loadAnimation(mContext, R.anim.enter_from_right));
                    animation.setDuration(300);
                    linearFloating2.setAnimation(animation);
                    linearFloating2.animate();
                    animation.start();
                }else {
                    linearFloating2.setVisibility(View.GONE);
                    Animation animation = (AnimationUtils.loadAnimation(mContext, R.anim.exit_to_right));
                    animation.setDuration(300);
                    linearFloating2.setAnimation(animation);
                    linearFloating2.animate();
                    animation.start();
                }
            }
        });
        v.findViewById(R.id.lin_weight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The weight panel enters from the left but exits to the right.
                if(linearAcount.getVisibility() == View.GONE){
                    linearAcount.setVisibility(View.VISIBLE);
                    linearFloating.setVisibility(View.GONE);
                    linearFloating2.setVisibility(View.GONE);
                    Animation animation = (AnimationUtils.loadAnimation(mContext, R.anim.enter_from_left));
                    animation.setDuration(300);
                    linearAcount.setAnimation(animation);
                    linearAcount.animate();
                    animation.start();
                }else {
                    linearAcount.setVisibility(View.GONE);
                    Animation animation = (AnimationUtils.loadAnimation(mContext, R.anim.exit_to_right));
                    animation.setDuration(300);
                    linearAcount.setAnimation(animation);
                    linearAcount.animate();
                    animation.start();
                }
            }
        });

        // Each navigation button replaces main_content with a new screen and adds the change to
        // the back stack, so Back returns here. This view is then rebuilt through onCreateView,
        // which reloads today's data. The four animations are enter and exit, then the pair used
        // when the back stack is popped.
        v.findViewById(R.id.float_add1_expense).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Frag_Add_food fragment = new Frag_Add_food();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                transaction.replace(R.id.main_content, fragment).addToBackStack(null).commit();
            }
        });

        v.findViewById(R.id.float_add1_income).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Frag_Category fragment = new Frag_Category();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                transaction.replace(R.id.main_content, fragment).addToBackStack(null).commit();
            }
        });
        v.findViewById(R.id.float_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Frag_Add_Activity fragment = new Frag_Add_Activity();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                transaction.replace(R.id.main_content, fragment).addToBackStack(null).commit();
            }
        });
        v.findViewById(R.id.float_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragA_Category fragment = new FragA_Category();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                transaction.replace(R.id.main_content, fragment).addToBackStack(null).commit();
            }
        });
        v.findViewById(R.id.float_weight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Frag_Weight fragment = new Frag_Weight();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                transaction.replace(R.id.main_content, fragment).addToBackStack(null).commit();
            }
        });
        v.findViewById(R.id.float_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Frag_Profile fragment = new Frag_Profile();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                transaction.replace(R.id.main_content, fragment).addToBackStack(null).commit();
            }
        });
        v.findViewById(R.id.float_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Frag_Report fragment = new Frag_Report();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                transaction.replace(R.id.main_content, fragment).addToBackStack(null).commit();
            }
        });
        v.findViewById(R.id.lin_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Frag_Setting fragment = new Frag_Setting();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                transaction.replace(R.id.main_content, fragment).addToBackStack(null).commit();
            }
        });
    }

    //Today's activities list
    private void recyclerActsToday() {
        // The adapter is attached while this list is still empty, so the notifyDataSetChanged call
        // after filling it is what makes the rows appear.
        list_Expense = new ArrayList<>();
        CustomGridLayoutManager layoutManager = new CustomGridLayoutManager(mContext);
        layoutManager.setScrollEnabled(false);
        recyclerActs.setLayoutManager(layoutManager);
        myAdapter = new ActsAdapter(mContext, list_Expense, false);
        recyclerActs.setAdapter(myAdapter);
        //Căn theo thời gian
        String currentTime = new HienTDate().get_Today();
        Cursor cs = database.query("add_exercise",
                null,
                "timestamp LIKE ?",
                new String[]{currentTime},
                null, null, null);

        list_Expense.clear();
        // Reset before summing so that a rebuilt view does not add onto an earlier total.
        cActs = 0;
        while (cs.moveToNext()) {
            // Columns are read by position, so the add_exercise column order must be id, group,
            // duration, name, exercise id, MET.
            int   _id =             cs.getInt(0);
            int   actsGroup =       cs.getInt(1);
            int   duration =        cs.getInt(2);
            String actsName =       cs.getString(3);
            int   exerciseId =      cs.getInt(4);
            float actsMet =         cs.getFloat(5);

            // Burn is computed from the stored MET, the profile weight and the duration; myWeight
            // must already be set, or 0 is used.
            float actsKcal =        new Convert().Caculator_Calo(actsMet, myWeight, duration);
            list_Expense.add(new Expense(_id, actsGroup, duration, actsName, exerciseId, actsKcal));
            // Each entry is rounded before it is added, so two entries of 2.6 kcal count as 6, not
            // 5.
            cActs += Math.round(actsKcal);
        }
        cs.close();
        myAdapter.notifyDataSetChanged();
    }

    private void listViewFoodToday() {
        // The names and icons are ordered to match meal codes 0 to 4, which the loop index i uses
        // to pick both.
        List<String> nameMeals = new ArrayList<>();
        nameMeals.add(mContext.getString(R.string.breakfast));
        nameMeals.add(mContext.getString(R.string.lunch));
        nameMeals.add(mContext.getString(R.string.dinner));
        nameMeals.add(mContext.getString(R.string.snacks));
        nameMeals.add(mContext.getString(R.string.others));

        List<Integer> imgMeals = new ArrayList<>();
        imgMeals.add(R.drawable.ic_breakfast);
        imgMeals.add(R.drawable.ic_lunch);
        imgMeals.add(R.drawable.ic_dinner);
        imgMeals.add(R.drawable.ic_snacks);
        imgMeals.add(R.drawable.ic_other);

        String currentTime = new HienTDate().get_Today();
        list_Meal = new ArrayList<>();
        cFood = 0;
        // The loop runs one query per meal code, passing the code as a string along with today's
        // date.
        for (int i = 0; i < 5; i++) {
            Cursor cs = database.query("add_food",
                    null,
                    "meal LIKE ? AND timestamp LIKE ?",
                    new String[]{i + "", currentTime}, null, null, null);
            listIncome = new ArrayList<>();
            float getCalories = 0;
            while (cs.moveToNext()) {
                // Columns are read by position; columns 9 and 10 are skipped and the time comes
                // from column 11.
                int id = cs.getInt(0);
                int idFood = cs.getInt(1);
                float quantity = cs.getFloat(2);
                String Name_food = cs.getString(3);
                int cId = cs.getInt(4);
                float protein = cs.getFloat(5);
                float cho = cs.getFloat(6);
                float fat = cs.getFloat(7);
                float kcal = cs.getFloat(8);
                String time = cs.getString(11);
                // kcal is stored per 100 units of quantity, so a quantity of 250 at 80 kcal gives
                // 250 / 100 * 80 = 200.
                float kcal_total = (quantity / 100) * kcal;
                listIncome.add(new Income(id, idFood, quantity,
                        Name_food, cId, protein, cho, fat, kcal_total, i, time));
                getCalories += kcal_total;
            }
            cs.close();
            String s_Kcal = "" + Math.round(getCalories);
            // Meals with no entries, or a zero total, are left out of the list, but the index i
            // still selects the right name and icon for the meals that remain.
            if (getCalories > 0)
                list_Meal.add(new Meal(imgMeals.get(i),
                        nameMeals.get(i),
                        s_Kcal, listIncome));
            // The rounded per-meal totals are summed, so cFood can differ by a unit or two from
            // rounding the raw sum.
            cFood += (Math.round(getCalories));
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerFood.setLayoutManager(layoutManager);
        // The adapter is created after list_Meal is filled, so no change notification is needed
        // here.
        adapter = new First_Adapter(getActivity(), list_Meal, false);
        recyclerFood.setAdapter(adapter);
    }

    private int tinhToanBRM() {
        // Only the first profile row is read, and the cursor getters assume that moveToFirst found
        // one. The columns are weight, height, birth year, gender, activity index, unit flag and
        // goal index.
        Cursor cursor = database.query("profile", new String[]{"w", "h", "year", "gender", "activities", "kg", "goal"}, null, null, null, null, null, null);
        cursor.moveToFirst();
        float w = cursor.getFloat(0);
        float h = cursor.getFloat(1);
        int y = cursor.getInt(2);
        String g = cursor.getString(3);
        int a = cursor.getInt(4);
        int k = cursor.getInt(5);
        int goal = cursor.getInt(6);
        // Weight is kept for the activity calculation before the cursor is closed.
        myWeight = w;
        cursor.close();
        calories = tinhCaloMaintain(w, h, y, g, a);
        return tinh_calo_for_goal(calories, k, goal);
    }

    // goal_code: Index goal
    // mResult_calo: calo
    private int tinh_calo_for_goal(int mResult_calo, int k, int goal_code) {
        // goal_code indexes these seven-entry tables, so it must be 0 to 6, with 0 meaning no
        // change. The negative values are daily deficits and the positive values are surpluses.
        // Example: 2035 maintenance, k = 1 and goal 3 gives 2035 - 552 = 1483.
        final int[] cal_for_goal_pound = new int[]{0, -1000, -750, -500, -250, 250, 500};
        final int[] cal_for_goal_kg = new int[]{0, -1102, -827, -552, -276, 276, 552};
        // k == 0 (pounds) picks the pound table; any other value uses the kg table.
        if (k == 0)
            return mResult_calo + cal_for_goal_pound[goal_code];
        return mResult_calo + cal_for_goal_kg[goal_code];
    }

    private int tinhCaloMaintain(float w, float h, int year, String gender, int act) {
        // Age is only the difference in calendar years; the birth date within the year is not
        // considered.
        int age = Calendar.getInstance().get(Calendar.YEAR) - year;
        float dCalories = 0;
        // act indexes this five-entry table, so it must be 0 to 4, from 1.2 up to 1.9.
        final float[] activities_number = new float[]{1.2f, 1.375f,
                1.55f, 1.725f, 1.9f};
        // Only the exact, case-sensitive string "Male" takes this branch; any other non-null value
        // uses the second formula. Example: w 70, h 175 and age 30 at act 0 give (937.79 + 839.825
        // - 170.31 + 88.362) * 1.2 = 2034.8, which rounds to 2035.
        if (gender.equals("Male")) {
            dCalories = activities_number[act] * ((13.397f * w)
                    + (4.799f * h)
                    - (5.677f * age)
                    + 88.362f);
        } else {
            dCalories = activities_number[act] * ((9.247f * w)
                    + (3.098f * h)
                    - (4.330f * age)
                    + 447.593f);
        }
        return Math.round(dCalories);
    }

    private void khaiBaoAnhxa(View v) {
        txt_goal = v.findViewById(R.id.txt_goal);
        txt_food = v.findViewById(R.id.txt_food);
        txt_acti = v.findViewById(R.id.txt_acti);
        txt_remain = v.findViewById(R.id.txt_remain);

        recyclerFood    = v.findViewById(R.id.recyclerView_food);
        // Nested scrolling is turned off for the food list.
        ViewCompat.setNestedScrollingEnabled(recyclerFood, false);

        recyclerActs    = v.findViewById(R.id.recyclerView_Acts);

        Calendar calendar = Calendar.getInstance();
        // The label has a three-letter month and a two-digit day, formatted in the device's
        // default locale, and both section headings reuse it.
        String date = new SimpleDateFormat("MMM dd").format(calendar.getTime());

        String s = getString(R.string.meal) + " (" + date + ")";
        ((TextView) v.findViewById(R.id.toda_meal)).setText(s);

        String s2 = getString(R.string.activities) + " (" + date + ")";
        ((TextView) v.findViewById(R.id.today_acts)).setText(s2);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the database opened in onCreateView, which opens a new one each time.
        database.close();
    }
}
