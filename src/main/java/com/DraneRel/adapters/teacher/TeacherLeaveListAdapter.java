/*
 * Lists teacher leave requests, each row showing subject, reason, the from and to dates, the
 * number of days covered and the request's action status. Rows reuse the complaint row layout and
 * are bound straight from leaveList, which this adapter never filters or changes. dateDifference
 * turns the two date strings into an inclusive day count for each row. A tap on a row reaches the
 * constructor's listener with the row position as its tag.
 */
package com.DraneRel.adapters.teacher;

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
import com.DraneRel.model.teacher.teacher_leave.AllLeaveTeacher;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class TeacherLeaveListAdapter extends RecyclerView.Adapter<TeacherLeaveListAdapter.ViewHolder> {
    private Context context;
    private ArrayList<AllLeaveTeacher> leaveList;
    private View.OnClickListener listener;

    public TeacherLeaveListAdapter(Context context, ArrayList<AllLeaveTeacher> leaveList, View.OnClickListener listener) {
        this.leaveList = leaveList;
        this.context = context;
        this.listener = listener;
        Log.e("Kim", "TeacherLeaveListAdapter");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_complain_list, parent, false);
        return new TeacherLeaveListAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TeacherLeaveListAdapter.ViewHolder holder, int position) {
        holder.tvComplainTitle.setText(leaveList.get(position).getSubject());
        holder.tvComplainMsg.setText(leaveList.get(position).getReason());
        // The dates are shown exactly as received; only dateDifference parses them.
        holder.tvComplainDate.setText("From " + leaveList.get(position).getFromDate() + " to " + leaveList.get(position).getToDate());
        // The count is worked out on every bind from the two strings, not stored on the leave
        // item.
        holder.tvComplainDateCount.setText("Leave For " + dateDifference(leaveList.get(position).getFromDate(), leaveList.get(position).getToDate()) + " day(s)");
        // A null or empty action hides the status view; any other value is shown bold in
        // color_present unless it is one of the two red cases below.
        if (leaveList.get(position).getAction() != null && leaveList.get(position).getAction().length() > 0) {
            holder.action.setVisibility(View.VISIBLE);
            holder.action.setText(leaveList.get(position).getAction());
            holder.action.setTextColor(context.getResources().getColor(R.color.color_present));
            holder.action.setTypeface(holder.action.getTypeface(), Typeface.BOLD);
            // Exact, case-sensitive match: only "Disapproved" and "Pending" turn red with normal
            // weight, overriding the colour and bold set just above.
            if (leaveList.get(position).getAction().equals("Disapproved") || leaveList.get(position).getAction().equals("Pending")) {
                holder.action.setTextColor(Color.RED);
                holder.action.setTypeface(Typeface.create(holder.action.getTypeface(), Typeface.NORMAL));
            }
        } else {
            // Needed because a recycled holder may still show the status of an earlier row.
            holder.action.setVisibility(View.GONE);
        }
        // The tag is the index into leaveList, which the listener uses to find the clicked leave.
        holder.layoutComplain.setTag(position);
        holder.layoutComplain.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return leaveList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvComplainTitle;
        private TextView tvComplainMsg;
        private TextView action;
        private TextView tvComplainDate;
        private TextView tvComplainDateCount;
        private RelativeLayout layoutComplain;

        public ViewHolder(View itemView) {
            super(itemView);
            tvComplainTitle = itemView.findViewById(R.id.tvComplainTitle);
            tvComplainMsg   = itemView.findViewById(R.id.tvComplainMsg);
            action          = itemView.findViewById(R.id.action);
            tvComplainDate  = itemView.findViewById(R.id.tvComplainDate);
            layoutComplain  = itemView.findViewById(R.id.layoutComplain);
            tvComplainDateCount  = itemView.findViewById(R.id.tvComplainDateCount);
        }
    }

    private String formattedDate(String inputDate) {
        Date date = null;
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        DateFormat formattedTime = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        try {
            date = formatter.parse(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedTime.format(date);
    }

    /**
     * Returns the inclusive number of days from startDate to endDate as text. Both must be in
     * dd/MM/yyyy form; if either fails to parse, the result stays "0".
     */
    private String dateDifference(String startDate, String endDate) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        int diffDate = 0;
        try {
            Date date1 = format.parse(startDate);
            Date date2 = format.parse(endDate);
            // Milliseconds are divided by one day and rounded, so a day shorter or longer than 24
            // hours, such as at a clock change, still counts as one.
            diffDate = (int) (Math.round((date2.getTime() - date1.getTime()) / (24.0 * 60 * 60 * 1000)) + 1);
            // The +1 counts both ends: an end two days after the start gives 2 + 1 = 3, and the
            // same day gives 1. An end before the start gives 0 or less and is clamped to 0.
            if(diffDate < 0){
                diffDate = 0;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(diffDate);
    }

}
