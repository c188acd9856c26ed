/*
 * Lists month labels, each with a nested day list that a pair of more and less icons opens and
 * closes. Open positions are recorded in a SparseBooleanArray when an icon is tapped. Every bind
 * reads that array back, so a recycled holder shows the state of the position it now holds, not
 * the one it showed before.
 */
package com.DraneRel.adapters.student;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.DraneRel.R;

import java.util.List;

/**
 * One row per month string with a day list that toggles open and closed; the day list contents are
 * not filled here.
 */
public class AttendanceMonthAdapter extends RecyclerView.Adapter<AttendanceMonthAdapter.ItemRowHolder> {

    private List<String> dataList;
    private Context mContext;
    private View.OnClickListener listener;
    /**
     * Holds only open positions, and a missing key reads false. Keys are list positions, so the
     * stored state follows list order, not the month text.
     */
    private SparseBooleanArray expanded = new SparseBooleanArray();

    public AttendanceMonthAdapter(Context context, List<String> dataList, View.OnClickListener listener) {
        this.dataList = dataList;
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null parent the root's layout params from the row XML are not applied, and
        // RecyclerView supplies default ones instead.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_stu_attendance_month, null);
        return new ItemRowHolder(v);
    }

    /**
     * Shows the row's month and binds the toggle listeners.
     */
    @Override
    public void onBindViewHolder(final ItemRowHolder itemRowHolder, final int i) {
        itemRowHolder.itemMonth.setText(dataList.get(i));

        // Views are recycled, so the expanded state is kept per position and reapplied here.
        boolean open = expanded.get(i);
        itemRowHolder.recycler_view_list.setVisibility(open ? View.VISIBLE : View.GONE);
        itemRowHolder.ivMore.setVisibility(open ? View.GONE : View.VISIBLE);
        itemRowHolder.ivLess.setVisibility(open ? View.VISIBLE : View.GONE);

        itemRowHolder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is read at tap time instead of the captured i, so a row that
                // has moved since binding records its current position.
                expanded.put(itemRowHolder.getAdapterPosition(), true);
                itemRowHolder.recycler_view_list.setVisibility(View.VISIBLE);
                itemRowHolder.ivMore.setVisibility(View.GONE);
                itemRowHolder.ivLess.setVisibility(View.VISIBLE);
            }
        });

        itemRowHolder.ivLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting instead of storing false keeps the array limited to open positions.
                expanded.delete(itemRowHolder.getAdapterPosition());
                itemRowHolder.recycler_view_list.setVisibility(View.GONE);
                itemRowHolder.ivMore.setVisibility(View.VISIBLE);
                itemRowHolder.ivLess.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return (null != dataList ? dataList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {

        private TextView itemMonth;
        private RecyclerView recycler_view_list;
        private ImageView ivMore, ivLess;

        public ItemRowHolder(View view) {
            super(view);
            this.itemMonth = (TextView) view.findViewById(R.id.itemMonth);
            this.recycler_view_list = (RecyclerView) view.findViewById(R.id.rvAttendanceDay);
            ivMore = (ImageView) view.findViewById(R.id.iv_more);
            ivLess = (ImageView) view.findViewById(R.id.iv_less);


        }

    }

}
