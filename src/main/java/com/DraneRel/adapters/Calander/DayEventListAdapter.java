/*
 * Shows each DayEvent in a list as one row of the row_day_event layout, with its name and
 * description behind fixed labels. RecyclerView calls onCreateViewHolder to inflate a row and keep
 * its two text views in a ViewHolder, then onBindViewHolder to fill them for a position, and
 * getItemCount limits positions to the list size. MonthEventListAdapter creates one of these each
 * time it binds a month row.
 */
package com.DraneRel.adapters.Calander;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.DraneRel.R;
import com.DraneRel.model_new.calander.DayEvent;

import java.util.ArrayList;

public class DayEventListAdapter extends RecyclerView.Adapter<DayEventListAdapter.ViewHolder> {


    private boolean isCall;
    private ArrayList<DayEvent> dayEventList;
    private Context context;

    public DayEventListAdapter(Context context, ArrayList<DayEvent> dayEventList) {

        this.dayEventList = dayEventList;
        this.context = context;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_day_event, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        // The list passed to the constructor is kept by reference, so edits the caller makes to it
        // appear only after a notify call on this adapter.
        viewHolder.tvSectionName.setText("Event :   " + dayEventList.get(i).getEventName());
        viewHolder.tvEventDetail.setText("Description :   " + dayEventList.get(i).getDescription());



    }

    @Override
    public int getItemCount() {
        return dayEventList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvSectionName;
        private TextView tvEventDetail;

        public ViewHolder(View view) {
            super(view);
            tvSectionName = view.findViewById(R.id.tvSectionName);
            tvEventDetail = view.findViewById(R.id.tvEventDetail);

        }
    }
}
