/*
 * Shows sport events as rows with the event name, a "Register Before" deadline and a checkbox, and
 * lets the user tick at most three of them. Each bind copies the event's selected flag into its
 * checkbox, tags the checkbox with the event itself, and recounts the selected events into the
 * shared checkCount field. The click handler reads that count to decide whether a tick is allowed.
 * Every change is written back into the caller's list objects, which the parent activity reads
 * through sportList.
 */
package com.DraneRel.adapters.student;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.DraneRel.R;
import com.DraneRel.model_new.student.sport.SportEvent;
import com.DraneRel.utils.BaseActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class StudentSportAdapter extends RecyclerView.Adapter<StudentSportAdapter.SingleItemRowHolder> {

    /**
     * Same list reference the caller passed in; click handlers change its elements' selected flags
     * in place.
     */
    private ArrayList<SportEvent> sportEventList;
    private Context mContext;
    private OnClickListener listener;

    public StudentSportAdapter(Context context, ArrayList<SportEvent> sportList, OnClickListener listener) {
        this.sportEventList = sportList;
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // The parent is passed so the row gets its XML layout params, and attachToRoot is false
        // because RecyclerView adds the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_school_sport, viewGroup, false);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, final int i) {

        holder.tvStatus.setText(sportEventList.get(i).getEventName());
        holder.tvReason.setText("Register Before : " + sportEventList.get(i).getLastDate());
        holder.cbSport.setChecked(sportEventList.get(i).getSelected());
        // Tagging with the event lets the click handler reach the row's data from the clicked view
        // alone.
        holder.cbSport.setTag(sportEventList.get(i));

        // Every bind recounts the selected rows, so scrolling a row off and back on keeps the
        // count equal to the real number of ticked rows.
        checkCount = 0;
        for (SportEvent event : sportEventList)
            if(event.getSelected())
                checkCount += 1;

        holder.cbSport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                SportEvent sport = (SportEvent) cb.getTag();

                // Below the limit the click is accepted: with two events ticked, checkCount is 2,
                // so a third tick is stored and the count becomes 3. An untick lowers the count
                // but never below zero.
                if(checkCount < 3)
                {
                    sport.setSelected(cb.isChecked());
                    sportEventList.get(i).setSelected(cb.isChecked());

                    if(cb.isChecked())
                        checkCount +=1;
                    else if(checkCount !=0)
                        checkCount -=1;

                }
                else
                {
                    // At the limit the box is forced off. If the clicked event was already
                    // selected, the click was an untick, so its flag is cleared and the count
                    // drops from 3 to 2. Otherwise it was a fourth tick and the alert is shown
                    // instead.
                    cb.setChecked(false);
                    if(sport.getSelected() && checkCount > 0)
                    {
                        sport.setSelected(false);
                        checkCount -= 1;
                    }
                    else
                        BaseActivity.Companion.showAlert(mContext, "You can't take part in more than three events.");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return (sportEventList != null ? sportEventList.size() : 0);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        private TextView tvDate;
        private TextView tvStatus;
        private TextView tvReason;
        private CheckBox cbSport;

        public SingleItemRowHolder(View view) {
            super(view);

            this.tvDate = (TextView) view.findViewById(R.id.tvDate);
            this.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
            this.tvReason = (TextView) view.findViewById(R.id.tvReason);
            cbSport = (CheckBox) view.findViewById(R.id.cbSport);
        }
    }

    //    Select maximun three events by this student
    private int checkCount=0;


    /**
     * Reformats an English "dd MMM yyyy" date to "d MMM", for example "05 Mar 2020" becomes "5
     * Mar".
     */
    private String validateDate(String eventDate) {
        DateFormat originalFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        DateFormat targetFormat = new SimpleDateFormat("d MMM", Locale.ENGLISH);
        Date eDate = null;

        try {
            eDate = originalFormat.parse(eventDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return targetFormat.format(eDate);
    }

    //    Return list of sport events to parent activity from adapter
    public ArrayList<SportEvent> sportList() {
        // Returns the live list, so the caller sees the selection flags set by clicks.
        return sportEventList;
    }
}
