/*
 * Lists notices in the student row layout, putting each notice's title and notes where a student's
 * name and father's name would go, with its image loaded by Picasso. The call icon is hidden, and
 * the image source is stored as the image view's tag so the listener passed to the constructor can
 * tell which image was tapped.
 */
package com.DraneRel.adapters.special_rights.dashboard;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DraneRel.R;
import com.DraneRel.model_new.admin.sp_notice.AllNotice;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AllNoticeAdapter extends RecyclerView.Adapter<AllNoticeAdapter.ViewHolder> {

    private ArrayList<AllNotice> noticeList;
    private Context mContext;
    private View.OnClickListener listener;

    public AllNoticeAdapter(Context mContext, ArrayList<AllNotice> noticeList, View.OnClickListener listener) {
        this.noticeList = noticeList;
        this.mContext = mContext;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses row_student_list, so the holder also looks up the attendance views, which this
        // adapter leaves as the layout sets them.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_student_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Any exception while binding is printed and swallowed, leaving the row with whatever
        // fields were set before it was thrown.
        try {
            holder.tvStudentName.setText(noticeList.get(position).getTitle());
            holder.tvStudentFather.setText(noticeList.get(position).getNotes());
            Picasso.get().load(noticeList.get(position).getImages()).placeholder(R.drawable.st_profile).into(holder.imgStudent);
            holder.imgMakeCall.setVisibility(View.GONE);
            // The tag holds the image source rather than the position, so the listener can read it
            // straight from the tapped view.
            holder.imgStudent.setTag(noticeList.get(position).getImages());
            holder.imgStudent.setOnClickListener(listener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return noticeList.size();
    }

    /**
     * Holds the views of one row_student_list row, looked up once when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvStudentName, tvStudentFather,tvToatl,tvPresent,tvAbsent;
        private ImageView imgStudent,imgMakeCall;
        private RelativeLayout rowStudent,rowAttendance;

        public ViewHolder(View itemView) {
            super(itemView);

            tvStudentName = itemView.findViewById(R.id.tvStudentName);
            tvStudentFather = itemView.findViewById(R.id.tvStudentFather);
            tvToatl = itemView.findViewById(R.id.attendanceTotal);
            tvPresent = itemView.findViewById(R.id.attendancePresent);
            tvAbsent = itemView.findViewById(R.id.attendanceAbsent);
            imgStudent = itemView.findViewById(R.id.imgStudent);
            imgMakeCall = itemView.findViewById(R.id.imgMakeCall);
            rowStudent = itemView.findViewById(R.id.rowStudent);
            rowAttendance = itemView.findViewById(R.id.rowAttendance);
        }
    }
}
