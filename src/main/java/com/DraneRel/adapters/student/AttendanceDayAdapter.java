/*
 * Lists one student's attendance days. Each row shows the date cut down to day and month, a status
 * word and a reason, and colours the date background by status code. Four single-letter codes are
 * handled. A and L both show Absent, and P and S both show Present, but each code has its own
 * reason text and colour resource.
 */
package com.DraneRel.adapters.student;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.DraneRel.R;
import com.DraneRel.model.student.attendance.StudentAttendance;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AttendanceDayAdapter extends RecyclerView.Adapter<AttendanceDayAdapter.SingleItemRowHolder> {

    private ArrayList<StudentAttendance> attendanceList;
    private Context mContext;
    private View.OnClickListener listener;

    public AttendanceDayAdapter(Context context, ArrayList<StudentAttendance> attendanceList, View.OnClickListener listener) {
        this.attendanceList = attendanceList;
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent keeps the layout's root LayoutParams, so width and height
        // from the row XML are applied.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_stu_attendance_day, viewGroup, false);
        return new SingleItemRowHolder(v);
    }

    /**
     * Colours are resolved through ContextCompat.getColor into colour values before
     * setBackgroundColor, so a resource id is never passed as a colour.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(SingleItemRowHolder singleItemRowHolder, int i) {
        singleItemRowHolder.tvDate.setText(validateDate(attendanceList.get(i).getAttendanceDate()));
        // Codes are compared as exact strings, so a lowercase "a" matches none of the cases.
        switch (attendanceList.get(i).getAttendanceStatus()) {
            case "A":   // Absent
                singleItemRowHolder.tvStatus.setText("Absent");
                singleItemRowHolder.tvReason.setText("Absent.");
                singleItemRowHolder.tvDate.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_absent));
                break;
            case "P":   //Present
                singleItemRowHolder.tvStatus.setText("Present");
                singleItemRowHolder.tvReason.setText("Present.");
                singleItemRowHolder.tvDate.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_present));
                break;
            // Sports counts as Present and is told apart from P only by its reason and colour.
            case "S":   //Sports
                singleItemRowHolder.tvStatus.setText("Present");
                singleItemRowHolder.tvReason.setText("Out for playing sport.");
                singleItemRowHolder.tvDate.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_sport));
                break;
            // Leave counts as Absent and is told apart from A only by its reason and colour.
            case "L":   //Leave
                singleItemRowHolder.tvStatus.setText("Absent");
                singleItemRowHolder.tvReason.setText("On Leave.");
                singleItemRowHolder.tvDate.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_leave));
                break;
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return (null != attendanceList ? attendanceList.size() : 0);
    }

    // converts "dd MMM yyyy" into "dd MMM"
    private String validateDate(String inDate) {

        // Locale.ENGLISH keeps month abbreviations parsing and printing in English whatever the
        // device language; the year is parsed and then dropped by the target pattern.
        SimpleDateFormat sourceFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        SimpleDateFormat targetFormat = new SimpleDateFormat("dd MMM", Locale.ENGLISH);
        Date parsed = null;
        try {
            parsed = sourceFormat.parse(inDate);
        } catch (ParseException e) {
            // A parse failure is only logged as a stack trace here.
            e.printStackTrace();
        }
        return targetFormat.format(parsed);

    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        private TextView tvDate, tvStatus, tvReason;

        public SingleItemRowHolder(View view) {
            super(view);
            // The three text views are looked up once per inflated row.
            tvDate = (TextView) view.findViewById(R.id.tvDate);
            tvStatus = (TextView) view.findViewById(R.id.tvStatus);
            tvReason = (TextView) view.findViewById(R.id.tvReason);

        }

    }

}
