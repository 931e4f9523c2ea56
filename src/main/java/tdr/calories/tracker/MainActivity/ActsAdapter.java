/*
 * Shows logged exercise entries (Expense items) with their name, duration and rounded kcal. The
 * edit icon opens a popup to delete an entry or change its duration. Each popup action opens the
 * app database, writes to the add_exercise table and closes it from the dialog button that does
 * the write, then reloads the fragment tagged TAG_MAIN in MainActivity so the change shows. The
 * adapter never changes exerciseList itself; the rows refresh only through that reload. mContext
 * must be a MainActivity, since reloadFragment casts it.
 */
package tdr.calories.tracker.MainActivity;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tdr.calories.tracker.R;

public class ActsAdapter extends RecyclerView.Adapter<ActsAdapter.MyViewHolder> {

    private Context mContext;
    private List<Expense> exerciseList;
    private  boolean isHideEdit;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title, time,kcal;
        public ImageView img;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            time = view.findViewById(R.id.time);
            kcal = view.findViewById(R.id.kcal);
            img = view.findViewById(R.id.imgEdit);

            // The row and each of its parts share one listener, but only the edit icon acts.
            view.setOnClickListener(this);
            title.setOnClickListener(this);
            time.setOnClickListener(this);
            kcal.setOnClickListener(this);
            img.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Read at click time, so it is the row's current place in the list, not the place it
            // was bound at.
            int pos = getAdapterPosition();

            if (v.getId() == R.id.imgEdit) {
                showPopupMenu(img,pos  );
            }

        }
    }

    private  void  showPopupMenu(View view, int position)
    {
        PopupMenu menu=new PopupMenu(mContext,view);
        menu.getMenuInflater().inflate(R.menu.menu_editplan,menu.getMenu());
        // The listener keeps the position so the chosen action applies to that row.
        menu.setOnMenuItemClickListener(new MyMenuItemClickListener(position));
        menu.show();
    }

    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        private int pos;

        public MyMenuItemClickListener(int pos){this.pos=pos;}

        @Override
        public boolean onMenuItemClick(final MenuItem menuItem) {

            // Looked up by position when the menu item is clicked, in the list as it stands then.
            final Expense item = exerciseList.get(pos);
            // Opened for each click; the delete and OK buttons close it after they write.
            final SQLiteDatabase database=mContext.openOrCreateDatabase("database.sqlite", Context.MODE_PRIVATE, null);

            switch (menuItem.getItemId()){

                case R.id.action_delete:
                    AlertDialog.Builder builder= new AlertDialog.Builder(mContext);
                    builder.setTitle(R.string.delete_tip);

                    // The neutral button carries the delete; the positive one is labelled cancel
                    // and, with no listener, only dismisses the dialog.
                    builder.setNeutralButton(R.string.delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                                // Deletes the row by id; a digits-only LIKE pattern matches that
                                // id exactly.
                                database.delete("add_exercise","id LIKE ?",new String[]{item.getId()+""});
                                database.close();
                            reloadFragment();
                        }
                    });
                    builder.setPositiveButton(R.string.cancel,null);

                    AlertDialog dialog=builder.create();
                    dialog.show();

                    return true;
                case R.id.action_editreps:

                    // Reads the w column of profile row 0; moveToFirst and getFloat expect that
                    // row to exist.
                    Cursor cursor = database.query("profile", new String[]{"w"}, "id LIKE ?", new String[]{"0"}, null, null, null);
                    cursor.moveToFirst();
                    float weight  =cursor.getFloat(0);
                    cursor.close();

                    AlertDialog.Builder builder2 = new AlertDialog.Builder(mContext);
                    View view = LayoutInflater.from(mContext).inflate(R.layout.custom_add_activit, null);

                    builder2.setView(view);

                    final EditText edt = view.findViewById(R.id.edt_name);
                    final EditText edhour = view.findViewById(R.id.edt_hour);

                    builder2.setTitle(item.getName());

                    // The listener is left null here and set on the button after show, below, so
                    // that a tap with empty fields does not close the dialog.
                    builder2.setPositiveButton(mContext.getString(R.string.OK),null);

                    final AlertDialog dialog2 = builder2.create();
                    dialog2.show();

                    // The dialog has no negative button, so this listener never runs.
                    dialog2.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog2.dismiss();
                        }
                    });
                    // A click listener set on the shown dialog's button replaces the default one
                    // that dismisses, so the dialog closes only once both fields are filled.
                    dialog2.getButton(DialogInterface.BUTTON_POSITIVE ).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(edt.getText()!=null && edt.getText().toString().length()>0
                                    && edhour.getText()!=null && edhour.getText().toString().length()>0){
                                dialog2.dismiss();

                                String str_minute=edt.getText().toString();
                                String str_hour=edhour.getText().toString();
                                // edt holds minutes and edhour holds hours: 30 and 1 give 30 + 1 *
                                // 60 = 90 minutes. Non-numeric text makes parseInt throw.
                                int sumMinute=Integer.parseInt(str_minute)+Integer.parseInt(str_hour)*60;

                                ContentValues values = new ContentValues();

                                values.put("minute", sumMinute);

                                // Only the minute column is updated; cal holds the MET value, and
                                // Home works out the kcal from it and the minutes.
                                database.update("add_exercise",values,"id LIKE ?", new String[]{item.getId()+""});
                                database.close();
                                reloadFragment();
                            }
                        }
                    });

                    return true;
                default:
                    break;
            }
            return false;
        }

    }

    /**
     * Detaching and re-attaching the fragment tagged TAG_MAIN destroys and rebuilds its view,
     * which is how the list picks up the database change; a fragment must exist under that tag.
     */
    private void reloadFragment(){
        MainActivity mainActivity=(MainActivity) mContext;
        Fragment fragment=mainActivity.getSupportFragmentManager().findFragmentByTag("TAG_MAIN");
        final FragmentTransaction ft = mainActivity.getSupportFragmentManager().beginTransaction();
        ft.detach(fragment);
        ft.attach(fragment);
        ft.commit();
    }

    public ActsAdapter(Context mContext, List<Expense> exerciseList, boolean isHideEdit) {
        this.mContext = mContext;
        this.exerciseList = exerciseList;
        this.isHideEdit=isHideEdit;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.expense_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

                Expense exercise = exerciseList.get(position) ;
                holder.title.setText(exercise.getName());
        // The flag is fixed for the whole adapter, so a recycled holder never needs the icon made
        // visible again.
        if(isHideEdit){
            holder.img.setVisibility(View.GONE);
        }

        // Splits the total minutes into hours and minutes: 135 gives 2 and 15, shown as "2h 15m";
        // %02d pads, so 65 shows "1h 05m".
        int hour=exercise.getMinute()/60;
        int minute=exercise.getMinute()%60;
        String stringTime=String.format("%dh %02dm",hour,minute);
        holder.time.setText(stringTime);

        // Rounded to the nearest whole kcal; for example, 123.6 shows 124.
        String sskcal=Math.round(exercise.getKcal())+"";
        holder.kcal.setText(sskcal);
    }


    @Override
    public int getItemCount() {
        return exerciseList.size();
    }
}
