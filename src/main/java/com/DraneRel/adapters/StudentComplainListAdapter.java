/*
 * Shows student communication entries in a RecyclerView, one row_complain_list row per entry with
 * its title, message, date and action text. The caller passes in the list and a single click
 * listener. Every row's clickable layout gets that listener and carries its adapter position as a
 * tag. The list is kept by reference, so changes the caller makes show up after the adapter is
 * notified.
 */
package com.DraneRel.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DraneRel.R;
import com.DraneRel.model_new.student.communication.AllCommunicationStudent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class StudentComplainListAdapter  extends RecyclerView.Adapter<StudentComplainListAdapter.ViewHolder>{

    private  ArrayList<AllCommunicationStudent> complainList;
    private Context context;
    private View.OnClickListener listener;

    public StudentComplainListAdapter(Context context, ArrayList<AllCommunicationStudent> complainList, View.OnClickListener listener)
    {
        this.complainList =complainList;
        this.context =context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the layout params resolve against the RecyclerView, and
        // attachToRoot is false because the RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_complain_list, parent, false);
        return new StudentComplainListAdapter.ViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.tvComplainTitle.setText(complainList.get(position).getTitle());

        holder.tvComplainMsg.setText(complainList.get(position).getMessage());
        // The date is shown as the model returns it, with no reformatting.
        holder.tvComplainDate.setText(complainList.get(position).getDate());

        holder.action.setText(complainList.get(position).getAction());


        // The tag is set again on every bind because recycled holders still carry the position of
        // the row they showed before.
        holder.layoutComplain.setTag(position);
        holder.layoutComplain.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return complainList.size();
    }

    /**
     * Looks up the row's views once, when the row is created, so each bind only sets values.
     */
    public class ViewHolder extends  RecyclerView.ViewHolder
    {
        private TextView tvComplainTitle,tvComplainMsg,action, tvComplainDate;
        private RelativeLayout layoutComplain;

        public ViewHolder(View itemView) {
            super(itemView);

            tvComplainTitle = (TextView) itemView.findViewById(R.id.tvComplainTitle);
            tvComplainMsg = (TextView) itemView.findViewById(R.id.tvComplainMsg);
            action = (TextView) itemView.findViewById(R.id.action);
            tvComplainDate = (TextView) itemView.findViewById(R.id.tvComplainDate);
           layoutComplain = (RelativeLayout) itemView.findViewById(R.id.layoutComplain);
        }
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into "dd-MM-yyyy", which reverses the field order
     * and drops the time. Locale.ENGLISH makes parsing and output independent of the device
     * language.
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

}
