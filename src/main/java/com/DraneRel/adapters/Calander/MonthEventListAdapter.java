/*
 * Lists month entries; each row shows a date, an optional type label in parentheses and a
 * collapsible nested list of that entry's day events. Binding a row builds a fresh
 * DayEventListAdapter over the entry's events and attaches it, with a vertical
 * LinearLayoutManager, to the row's inner RecyclerView. Two arrow icons swap visibility with the
 * inner list, so only one of ivMore and ivLess is visible at a time.
 */
package com.DraneRel.adapters.Calander;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.DraneRel.R;
import com.DraneRel.model_new.calander.DayEvent;
import com.DraneRel.model_new.calander.MonthEvent;

import java.util.ArrayList;

public class MonthEventListAdapter extends RecyclerView.Adapter<MonthEventListAdapter.ViewHolder> {


    private boolean isCall;
    private ArrayList<MonthEvent> mEventList;
    private Context context;

    public MonthEventListAdapter(Context context, ArrayList<MonthEvent> mEventList) {

        this.mEventList = mEventList;
        this.context = context;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_month_event, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {

        // The date string is shown as given, with no formatting.
        viewHolder.tvClassName.setText(mEventList.get(i).getDate());


        // The type label is set only when the type is non-empty; otherwise it is cleared. A null
        // type also passes this check and prints as "(null)".
        if (!"".equals(mEventList.get(i).getType()))
            viewHolder.tvHoliday.setText("(" + mEventList.get(i).getType() + ")");
        else
            viewHolder.tvHoliday.setText("");

        // The cast is checked at run time, so getDayEvent must return an ArrayList or binding
        // throws ClassCastException.
        ArrayList<DayEvent> dayEvent = (ArrayList<DayEvent>) mEventList.get(i).getDayEvent();

        // A new adapter and layout manager are created on every bind, so a recycled holder drops
        // the previous row's inner adapter rather than reusing it.
        final DayEventListAdapter adapter = new DayEventListAdapter(context, dayEvent);
        LinearLayoutManager manager = new LinearLayoutManager(context);

        viewHolder.rv.setLayoutManager(manager);
        viewHolder.rv.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The listeners capture this holder and toggle only its own views. The expanded or
        // collapsed state is not stored per item, so each bind starts the row collapsed.
        viewHolder.rv.setVisibility(View.GONE);
        viewHolder.ivMore.setVisibility(View.VISIBLE);
        viewHolder.ivLess.setVisibility(View.GONE);
        // Each tap only flips visibility; the inner adapter bound above already holds the day
        // events, so expanding needs no data work.
        viewHolder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.rv.setVisibility(View.VISIBLE);
                viewHolder.ivMore.setVisibility(View.GONE);
                viewHolder.ivLess.setVisibility(View.VISIBLE);
            }
        });
        viewHolder.ivLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.rv.setVisibility(View.GONE);
                viewHolder.ivMore.setVisibility(View.VISIBLE);
                viewHolder.ivLess.setVisibility(View.GONE);
            }
        });



    }

    @Override
    public int getItemCount() {
        // Row count follows the month list only; day events are counted by each inner adapter.
        return mEventList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        private TextView tvClassName;
        private TextView tvHoliday;
        private RecyclerView rv;
        private ImageView ivMore, ivLess;

        public ViewHolder(View view) {
            super(view);
            tvClassName = view.findViewById(R.id.tvClassName);
            tvHoliday = view.findViewById(R.id.tvHoliday);
            // The nested list is found by the id rvSectionAttendance in row_month_event and holds
            // that month entry's day events.
            rv = view.findViewById(R.id.rvSectionAttendance);
            ivMore = view.findViewById(R.id.ivMore);
            ivLess = view.findViewById(R.id.ivLess);
        }
    }
}
