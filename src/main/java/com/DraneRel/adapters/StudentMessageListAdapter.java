/*
 * Shows a student's messages in a RecyclerView using row_message_list: a bold red title, the body,
 * and a bold date in the color_present colour. The sender line is filled in and then hidden on
 * every row. All rows share the caller's click listener and carry their position as a tag. Colours
 * are read through the Context given to the constructor, so that Context is needed at bind time.
 */
package com.DraneRel.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DraneRel.R;
import com.DraneRel.model.student.message.AllMessage;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class StudentMessageListAdapter extends RecyclerView.Adapter<StudentMessageListAdapter.ViewHolder> {

    private ArrayList<AllMessage> allMessages;

    private Context context;
    private View.OnClickListener listener;
    private String ATTENDANCE_ALERT = "Attendance Alert";

    public StudentMessageListAdapter(Context context, ArrayList<AllMessage> allMessages, View.OnClickListener listener) {
        this.allMessages = allMessages;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_message_list, parent, false);
        return new StudentMessageListAdapter.ViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.tvMessageTitle.setText(allMessages.get(position).getTitlle());
        // Typeface and colour are applied on every bind, not left to the layout, so every row gets
        // the same styling whichever item it showed before.
        holder.tvMessageTitle.setTypeface(holder.tvMessageTitle.getTypeface(), Typeface.BOLD);
        holder.tvMessageTitle.setTextColor(context.getResources().getColor(R.color.Red));

        holder.tvMessageBody.setText(allMessages.get(position).getMsg());
        holder.tvMessageDate.setText(allMessages.get(position).getDate());
        holder.tvMessageDate.setTypeface(holder.tvMessageDate.getTypeface(), Typeface.BOLD);
        holder.tvMessageDate.setTextColor(context.getResources().getColor(R.color.color_present));

        holder.tvFromTeacher.setText("From : " + allMessages.get(position).getTeacherName());
        // The "From : name" text is set before the view is hidden, so only a visibility change
        // would be needed to show it.
        holder.tvFromTeacher.setVisibility(View.GONE);


        // The tag is refreshed on each bind so a recycled row reports its current position to the
        // shared listener.
        holder.layoutMessage.setTag(position);
        holder.layoutMessage.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        // The item count is the size of the message list, and zero messages show an empty list.
        return allMessages.size();
    }

    /**
     * Looks up the title, body, date, sender and clickable layout once per created row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvMessageTitle, tvMessageBody, tvMessageDate, tvFromTeacher;
        private RelativeLayout layoutMessage;

        public ViewHolder(View itemView) {
            super(itemView);

            tvMessageTitle = (TextView) itemView.findViewById(R.id.tvMessageTitle);
            tvMessageBody = (TextView) itemView.findViewById(R.id.tvMessageBody);
            tvMessageDate = (TextView) itemView.findViewById(R.id.tvMessageDate);
            tvFromTeacher = (TextView) itemView.findViewById(R.id.tvFromTeacher);
            layoutMessage = (RelativeLayout) itemView.findViewById(R.id.layoutMessage);
        }
    }

    /**
     * Turns "yyyy-MM-dd HH:mm:ss" into "dd-MM-yyyy hh:mm a", a 12-hour clock with an AM/PM marker.
     * For example, 14:05:30 becomes 02:05 PM and the seconds are dropped.
     */
    private String formattedDate(String originlDate) {
        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        DateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
        Date date = null;
        try {
            date = originalFormat.parse(originlDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return targetFormat.format(date);

    }

}
