/*
 * Lists sport events with name, registration deadline and checkbox, and limits the user to three
 * ticked events. On each bind, the row's checkbox is set from the event's flag and tagged with
 * that event. The bind also recounts all selected events into checkCount, the counter that every
 * row's click handler shares. Clicks update the flags in the caller's list, which sportList
 * returns to the parent.
 */
package com.DraneRel.adapters.teacher;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.DraneRel.R;
import com.DraneRel.model.student.sport.school_sport.SportEvent;
import com.DraneRel.utils.BaseActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SendMessageToStudentAdapter extends RecyclerView.Adapter<SendMessageToStudentAdapter.SingleItemRowHolder> {

    /**
     * The list the caller supplied, not a copy; selections are written into its elements.
     */
    private ArrayList<SportEvent> sportEventList;
    private Context mContext;
    private OnClickListener listener;

    public SendMessageToStudentAdapter(Context context, ArrayList<SportEvent> sportList, OnClickListener listener) {
        this.sportEventList = sportList;
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // With no parent given, the XML root's layout params are not applied, and RecyclerView
        // assigns default params when it adds the row.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_school_sport, null);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, final int i) {

        holder.tvStatus.setText(sportEventList.get(i).getEventName());
        holder.tvReason.setText("Register Before : " + sportEventList.get(i).getLastDate());
        holder.cbSport.setChecked(sportEventList.get(i).getSelected());
        // The handler recovers the event from this tag, without needing the holder.
        holder.cbSport.setTag(sportEventList.get(i));

        // Each bind recounts the selected events in the list, so rebinding the same row after
        // scrolling does not count it again.
        checkCount = 0;
        for (SportEvent event : sportEventList)
            if(event.getSelected())
                checkCount += 1;

        holder.cbSport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                SportEvent sport = (SportEvent) cb.getTag();

                // Under three, the click is stored. Ticking with checkCount at 1 makes it 2, and
                // unticking with it at 1 makes it 0, and it never goes negative.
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
                    // At three the box is always reset to off. An already-selected event is
                    // deselected and the count falls to 2. A fresh fourth tick gets only the
                    // alert.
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
        // Zero rows when the list is null.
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
     * Converts an English "dd MMM yyyy" date into "d MMM" form, for example "07 Aug 2019" gives "7
     * Aug".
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
        // Handing back the live list lets the parent read which events the user ticked.
        return sportEventList;
    }
}
