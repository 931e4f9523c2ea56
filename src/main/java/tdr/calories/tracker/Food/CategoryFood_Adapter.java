/*
 * Draws each CategoryFood as a title and an image. On tap, it puts that category's int id under
 * SplashActivity.ID_SEND and replaces R.id.main_content with the fragment returned by newFragment.
 * The replacement uses slide animations and is added to the back stack, so Back returns to the
 * category grid. Subclasses such as Cate_A_Adapter override only newFragment and keep the layout,
 * binding and navigation as they are.
 */
package tdr.calories.tracker.Food;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tdr.calories.tracker.MainActivity.SplashActivity;
import tdr.calories.tracker.R;

/**
 * Shows the food categories; a tap opens that category's foods.
 */
public class CategoryFood_Adapter extends RecyclerView.Adapter<CategoryFood_Adapter.MyViewHolder> {

    /**
     * Must be a FragmentActivity, because onClick casts it to reach the support fragment manager.
     */
    private Context mContext;
    private List<CategoryFood> cateList;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public ImageView img;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            img = view.findViewById(R.id.img_cate);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            // Only the category id is passed, not the CategoryFood object, so CategoryFood does
            // not need to be Serializable.
            bundle.putInt(SplashActivity.ID_SEND, cateList.get(getAdapterPosition()).getId());
            // newFragment is called on every tap, so each tap receives a fresh fragment instance
            // with its own arguments.
            Fragment fragment = newFragment();
            fragment.setArguments(bundle);
            ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                    .replace(R.id.main_content, fragment).addToBackStack(null).commit();
        }
    }

    public CategoryFood_Adapter(Context mContext, List<CategoryFood> cateList) {
        this.mContext = mContext;
        this.cateList = cateList;
    }

    /** The screen a tap opens for the category. */
    protected Fragment newFragment() {
        return new Frag_Food();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        CategoryFood cate = cateList.get(position);
        holder.title.setText(cate.getName());
        // img is used directly as a drawable resource id; a value that is not a valid drawable id
        // makes setImageResource fail.
        holder.img.setImageResource(cate.getImg());
    }

    @Override
    public int getItemCount() {
        return cateList.size();
    }
}
