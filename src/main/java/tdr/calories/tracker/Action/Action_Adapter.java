/*
 * A RecyclerView adapter that draws one title row per MyAction and opens the calculator screen
 * when a row is tapped. The tapped MyAction itself is put into a Bundle under
 * SplashActivity.ID_SEND and handed to a new Frag_Caculate_Action. That fragment replaces whatever
 * is in R.id.main_content, slides in with four custom animations and is added to the back stack,
 * so Back returns to the list. Binding, counting and the click handler all read the same
 * actionList field, so each of them sees whichever list setList last installed.
 */
package tdr.calories.tracker.Action;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tdr.calories.tracker.MainActivity.SplashActivity;
import tdr.calories.tracker.R;

/**
 * Shows the actions in actionList (swapped by setList after a search or sort); a tap opens the
 * calculator for that action.
 */
public class Action_Adapter extends RecyclerView.Adapter<Action_Adapter.MyViewHolder> {

    /**
     * Must be a FragmentActivity, because the click handler casts it to reach the support fragment
     * manager.
     */
    private Context mContext;
    private List<MyAction> actionList;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            // The whole MyAction object travels in the arguments, which is why MyAction has to be
            // Serializable; putSerializable would not accept it otherwise.
            bundle.putSerializable(SplashActivity.ID_SEND, actionList.get(getAdapterPosition()));
            Frag_Caculate_Action fragment = new Frag_Caculate_Action();
            fragment.setArguments(bundle);
            ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                    .replace(R.id.main_content, fragment).addToBackStack(null).commit();
        }
    }

    public Action_Adapter(Context mContext, List<MyAction> actionList) {
        this.mContext = mContext;
        this.actionList = actionList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.action_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Only the name is drawn; the MET value stays hidden until the calculator screen opens.
        holder.title.setText(actionList.get(position).getName_a());
    }

    @Override
    public int getItemCount() {
        return actionList.size();
    }

    /**
     * Only the reference is swapped. The caller must notify the adapter afterwards for the rows to
     * be redrawn from the new list.
     */
    public void setList(List<MyAction> list) {
        this.actionList = list;
    }
}
