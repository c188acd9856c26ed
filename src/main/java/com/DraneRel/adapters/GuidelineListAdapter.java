/*
 * Shows guideline topics as single-title rows. Each row body carries its Integer position as a tag
 * along with the caller's shared listener, so a tap reports which entry in the caller's own list
 * was chosen. The list is held by reference and must be non-null, since its size is read without a
 * check.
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
import com.DraneRel.model_new.guideline.AllGuideline;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class GuidelineListAdapter extends RecyclerView.Adapter<GuidelineListAdapter.ViewHolder> {

    private Context context;
    private ArrayList<AllGuideline> guidelineList;
    private View.OnClickListener listener;

    public GuidelineListAdapter(Context context, ArrayList<AllGuideline> guidelineList, View.OnClickListener listener) {
        this.guidelineList = guidelineList;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public GuidelineListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as SchoolAchievementsAdapter but never touches its share icon.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_guideline_list, parent, false);
        return new GuidelineListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GuidelineListAdapter.ViewHolder holder, int position) {
        holder.tvTitle.setText(guidelineList.get(position).getTopics());

        // The position is boxed into an Integer tag because onClick receives only the clicked
        // view.
        holder.layoutMessage.setTag(position);
        holder.layoutMessage.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return guidelineList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private RelativeLayout layoutMessage;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);

            layoutMessage = (RelativeLayout) itemView.findViewById(R.id.layoutMessage);
        }
    }

    /**
     * Turns "yyyy-MM-dd HH:mm:ss" text into "dd-MM-yyyy" using English-locale formats, so only the
     * calendar date remains.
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
