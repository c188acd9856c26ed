/*
 * Lists a student's leave requests in a RecyclerView, reusing the row_complain_list layout plus an
 * extra line for the day count. Each bind fills the subject, the reason and a "From … to …" line.
 * It then gets the inclusive number of days from dateDifference and styles the status label
 * according to its text. The caller's single click listener is set on every row, and the row's
 * position is stored as its tag.
 */
package com.DraneRel.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DraneRel.R;
import com.DraneRel.model.student.leave.AllLeaveStudent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class StudentLeaveListAdapter extends RecyclerView.Adapter<StudentLeaveListAdapter.ViewHolder> {

    private ArrayList<AllLeaveStudent> leaveList;
    private Context context;
    private View.OnClickListener listener;

    public StudentLeaveListAdapter(Context context, ArrayList<AllLeaveStudent> leaveList, View.OnClickListener listener) {
        this.leaveList = leaveList;
        this.context = context;
        this.listener = listener;
        Log.e("Andy", "StudentLeaveListAdapter");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This is the same row layout as the complaint list, and the holder also looks up
        // tvComplainDateCount, so that id must exist in this layout.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_complain_list, parent, false);
        return new StudentLeaveListAdapter.ViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.tvComplainTitle.setText(leaveList.get(position).getSubject());
        holder.tvComplainMsg.setText(leaveList.get(position).getReason());
        // The status text is white on every row because it sits on a red or green rounded
        // background.
        holder.action.setTextColor(Color.parseColor("#FFFFFF"));
        holder.tvComplainDate.setText("From  " + leaveList.get(position).getFromDate() + "  to  " + leaveList.get(position).getToDate());
        // The raw from and to strings go to dateDifference, which parses them as dd/MM/yyyy. A
        // string that fails to parse makes the count read "Leave For 0 day(s)".
        holder.tvComplainDateCount.setText("Leave For " + dateDifference(leaveList.get(position).getFromDate(), leaveList.get(position).getToDate()) + " day(s)");
        // A null or empty action hides the label. Visibility is set in every branch so that a
        // recycled row that was hidden before becomes visible again when its new item has an
        // action.
        if (leaveList.get(position).getAction() != null) {
            if (leaveList.get(position).getAction().length() > 0) {
                holder.action.setVisibility(View.VISIBLE);
                holder.action.setText(leaveList.get(position).getAction());
                holder.action.setTypeface(holder.action.getTypeface(), Typeface.BOLD);
                // Only the exact, case-sensitive texts "Disapproved" and "Pending" get the red
                // background. Any other non-empty action gets the green one.
                if (leaveList.get(position).getAction().equals("Disapproved") || leaveList.get(position).getAction().equals("Pending")) {
                    holder.action.setBackgroundResource(R.drawable.roundent_button_red);
                } else {
                    holder.action.setBackgroundResource(R.drawable.roundent_button_green_);
                }
            } else {
                holder.action.setVisibility(View.GONE);
            }
        } else {
            holder.action.setVisibility(View.GONE);
        }

        holder.layoutComplain.setTag(position);
        holder.layoutComplain.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return leaveList.size();
    }

    /**
     * Finds the row's views once, including the day-count line that this adapter adds on top of
     * the complaint row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvComplainTitle, tvComplainMsg, action, tvComplainDate, tvComplainDateCount;
        private RelativeLayout layoutComplain;

        public ViewHolder(View itemView) {
            super(itemView);

            tvComplainTitle = (TextView) itemView.findViewById(R.id.tvComplainTitle);
            tvComplainMsg = (TextView) itemView.findViewById(R.id.tvComplainMsg);
            action = (TextView) itemView.findViewById(R.id.action);
            tvComplainDate = (TextView) itemView.findViewById(R.id.tvComplainDate);
            layoutComplain = (RelativeLayout) itemView.findViewById(R.id.layoutComplain);
            tvComplainDateCount = (TextView) itemView.findViewById(R.id.tvComplainDateCount);
        }
    }

    /**
     * Turns "yyyy-MM-dd HH:mm:ss" into "dd-MM-yyyy" and drops the time part. The ENGLISH locale
     * keeps parsing independent of the device language.
     */
    private String formattedDate(String originlDate) {
        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        DateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Date date = null;
        try {
            date = originalFormat.parse(originlDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return targetFormat.format(date);

    }

    // Number of days from start to end, both included; "0" if negative or unparsable
    private String dateDifference(String start_date, String endDate) {
        // This default is what the method returns when either parse throws.
        String days = "0";
        SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        // UTC has no daylight-saving shifts, so midnights of consecutive days are exactly
        // 86,400,000 ms apart and the division below gives whole days.
        myFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date1 = myFormat.parse(start_date);
            Date date2 = myFormat.parse(endDate);
            long diff = date2.getTime() - date1.getTime();
            // This gives the whole days between the dates plus one, so both ends are counted. If
            // the start is one day before the end, 86,400,000 / 86,400,000 = 1, plus 1 = 2. The
            // same date gives 1. An end one day before the start gives -1 + 1 = 0, which is not
            // below zero, so it also comes out as "0".
            int daysBetween = (int) ((diff / (1000 * 60 * 60 * 24)) + 1);
            if (daysBetween < 0)
                return "0";
            else
                return String.valueOf(daysBetween);


        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return days;
    }

}
