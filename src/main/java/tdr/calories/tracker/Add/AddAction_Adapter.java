/*
 * Lists exercise actions in a RecyclerView and, when a row's add icon is tapped, asks for a
 * duration and records it as a new row in the add_exercise table of the app's database.sqlite.
 * Rows always come from actionFilter, so positions refer to what is on screen. filterList hands
 * search text to a MyAction_Filter built over the full list, and setList swaps in the list to
 * show. The dialog picks the next id before it opens and keeps the database handle open until OK
 * inserts the row.
 */
package tdr.calories.tracker.Add;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.List;

import tdr.calories.tracker.Action.MyAction;
import tdr.calories.tracker.MainActivity.HienTDate;
import tdr.calories.tracker.R;

public class AddAction_Adapter  extends  RecyclerView.Adapter<AddAction_Adapter.MyViewHolder>{

    private Context mContext;
    private List<MyAction> actionList;
    /**
     * Rows currently shown. The constructor starts it as the same list as actionList, and setList
     * replaces it with filter output.
     */
    List<MyAction> actionFilter;
    MyAction_Filter filter;



    /**
     * Row, title and icon clicks all reach onClick, but only a click whose view id is img_add_del
     * opens the dialog; the other clicks do nothing.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView title;
        public ImageView imageView;

        public MyViewHolder(View view) {
            super(view);

            title=view.findViewById(R.id.title);
            imageView=view.findViewById(R.id.img_add_del);

            view.setOnClickListener(this);
            title.setOnClickListener(this);
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(v.getId()==R.id.img_add_del) {
                // The position is read at click time, so it indexes actionFilter as it is now, not
                // as it was when the row was bound.
                showPopUpAddExercise(getAdapterPosition());
            }
        }
        private void showPopUpAddExercise(final int position)
        {
            // The handle opened here stays open while the dialog is up and is closed only by the
            // OK handler after its insert.
            SQLiteDatabase database =mContext.openOrCreateDatabase("database.sqlite", Context.MODE_PRIVATE, null);
            int count=0;
            int ID=0;
            // next id is one past the id of the last stored row
            Cursor cursor=database.query("add_exercise",new String[]{"id"},null,null,null,null,null,null);
            // Example: if the query returns ids 0, 1 and 4 with 4 as the cursor's last row, ID
            // becomes 5; with no rows ID is 0.
            count=cursor.getCount();
            if(count>0)
            {
                cursor.moveToLast();
                ID=cursor.getInt(0)+1;
            }
            else
                ID=count;

            cursor.close();

            Cursor cursor1=database.query("profile",new String[]{"w"},"id LIKE ?",new String[]{"0"},null,null,null);

            cursor1.moveToFirst();
            float weight_person=cursor1.getFloat(0);
            cursor1.close();

            // Copied into a final local so the OK listener can capture it; the id is fixed when
            // the dialog opens, not when OK is tapped.
            final int id=ID;
            AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
            View dialog_view= LayoutInflater.from(mContext).inflate(R.layout.custom_add_activit,null);

            builder.setView(dialog_view);

            final EditText  edt=dialog_view.findViewById(R.id.edt_name);
            final EditText  edhour=dialog_view.findViewById(R.id.edt_hour);

            // The title comes from the clicked row of actionFilter, the same list and position the
            // OK handler reads again.
            builder.setTitle(actionFilter.get(position).getName_a());

            // Passing null and attaching the listener after show() keeps the dialog open when OK
            // is tapped with an empty field; getButton returns the buttons only once the dialog is
            // shown.
            builder.setPositiveButton(mContext.getString(R.string.OK),null);
            final AlertDialog dialog=builder.create();
            dialog.show();

            Button b= dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            Button c= dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            c.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both fields must be non-empty; if either is empty the tap does nothing and
                    // the dialog stays open.
                    if(edt.getText()!=null   &&edt.getText().toString().length()>0 &&edhour.getText()!=null &&edhour.getText().toString().length()>0 ) {

                        dialog.dismiss();
                        MyAction action = actionFilter.get(position);
                        String str_minute=edt.getText().toString();
                        String hour=edhour.getText().toString();

                        // Both texts are parsed as integers, so they must hold digits; example: 30
                        // in edt and 1 in edhour give 30 + 60 * 1 = 90 minutes.
                        int time_sum=Integer.parseInt(str_minute)+60*Integer.parseInt(hour);

                        ContentValues contentValues=new ContentValues();

                        contentValues.put("id",id);
                        contentValues.put("id_exercise",action.getId());
                        contentValues.put("minute",time_sum);
                        contentValues.put("name",action.getName_a());
                        contentValues.put("c_id",action.getC_id());

                        // The timestamp string is built from HienTDate's calendar at the moment OK
                        // is tapped, not when the dialog opened.
                        Calendar calendar=new HienTDate().getCalendar();
                        String date=new HienTDate().getTimeStamp(calendar);

                        contentValues.put("timestamp",date);
                        contentValues.put("cal",action.getCode());
                        database.insert("add_exercise",null,contentValues);
                        database.close();

                        Toast.makeText(mContext,mContext.getString(R.string.add_success),Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }

    /**
     * actionFilter and actionList start as the same list object. The filter gets that list as its
     * source.
     */
    public AddAction_Adapter(Context mContext, List<MyAction> actionList) {
        this.mContext = mContext;
        this.actionFilter = actionList;
        this.actionList = actionList;
        filter=new MyAction_Filter(actionList,this);


    }

    @Override
    public AddAction_Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.action_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AddAction_Adapter.MyViewHolder holder, int position) {

        // Positions index the filtered list, so after a search position 0 is the first match, not
        // the first action.
        MyAction action =actionFilter.get(position);

        holder.title.setText(action.getName_a());
        // Set on every bind so a recycled row always shows the icon.
        holder.imageView.setVisibility(View.VISIBLE);

    }

    @Override
    public int getItemCount() {
        // The count follows actionFilter, so the RecyclerView shows only the current search
        // result.
        return actionFilter.size();
    }


    /**
     * Only swaps the reference; nothing here refreshes the view, so the caller must call
     * notifyDataSetChanged after it.
     */
    public void setList(List<MyAction> list)
    {
        actionFilter=list;
    }

    /**
     * Filter.filter runs the filtering off the main thread and publishes later, so the shown list
     * has not changed yet when this returns.
     */
    public void filterList(String text){

        filter.filter(text);
    }
}
