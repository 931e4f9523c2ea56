/*
 * Shows foods in a RecyclerView with their name and macronutrients and lets the user search them
 * by title and log one to the add_food table of database.sqlite. filterList hands the text to
 * AddFilter, which scans the full foodList and passes the matches to setList, then calls
 * notifyDataSetChanged, so foodFilter is what is on screen and every position refers to it.
 * Tapping a row's add icon opens showPopUpAdd, which reads the next id, collects net weight, meal
 * and note, and inserts on OK. orderMeal is adapter state written by the dialogs' meal pickers and
 * read when the row is inserted.
 */
package tdr.calories.tracker.Add;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tdr.calories.tracker.Food.Food;
import tdr.calories.tracker.MainActivity.HienTDate;
import tdr.calories.tracker.R;

public class Add_Food_Adapter extends RecyclerView.Adapter<Add_Food_Adapter.MyViewHolder> {

    private Context mContext;
    private List<Food> foodList;
    /**
     * Rows currently shown; starts as the same list object as foodList and is replaced by
     * AddFilter results through setList.
     */
    List<Food> foodFilter;
    AddFilter filter;

    /**
     * Meal index 0 to 4, in the order breakfast, lunch, dinner, snacks, others.
     */
    int orderMeal;

    /**
     * Every view in the row shares one listener, but only the img_add_del icon opens the add
     * dialog; other clicks do nothing.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title, protein, fat, carb, kcal;
        public ImageView imgAddDel;

        public MyViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.title);
            protein = view.findViewById(R.id.protein);
            fat = view.findViewById(R.id.fat);
            carb = view.findViewById(R.id.carb);
            kcal = view.findViewById(R.id.kcal);
            imgAddDel = view.findViewById(R.id.img_add_del);


            view.setOnClickListener(this);
            title.setOnClickListener(this);
            protein.setOnClickListener(this);
            fat.setOnClickListener(this);
            kcal.setOnClickListener(this);
            carb.setOnClickListener(this);
            imgAddDel.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.img_add_del) {
                showPopUpAdd(getAdapterPosition());
            }
        }
    }


    public Add_Food_Adapter(Context mContext, List<Food> foodList) {
        this.mContext = mContext;
        this.foodFilter = foodList;
        this.foodList = foodList;
        // AddFilter scans this original list on each search, so results never narrow a previous
        // result; empty text matches every food because contains("") is true.
        filter = new AddFilter(foodList, this);


    }

    @Override
    public Add_Food_Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.add_food_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final Add_Food_Adapter.MyViewHolder holder, int position) {

        // Bound from foodFilter, so positions are positions in the current search result.
        Food food = foodFilter.get(position);

        // The title gets a " (100g)" suffix and protein, carb and fat get a " g" unit; kcal is
        // shown without a unit.
        holder.title.setText(food.getTitle() + " (100g)");
        holder.protein.setText(food.getProtein() + " g");
        holder.carb.setText(food.getCarb() + " g");
        holder.fat.setText(food.getFat() + " g");
        holder.kcal.setText(food.getKcal() + "");


        // Set on every bind so each recycled row shows the add icon.
        holder.imgAddDel.setImageResource(R.drawable.ic_add);


    }

    @Override
    public int getItemCount() {
        return foodFilter.size();
    }


    /**
     * Only swaps the reference; AddFilter.publishResults calls notifyDataSetChanged right after
     * this to redraw.
     */
    public void setList(List<Food> list) {
        foodFilter = list;
    }

    /**
     * Filter.filter works off the main thread and publishes later, so foodFilter has not changed
     * yet when this returns.
     */
    public void filterList(String text) {

        filter.filter(text);
    }


    /**
     * Builds an add dialog whose net weight and note come from nested dialogs and whose meal comes
     * from a spinner; its id is the current row count of add_food, e.g. 7 rows give id 7.
     */
    private void showPopUpAddFood(final int position) {
        final SQLiteDatabase database = mContext.openOrCreateDatabase("database.sqlite", Context.MODE_PRIVATE, null);

        Cursor cursor = database.query("add_food", null, null, null, null, null, null, null);
        final int id = cursor.getCount();
        cursor.close();

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View dialog_view = LayoutInflater.from(mContext).inflate(R.layout.custom_add_food, null);

        builder.setView(dialog_view);

        final TextView text_netWeight = dialog_view.findViewById(R.id.text_netWeight);
        final TextView text_meal = dialog_view.findViewById(R.id.txt_meal);
        final TextView text_note = dialog_view.findViewById(R.id.txt_notes);
        LinearLayout layout_netWeight = dialog_view.findViewById(R.id.lin_net_weight);
        final Spinner spinner = dialog_view.findViewById(R.id.spinner);

        // Opens a non-cancelable dialog whose OK closes it only once text is entered, then copies
        // that text into text_netWeight.
        layout_netWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWeight();
            }

            private void showWeight() {
                AlertDialog.Builder weightBuilder = new AlertDialog.Builder(mContext);
                View weight_view = LayoutInflater.from(mContext).inflate(R.layout.dialog_weight, null);

                weightBuilder.setView(weight_view);

                final EditText edt = weight_view.findViewById(R.id.edt_name);

                weightBuilder.setCancelable(false);
                weightBuilder.setTitle(mContext.getString(R.string.net_weight));
                weightBuilder.setPositiveButton(mContext.getString(R.string.OK), null);
                final AlertDialog weightDialog = weightBuilder.create();
                weightDialog.show();

                Button ok = weightDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (edt.getText() != null && edt.getText().toString().length() > 0) {
                            weightDialog.dismiss();
                            text_netWeight.setText(edt.getText().toString());
                        }
                    }
                });
            }
        });

        // The spinner adapter and listener are set up again on each tap, then performClick opens
        // the dropdown at once.
        text_meal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpinner();
                spinner.performClick();
            }

            private void showSpinner() {
                final List<String> list_name = new ArrayList<>();
                list_name.add(mContext.getString(R.string.breakfast));
                list_name.add(mContext.getString(R.string.lunch));
                list_name.add(mContext.getString(R.string.dinner));
                list_name.add(mContext.getString(R.string.snacks));
                list_name.add(mContext.getString(R.string.others));

                ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, R.layout.spinner_item, list_name);
                adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                spinner.setAdapter(adapter);

                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int index, long rowId) {
                        text_meal.setText(list_name.get(index));
                        // orderMeal is an adapter field, so until an item is picked here it keeps
                        // whatever index any dialog of this adapter set last.
                        orderMeal = index;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        });

        // OK copies non-empty text into text_note; Cancel closes and leaves the previous note.
        text_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNote();
            }

            private void showNote() {
                AlertDialog.Builder noteBuilder = new AlertDialog.Builder(mContext);
                View note_view = LayoutInflater.from(mContext).inflate(R.layout.dialog_name, null);

                noteBuilder.setView(note_view);

                final EditText edt = note_view.findViewById(R.id.edt_name);

                noteBuilder.setTitle(R.string.note);
                noteBuilder.setPositiveButton(mContext.getString(R.string.OK), null);
                noteBuilder.setNegativeButton(mContext.getString(R.string.cancel), null);
                final AlertDialog noteDialog = noteBuilder.create();
                noteDialog.show();

                Button cancel = noteDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        noteDialog.dismiss();
                    }
                });

                Button ok = noteDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (edt.getText() != null && edt.getText().toString().length() > 0) {
                            noteDialog.dismiss();
                            text_note.setText(edt.getText().toString());
                        }
                    }
                });
            }
        });

        builder.setTitle(foodFilter.get(position).getTitle());
        builder.setCancelable(false);
        builder.setPositiveButton(mContext.getString(R.string.OK), null);
        final AlertDialog dialog = builder.create();
        dialog.show();

        Button c = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // No field is checked before the insert: quantity and note get whatever text the two
        // TextViews hold, and meal is the current orderMeal.
        c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                Food food = foodFilter.get(position);

                String netWeigh = text_netWeight.getText().toString();
                String note = text_note.getText().toString();
                Calendar calendar = new HienTDate().getCalendar();
                String date = new HienTDate().getTimeStamp(calendar);

                ContentValues contentValues = new ContentValues();

                contentValues.put("id", id);
                contentValues.put("id_food", food.getId());
                contentValues.put("quantity", netWeigh);
                contentValues.put("name", food.getTitle());
                contentValues.put("c_id", food.getC_id());
                contentValues.put("p", food.getProtein());
                contentValues.put("f", food.getFat());
                contentValues.put("c", food.getCarb());
                contentValues.put("cal", food.getKcal());
                contentValues.put("timestamp", date);
                contentValues.put("meal", orderMeal);
                contentValues.put("note", note);
                database.insert("add_food", null, contentValues);
                // Closes the handle opened at the start of showPopUpAddFood.
                database.close();
            }
        });
    }


    /**
     * Dialog behind the row's add icon: the user enters a net weight, picks a meal by radio button
     * and may add a note, and OK stores the food in add_food.
     */
    private void showPopUpAdd(final int position) {
        final SQLiteDatabase database = mContext.openOrCreateDatabase("database.sqlite", Context.MODE_PRIVATE, null);

        int count = 0;
        int ID = 0;
        // next id is one past the id of the last stored row
        Cursor cursor = database.query("add_food", new String[]{"id"}, null, null, null, null, null, null);
        // Example: if the cursor's last row has id 9, ID is 10; an empty table gives 0.
        count = cursor.getCount();

        if (count > 0) {
            cursor.moveToLast();
            ID = cursor.getInt(0) + 1;
        } else
            ID = count;

        cursor.close();


        // Final copy for the OK listener; the id is taken when the dialog opens, not when OK is
        // tapped.
        final int id = ID;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View dialog_view = LayoutInflater.from(mContext).inflate(R.layout.custom_add_food2, null);

        builder.setView(dialog_view);

        final EditText text_netWeight = dialog_view.findViewById(R.id.text_netWeight);


        final EditText text_note = dialog_view.findViewById(R.id.txt_notes);

        RadioGroup radioGroup = dialog_view.findViewById(R.id.radioGroup);


        // Maps radio ids r1 to r5 onto meal indices 0 to 4; r1 starts checked without a callback.
        orderMeal = 0;
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.r1:
                        orderMeal = 0;
                        break;
                    case R.id.r2:
                        orderMeal = 1;
                        break;

                    case R.id.r3:
                        orderMeal = 2;
                        break;
                    case R.id.r4:
                        orderMeal = 3;
                        break;
                    case R.id.r5:
                        orderMeal = 4;
                        break;
                }
            }
        });

        builder.setTitle(foodFilter.get(position).getTitle());
        // With cancel off and only a positive button, the dialog closes only through OK with a net
        // weight entered.
        builder.setCancelable(false);
        // A null listener here, replaced after show(), stops the dialog from closing on its own
        // when the weight is empty.
        builder.setPositiveButton(mContext.getString(R.string.OK), null);
        final AlertDialog dialog = builder.create();
        dialog.show();



        Button c = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the net weight is required; an empty field leaves the dialog open and
                // writes nothing.
                if ( text_netWeight.getText() != null && text_netWeight.getText().toString().length() > 0) {



                    dialog.dismiss();
                    // Read again by position, so foodFilter must not change while the dialog is
                    // open or a different food is stored.
                    Food food = foodFilter.get(position);

                    String netWeigh = text_netWeight.getText().toString();
                    String note = text_note.getText().toString();
                    Calendar calendar = new HienTDate().getCalendar();
                    String date = new HienTDate().getTimeStamp(calendar);

                    ContentValues contentValues = new ContentValues();

                    contentValues.put("id", id);
                    contentValues.put("id_food", food.getId());
                    // quantity is put as the typed String, not as a number.
                    contentValues.put("quantity", netWeigh);
                    contentValues.put("name", food.getTitle());
                    contentValues.put("c_id", food.getC_id());
                    // The food's protein, fat, carb and kcal values are copied into the row as
                    // they are when OK is tapped.
                    contentValues.put("p", food.getProtein());
                    contentValues.put("f", food.getFat());
                    contentValues.put("c", food.getCarb());
                    contentValues.put("cal", food.getKcal());
                    contentValues.put("timestamp", date);
                    // Index 0 to 4 from the radio buttons; stays 0 if the checked button was never
                    // changed.
                    contentValues.put("meal", orderMeal);

                    // An empty note is left out of the insert, so that column gets the table's
                    // default.
                    if (text_note.getText() != null && text_note.getText().toString().length() > 0) {
                        contentValues.put("note", note);
                    }
                    database.insert("add_food", null, contentValues);
                    // Closes the handle opened at the start of showPopUpAdd, after the insert.
                    database.close();

                    Toast.makeText(mContext, mContext.getString(R.string.add_success), Toast.LENGTH_SHORT).show();

                }
            }
        });


    }
}
