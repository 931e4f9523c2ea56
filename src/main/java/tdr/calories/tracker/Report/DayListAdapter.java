/*
 * Fills a grid with one cell per Day30 that shows the percent of that day's calorie goal already
 * used. The cell is coloured by how close the percent is to 100. Cells are reused through a
 * tag-held holder, so each cell's text view is looked up only once.
 */
package tdr.calories.tracker.Report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import tdr.calories.tracker.R;

public class DayListAdapter extends BaseAdapter {
    private List<Day30> list;
    private LayoutInflater inflater = null;
    private Context context;

    public DayListAdapter(Context context, List<Day30> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View rowView = convertView;
        // A new cell is inflated and its holder attached only when the grid gives no recycled
        // view; recycled cells return the holder from their tag.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.item_30_2, null);
            viewHolder = new ViewHolder();
            viewHolder.txtDay = rowView.findViewById(R.id.idT);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }
        Day30 day = (Day30) getItem(position);
        if (day != null) {
            // Percent of the goal used, rounded: goal 2000 with 500 remaining gives (1500*100)/2000
            // = 75. A goal of 0 would give a meaningless value.
            int percent = Math.round((day.getGoal() - day.getRemain())*100f / day.getGoal());
            viewHolder.txtDay.setText(percent + " %");
            // Buckets: 0 is plain with black text; 50 or less, or 150 or more, is red; 91 to 109
            // is green; 51–90 and 110–149 are yellow. For example 75 is yellow, 100 is green and
            // 160 is red. A negative percent, where more is remaining than the goal, lands in red.
            if (percent == 0) {
                viewHolder.txtDay.setBackgroundResource(R.drawable.bg_tranparent);
                viewHolder.txtDay.setTextColor(ContextCompat.getColor(context, R.color.black));
            } else if (percent >= 150 || percent <= 50) {                                                                      //too much or too little
                viewHolder.txtDay.setBackgroundResource(R.drawable.bg_red);
                viewHolder.txtDay.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else if (percent < 110 && percent > 90) {
                viewHolder.txtDay.setBackgroundResource(R.drawable.bg_green);
                viewHolder.txtDay.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                viewHolder.txtDay.setBackgroundResource(R.drawable.bg_yellow);
                viewHolder.txtDay.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
        }
        return rowView;
    }

    class ViewHolder {
        TextView txtDay;
    }
}
