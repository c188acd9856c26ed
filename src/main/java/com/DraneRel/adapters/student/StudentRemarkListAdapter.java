/*
 * Shows a student's remarks as rows with subject, body and date text taken as given. The row body
 * and its edit and delete actions all share one listener from the caller, and each is tagged with
 * the item's position. The tag alone cannot tell the three apart; the clicked View can, and the
 * position locates the remark in remarkList.
 */
package com.DraneRel.adapters.student;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DraneRel.R;
import com.DraneRel.model_new.student.remark.AllStudentRemark;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class StudentRemarkListAdapter extends RecyclerView.Adapter<StudentRemarkListAdapter.ViewHolder> {

    private Context context;
    private ArrayList<AllStudentRemark> remarkList;
    private View.OnClickListener listener;

    public StudentRemarkListAdapter(Context context, ArrayList<AllStudentRemark> remarkList, View.OnClickListener listener) {
        this.remarkList = remarkList;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_remark_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.tvRemarkTitle.setText(remarkList.get(i).getSubject());
        viewHolder.tvRemarkMsg.setText(remarkList.get(i).getBody());
        viewHolder.tvRemarkDate.setText(remarkList.get(i).getDate());
        // The int position is boxed to an Integer tag, the same value on all three views.
        viewHolder.layoutRemark.setTag(i);
        viewHolder.layoutRemark.setOnClickListener(listener);
        viewHolder.actionEdit.setTag(i);
        viewHolder.actionEdit.setOnClickListener(listener);
        viewHolder.actionDelete.setTag(i);
        viewHolder.actionDelete.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        // Row count follows remarkList directly, so the list must be non-null whenever the
        // RecyclerView asks.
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
            // Lookups run once per inflated row and are reused on every bind of this holder.
            tvRemarkTitle = (TextView) itemView.findViewById(R.id.tvRemarkTitle);
            tvRemarkMsg = (TextView) itemView.findViewById(R.id.tvRemarkMsg);
            tvRemarkDate = (TextView) itemView.findViewById(R.id.tvRemarkDate);
            layoutRemark = (RelativeLayout) itemView.findViewById(R.id.layoutRemark);
            actionEdit = (LinearLayout) itemView.findViewById(R.id.actionEdit);
            actionDelete = (LinearLayout) itemView.findViewById(R.id.actionDelete);
        }
    }

    private String formattedDate(String inDate) {
        SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Date parsed = null;
        try {
            parsed = sourceFormat.parse(inDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return targetFormat.format(parsed);
    }
}
