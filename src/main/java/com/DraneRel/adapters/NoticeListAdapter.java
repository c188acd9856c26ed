/*
 * Shows notices as rows with a title, body text, date and remote image, read by position from a
 * list held by reference. The date string is displayed exactly as the model supplies it. Every
 * notice image gets the caller's shared click listener, with its image URL as the tag, so the
 * listener knows which picture was tapped.
 */
package com.DraneRel.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.DraneRel.R;
import com.DraneRel.model_new.notice.AllNotice;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class NoticeListAdapter extends RecyclerView.Adapter<NoticeListAdapter.ViewHolder> {

    private Context context;
    private ArrayList<AllNotice> noticeList;
    private View.OnClickListener listener;

    public NoticeListAdapter(Context context, ArrayList<AllNotice> noticeList, View.OnClickListener listener) {
        this.noticeList = noticeList;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public NoticeListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notice_msg, parent, false);
        return new NoticeListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NoticeListAdapter.ViewHolder holder, int position) {
        holder.tvNoticeTitle.setText(noticeList.get(position).getTitle());
        holder.tvNoticeMsg.setText(noticeList.get(position).getNotes());
        holder.tvNoticeDate.setText(noticeList.get(position).getNotesDate());

        // onClick receives only the view, so the URL travels in its tag.
        holder.imgNotice.setTag(noticeList.get(position).getImages());
        holder.imgNotice.setOnClickListener(listener);

        // Memory and network caches are both skipped, so every bind refetches the image and shows
        // the placeholder until it arrives.
        Picasso.get()
                .load(noticeList.get(position).getImages())
                .placeholder(R.drawable.placeholder_image)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(holder.imgNotice);

    }

    @Override
    public int getItemCount() {
        // The list must be non-null; its size is read without a check.
        return noticeList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvNoticeTitle;
        private TextView tvNoticeMsg;
        private TextView tvNoticeDate;
        private ImageView imgNotice;

        public ViewHolder(View itemView) {
            super(itemView);
            // Field names differ from the view ids: the title, body and date go into the layout's
            // message title, body and date views.
            tvNoticeTitle = (TextView) itemView.findViewById(R.id.tvMessageTitle);
            tvNoticeMsg = (TextView) itemView.findViewById(R.id.tvMessageBody);
            tvNoticeDate = (TextView) itemView.findViewById(R.id.tvMessageDate);
            imgNotice = (ImageView) itemView.findViewById(R.id.imgNotice);
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" and re-emits just "dd-MM-yyyy". The English locale means
     * parsing ignores the device language.
     */
    private String formattedDate(String inputDate) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Date date = null;
        try {
            date = df.parse(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputFormat.format(date);
    }
}
