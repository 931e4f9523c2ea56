/*
 * Shows the food entries of one meal as rows of name, grams and rounded calories, and lets the
 * user change an entry's weight or delete it from a popup menu on the row's edit icon. Clicking
 * the icon opens the popup, and the chosen item opens a dialog. Confirming the dialog writes the
 * change to the add_food table, updates the in-memory list and the rows, and then detaches and
 * reattaches the main activity's "TAG_MAIN" fragment so that its screen is rebuilt. The row
 * position is captured when the icon is clicked and is used throughout the edit or delete that
 * follows.
 */
package tdr.calories.tracker.MainActivity;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tdr.calories.tracker.Custom.Convert;
import tdr.calories.tracker.R;

public class Second_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows shown by the adapter; the edit and delete handlers change this same list in place, so
     * the caller's list changes with it.
     */
    private List<Income> mDataList = new ArrayList<>();
    private Context mContext;
    /**
     * Fixed for the adapter's lifetime; when true every row's edit icon is hidden, so no row can
     * be edited or deleted.
     */
    private boolean isHideEdit;
    private int mRowIndex = -1;

    public Second_Adapter(Context context, boolean isHideEdit) {
        mContext = context;
        this.isHideEdit = isHideEdit;
    }

    /**
     * Compares by reference only, so passing the same list after changing its contents does not
     * refresh the rows.
     */
    public void setData(List<Income> data) {
        if (mDataList != data) {
            mDataList = data;
            notifyDataSetChanged();
        }
    }
    public void setRowIndex(int index) {
        mRowIndex = index;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView text_name;
        private TextView text_quantity;
        private TextView text_amount_trans;
        private ImageView imgEdit;

        /**
         * Registers the holder on the row, name, amount and icon, but onClick acts only on the
         * icon's id, so the other taps do nothing.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            text_name = itemView.findViewById(R.id.name_transaction);
            text_quantity = itemView.findViewById(R.id.amount_kg);
            text_amount_trans = itemView.findViewById(R.id.amount_transaction);
            imgEdit = itemView.findViewById(R.id.imgEdit);
            itemView.setOnClickListener(this);
            text_name.setOnClickListener(this);
            text_amount_trans.setOnClickListener(this);
            imgEdit.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Position at tap time; the popup listener keeps this index and uses it later for both
            // the database row and the list slot.
            int pos = getAdapterPosition();

            if (v.getId() == R.id.imgEdit) {
                showPopupMenu(imgEdit, pos);
            }
        }
    }

    /**
     * Builds the edit/delete popup anchored to the tapped icon and passes it a listener bound to
     * that row's position.
     */
    private void showPopupMenu(View view, int pos) {
        // inflate menu
        PopupMenu popup = new PopupMenu(mContext, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_editplan, popup.getMenu());
        popup.setOnMenuItemClickListener(new MyMenuItemClickListener(pos));
        popup.show();
    }

    /**
     * Handles the popup choice for one row: edit opens a weight dialog and delete opens a
     * confirmation, and both write to the database opened just below.
     */
    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        private int pos;

        public MyMenuItemClickListener(int pos) {
            this.pos = pos;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Read once at menu time, so the dialogs act on the entry that sat at pos when the
            // menu was chosen.
            final Income item = mDataList.get(pos);
            // Opens the same private database file the report screen uses; each menu click opens
            // its own handle, closed once the edit or delete is written.
            final SQLiteDatabase database = mContext.openOrCreateDatabase("database.sqlite", Context.MODE_PRIVATE, null);
            switch (menuItem.getItemId()) {
                case R.id.action_editreps:                                                          //edit weight
                    final AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                    final View view1 = LayoutInflater.from(mContext).inflate(R.layout.dialog_weight, null);
                    dialog.setView(view1);
                    final EditText edt_quantity = view1.findViewById(R.id.edt_name);
                    dialog.setTitle(R.string.net_weight);

                    // A null listener here, with the real one set after show(), keeps the dialog
                    // open on bad input, because the default handler would dismiss it on any
                    // press; getButton returns the button only after show().
                    dialog.setPositiveButton(mContext.getString(R.string.ok),null);

                    final AlertDialog c = dialog.create();
                    c.show();
                    // Stores the new weight as entered, then parses it to a float for the
                    // in-memory item, e.g. "150.5" becomes 150.5 g.
                    c.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Input that is not a number is ignored and the dialog stays open.
                            if (edt_quantity.getText() != null && new Convert().isNumber(edt_quantity.getText().toString())) {
                                ContentValues values = new ContentValues();
                                values.put("quantity", edt_quantity.getText().toString());
                                // Matches the row by its id turned into text, e.g. id 7 gives the
                                // argument "7".
                                database.update("add_food", values, "id LIKE ?", new String[]{item.getId() + ""});
                                database.close();
                                float q = Float.parseFloat(edt_quantity.getText().toString());
                                item.setQuantity(q);
                                // Puts the same object back at the same position after its
                                // quantity changes, then redraws every row.
                                mDataList.set(pos, item);
                                notifyDataSetChanged();
                                c.dismiss();
                                // Runs after the dialog closes, so the main screen is rebuilt from
                                // the updated table.
                                reloadFragment();
                            }
                        }
                    });
                    return true;
                case R.id.action_delete:                                                            //delete food item
                    AlertDialog.Builder alertdialog = new AlertDialog.Builder(mContext);
                    alertdialog.setTitle(R.string.delete_tip);
                    // The neutral button deletes and the positive button only cancels, so a plain
                    // "OK" style press does not remove anything.
                    alertdialog.setNeutralButton(R.string.delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            database.delete("add_food", "id LIKE ?", new String[]{item.getId()  + ""});
                            database.close();
                            // Removes by index, so every later row shifts up by one before the
                            // full redraw.
                            mDataList.remove(pos);
                            notifyDataSetChanged();
                            reloadFragment();
                        }
                    });
                    alertdialog.setPositiveButton(R.string.cancel, null);
                    alertdialog.create().show();
                    return true;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * Detaching and reattaching the fragment in one transaction makes it rebuild its view. The
     * context must be MainActivity, or the cast fails, and a fragment tagged "TAG_MAIN" must
     * exist.
     */
    private void reloadFragment() {
        MainActivity mainActivity = (MainActivity) mContext;
        Fragment mainFrag =mainActivity.getSupportFragmentManager().findFragmentByTag("TAG_MAIN");
        FragmentTransaction ft = mainActivity.getSupportFragmentManager().beginTransaction();
        ft.detach(mainFrag);
        ft.attach(mainFrag);
        ft.commit();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup app, int viewType) {
        View view = LayoutInflater.from(app.getContext()).inflate(R.layout.item_second, app, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemVH = (ItemViewHolder) holder;
        itemVH.text_name.setText(mDataList.get(position).getName());
        // The icon is only ever hidden here and never made visible again, which holds because
        // isHideEdit is the same for every row.
        if (isHideEdit) {
            itemVH.imgEdit.setVisibility(View.GONE);
        }
        // Grams are rounded to whole numbers, e.g. 150.6 shows "151 g"; the calories on the next
        // lines are rounded the same way and get a trailing space.
        String quantity = Math.round(mDataList.get(position).getQuantity()) + " g";
        itemVH.text_quantity.setText(quantity);
        String amount_trans = Math.round(mDataList.get(position).getKcal()) + " ";
        itemVH.text_amount_trans.setText(amount_trans);
        // Tags the row with its bind-time position.
        itemVH.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

}
