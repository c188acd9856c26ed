/*
 * Lists teacher remarks, each row showing subject, body and date, with edit and delete controls.
 * Rows are bound straight from remarkList, which this adapter neither filters nor changes. The
 * row, its edit control and its delete control all report to the one listener given to the
 * constructor, each tagged with the row position.
 */
package com.DraneRel.adapters.teacher;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DraneRel.R;
import com.DraneRel.model_new.teacher.remarks.AllTeacherRemark;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class TeacherRemarkListAdapter extends RecyclerView.Adapter<TeacherRemarkListAdapter.ViewHolder> {
    private Context context;
    private ArrayList<AllTeacherRemark> remarkList;
    private View.OnClickListener listener;

    public TeacherRemarkListAdapter(Context context, ArrayList<AllTeacherRemark> remarkList, View.OnClickListener listener) {
        this.remarkList = remarkList;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_remark_item, parent, false);
        return new TeacherRemarkListAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TeacherRemarkListAdapter.ViewHolder holder, int position) {
        holder.tvRemarkTitle.setText(remarkList.get(position).getSubject());
        holder.tvRemarkMsg.setText(remarkList.get(position).getBody());
        // The date string is shown as received, with no parsing.
        holder.tvRemarkDate.setText(remarkList.get(position).getDate());

        // All three views get the same position tag, so the listener must tell a row tap, an edit
        // and a delete apart by the view itself, such as its id.
        holder.layoutRemark.setTag(position);
        holder.layoutRemark.setOnClickListener(listener);

        // Tags and listeners are set again on every bind, so a recycled holder never keeps an
        // earlier row's position.
        holder.actionEdit.setTag(position);
        holder.actionEdit.setOnClickListener(listener);

        holder.actionDelete.setTag(position);
        holder.actionDelete.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        // The count follows remarkList directly; after the caller adds or removes remarks, the
        // adapter must be notified for the rows to match.
        return remarkList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvRemarkTitle;
        private TextView tvRemarkMsg;
        private TextView tvRemarkDate;
        private RelativeLayout layoutRemark;
        private LinearLayout actionEdit;
        private LinearLayout actionDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            tvRemarkTitle   = itemView.findViewById(R.id.tvRemarkTitle);
            tvRemarkMsg     = itemView.findViewById(R.id.tvRemarkMsg);
            tvRemarkDate    = itemView.findViewById(R.id.tvRemarkDate);
            layoutRemark    = itemView.findViewById(R.id.layoutRemark);
            actionEdit  = itemView.findViewById(R.id.actionEdit);
            actionDelete = itemView.findViewById(R.id.actionDelete);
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
}
