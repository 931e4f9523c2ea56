/*
 * Shows Food rows in a RecyclerView from whichever list foodFilter currently points at, and lets
 * FoodFilter swap that list through setList. foodList and foodFilter both start as the caller's
 * list, so items the caller adds to that list show once it notifies the adapter. filterList passes
 * the query to the FoodFilter built in the constructor, which puts its result in foodFilter and
 * triggers a full refresh.
 */
package tdr.calories.tracker.Food;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tdr.calories.tracker.R;

public class Food_Adapter extends RecyclerView.Adapter<Food_Adapter.MyViewHolder> {

    private Context mContext;
    private List<Food> foodList;
    List<Food> foodFilter;
    FoodFilter filter;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title, protein, carb, fat, kcal;


        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            protein = view.findViewById(R.id.protein);
            fat = view.findViewById(R.id.fat);
            carb = view.findViewById(R.id.carb);
            kcal = view.findViewById(R.id.kcal);
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
        }
    }


    public Food_Adapter(Context mContext, List<Food> foodList) {
        this.mContext = mContext;
        // Starts unfiltered: the shown list is the same object as the source list.
        this.foodFilter = foodList;
        this.foodList = foodList;
        filter = new FoodFilter(this.foodList, Food_Adapter.this);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.food_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // Reads from foodFilter, not foodList, so a position counts within the current filtered
        // results.
        Food food = foodFilter.get(position) ;
        holder.title.setText(food.getTitle() + " (100g)");
        holder.protein.setText(food.getProtein()+" g");
        holder.carb.setText(food.getCarb()+" g");
        holder.fat.setText(food.getFat()+" g");
        // Appending an empty string makes the value a String, so setText receives text rather than
        // a number.
        holder.kcal.setText(food.getKcal()+"");

    }


    @Override
    public int getItemCount() {
        return foodFilter.size();
    }

    /**
     * Replaces only the shown list; the caller must then call notifyDataSetChanged, as FoodFilter
     * and Frag_Food do.
     */
    public void setList(List<Food> foodlist){
        this.foodFilter = foodlist;
    }

    /**
     * Goes through Filter.filter, which does the matching off the main thread and publishes the
     * result on it later.
     */
    public void filterList(String txtSearch ){
         filter.filter(txtSearch) ;
    }

}
