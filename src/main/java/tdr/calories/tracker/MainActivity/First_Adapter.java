/*
 * Shows a vertical list of meals, each row holding the meal's kcal total, name and image plus its
 * own horizontal RecyclerView of the meal's tags. Each holder builds one Second_Adapter when it is
 * created. Each bind hands that adapter the tags and row position of the meal now shown, so
 * recycled rows reuse their inner adapter. The constructor copies the caller's meals, so later
 * changes to the caller's list are not seen here.
 */
package tdr.calories.tracker.MainActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tdr.calories.tracker.Custom.CustomLinearLayoutManager;
import tdr.calories.tracker.R;

public class First_Adapter extends RecyclerView.Adapter<First_Adapter.SimpleViewHolder> {
    private final Context mContext;
    /**
     * Each adapter keeps its own meals and flag; horizontalList points only at the list of the
     * last holder created.
     */
    private  RecyclerView horizontalList;
    private  List<Meal> mData;
    private  boolean isHideEdit;

    public class SimpleViewHolder extends RecyclerView.ViewHolder {
        public final TextView txt_total_amount;
        public final TextView txt_name;
        public final ImageView imgMeal;
        private  Second_Adapter horizontalAdapter;

        public SimpleViewHolder(View view) {
            super(view);

            Context context = itemView.getContext();

            txt_total_amount = view.findViewById(R.id.total_amount_parent);
            txt_name = view.findViewById(R.id.meal_item);
            imgMeal = view.findViewById(R.id.imgMeal);


           // recycler view second
            horizontalList = itemView.findViewById(R.id.horizontal_list);
            CustomLinearLayoutManager firstLayoutManager = new CustomLinearLayoutManager(context);
            horizontalList.setLayoutManager(firstLayoutManager);

            // Reads the isHideEdit of the adapter that creates this holder.
            horizontalAdapter = new Second_Adapter(context,isHideEdit);
            horizontalList.setAdapter(horizontalAdapter);

        }

    }

    public First_Adapter(Context context, List<Meal> data,boolean isHideEdit1) {
        mContext = context;
        isHideEdit=isHideEdit1;
        // A null list is treated as empty, so getItemCount returns 0.
        if (data != null) {
            mData = new ArrayList<>(data);
        } else {
            mData = new ArrayList<>();
        }


    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the adapter's context rather than the parent's.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_first, parent, false);
        return new SimpleViewHolder(view);
    }


    @Override
    public void onBindViewHolder(SimpleViewHolder holder, final int position) {

        // The total is followed by a space and the localised kcal string.
        holder.txt_total_amount.setText(mData.get(position).getKcal()+" "+mContext.getString(R.string.kcal));
        holder.txt_name.setText(mData.get(position).getNameMeal()+"");
        holder.imgMeal.setImageResource(mData.get(position).getImgMeal());

        // Rebinds the holder's existing inner adapter instead of creating a new one on each bind.
        holder.horizontalAdapter.setData(mData.get(position).getTags());
        holder.horizontalAdapter.setRowIndex(position);

    }


    @Override
    public int getItemCount() {
        return mData.size();
    }
}
