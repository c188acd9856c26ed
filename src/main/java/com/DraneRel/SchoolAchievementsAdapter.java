/*
 * Shows a list of achievement Url entries as titled rows with a share icon, reusing the guideline
 * row layout. Each row hands two views to the same caller-supplied listener. The row body is
 * tagged with the entry's URL string and the share icon with its Integer position, so the listener
 * can tell the two actions apart by view or by tag type. The list is held by reference and read by
 * position on each bind.
 */
package com.DraneRel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DraneRel.model_new.achievements.Url;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SchoolAchievementsAdapter extends RecyclerView.Adapter<SchoolAchievementsAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Url> achievementsList;
    private View.OnClickListener listener;

    public SchoolAchievementsAdapter(Context context, ArrayList<Url> achievementsList, View.OnClickListener listener) {
        this.achievementsList = achievementsList;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public SchoolAchievementsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_guideline_list, parent, false);
        return new SchoolAchievementsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SchoolAchievementsAdapter.ViewHolder holder, int position) {
        holder.tvTitle.setText(achievementsList.get(position).getTitle());
        // Made visible on every bind, since the same row layout also serves GuidelineListAdapter,
        // which leaves the icon as the layout declares it.
        holder.imgShare.setVisibility(View.VISIBLE);

        holder.layoutMessage.setTag(achievementsList.get(position).getUrl());
        holder.layoutMessage.setOnClickListener(listener);
        // An Integer position, unlike the URL tag above, gives the listener an index into the list
        // that was passed in.
        holder.imgShare.setTag(position);
        holder.imgShare.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; its size is read without a check.
        return achievementsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private ImageView imgShare;
        private RelativeLayout layoutMessage;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            imgShare = (ImageView) itemView.findViewById(R.id.imgShare);

            layoutMessage = (RelativeLayout) itemView.findViewById(R.id.layoutMessage);
        }
    }

    /**
     * Converts "yyyy-MM-dd HH:mm:ss" text into "dd-MM-yyyy", dropping the time of day.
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
