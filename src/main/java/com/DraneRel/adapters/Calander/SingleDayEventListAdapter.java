/*
 * Shows a day's events as tappable cards that display only the event name. Each card carries its
 * position as a tag and shares one click listener supplied by the caller. That listener finds the
 * tapped DayEvent by reading the tag and indexing the same list it passed in.
 */
package com.DraneRel.adapters.Calander;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.DraneRel.R;
import com.DraneRel.model_new.calander.DayEvent;

import java.util.ArrayList;

public class SingleDayEventListAdapter extends RecyclerView.Adapter<SingleDayEventListAdapter.ViewHolder> {


    private ArrayList<DayEvent> dayEventList;
    private Context context;
    private View.OnClickListener listener;

    public SingleDayEventListAdapter(Context context, ArrayList<DayEvent> dayEventList, View.OnClickListener listener) {

        this.dayEventList = dayEventList;
        this.context = context;
        this.listener = listener;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_single_day_event, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        viewHolder.tvEventName.setText("Event :   " + dayEventList.get(i).getEventName());
        // Setting the tag on every bind keeps it matching the current position when a card view is
        // recycled for another row.
        viewHolder.cardDayEvent.setTag(i);
        // The same listener object serves all cards; it tells them apart only by the tag set
        // above.
        viewHolder.cardDayEvent.setOnClickListener(listener);

    }

    @Override
    public int getItemCount() {
        return dayEventList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvEventName;
        private TextView tvEventDetail;
        private CardView cardDayEvent;

        public ViewHolder(View view) {
            super(view);
            tvEventName = view.findViewById(R.id.tvEventName);
            cardDayEvent = view.findViewById(R.id.cardDayEvent);


        }
    }
}
