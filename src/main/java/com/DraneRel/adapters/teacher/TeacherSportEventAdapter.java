/*
 * Shows a list of sport events, one row per AllEvent, with the event name and its last date. The
 * shared sport row layout has a checkbox that is hidden on each bind, so these rows offer no
 * selection. There is no filtering; the list passed to the constructor is displayed in its given
 * order.
 */
package com.DraneRel.adapters.teacher;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.DraneRel.R;
import com.DraneRel.model_new.teacher.event.AllEvent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class TeacherSportEventAdapter extends RecyclerView.Adapter<TeacherSportEventAdapter.SingleItemRowHolder>{

    private Context mContext;
    private ArrayList<AllEvent> sportEventList;
    private View.OnClickListener listener;

    private int checkCount = 0;

    public TeacherSportEventAdapter(Context mContext, ArrayList<AllEvent> sportEventList, View.OnClickListener listener) {
        this.sportEventList = sportEventList;
        this.mContext = mContext;
        this.listener = listener;
    }

    @NonNull
    @Override
    public TeacherSportEventAdapter.SingleItemRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates the school sport row, whose holder looks up the date, status, reason and
            // checkbox views.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_school_sport, parent, false);
            return new TeacherSportEventAdapter.SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final TeacherSportEventAdapter.SingleItemRowHolder holder, final int position) {

            // tvStatus holds the event name and tvReason the last date after a "last Date : "
            // prefix; the date string is shown as received.
            holder.tvStatus.setText(sportEventList.get(position).getEventName());
            holder.tvReason.setText("last Date : "+ sportEventList.get(position).getLastDate());
            // Set to GONE on each bind so a recycled row never shows the checkbox, and the row
            // collapses the space it would take.
            holder.cbSport.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        // A null event list shows no rows rather than failing.
        return (sportEventList != null ? sportEventList.size() : 0);
    }



    /**
     * Reparses a "dd MMM yyyy" string and formats it as "d MMM" with English month names, leaving
     * out the year.
     */
    private String validateDate(String date) {
        DateFormat sdfSource = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        DateFormat sdf = new SimpleDateFormat("d MMM", Locale.ENGLISH);
        Date formattingDate = null;
        try {
            formattingDate = sdfSource.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdf.format(formattingDate);
    }


    /**
     * Finds the row's four views once per inflated layout.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {
        private TextView tvDate;
        private TextView tvStatus;
        private TextView tvReason;
        private CheckBox cbSport;

        public SingleItemRowHolder(View view) {
            super(view);
            tvDate = view.findViewById(R.id.tvDate);
            tvStatus = view.findViewById(R.id.tvStatus);
            tvReason = view.findViewById(R.id.tvReason);
            cbSport = view.findViewById(R.id.cbSport);
        }
    }

}
