/*
 * Binds one row per section with its name and its student, present, absent and sports counts, each
 * as a labelled line; ClassAttendanceListAdapter creates one of these for each class row. Nothing
 * in this class reassigns sectionFilteredList, so it stays the same list as sectionList.
 */
package com.DraneRel.adapters.special_rights.student_read;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.DraneRel.R;
import com.DraneRel.model_new.admin.student_read.class_attendance.Section;

import java.util.ArrayList;

public class SectionAttendanceListAdapter extends RecyclerView.Adapter<SectionAttendanceListAdapter.ViewHolder> {
    private ArrayList<Section> sectionList, sectionFilteredList;
    private Context context;
    private boolean isCall;

    /**
     * The list is kept by reference; a null list would fail in getItemCount, which calls size()
     * without a check.
     */
    public SectionAttendanceListAdapter(Context context, ArrayList<Section> sectionList) {
        this.sectionList = sectionList;
        this.sectionFilteredList = sectionList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams") View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_section_attendance, parent, false);
        return new ViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // A section named B shows as "Section : B".
        holder.tvSectionName.setText("Section : " + sectionFilteredList.get(position).getSectionName());
        // String concatenation renders each value through String.valueOf, so a section with 40
        // students shows "Student : 40" and a null count shows "Student : null".
        holder.tvStudentCount.setText("Student : " + sectionFilteredList.get(position).getStudent());
        holder.tvPresent.setText("Present : " + sectionFilteredList.get(position).getPresent());
        holder.tvAbsent.setText("Absent : " + sectionFilteredList.get(position).getAbsent());
        holder.tvSport.setText("Sport : " + sectionFilteredList.get(position).getSports());


    }

    @Override
    public int getItemCount() {
        return sectionFilteredList.size();
    }


    /**
     * Caches the five labels at creation; onBindViewHolder only sets their text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvSectionName,tvStudentCount,tvPresent,tvAbsent,tvSport;

        public ViewHolder(View itemView) {
            super(itemView);
            tvSectionName = itemView.findViewById(R.id.tvSectionName);
            tvStudentCount = itemView.findViewById(R.id.tvStudentCount);
            tvPresent = itemView.findViewById(R.id.tvPresent);
            tvAbsent = itemView.findViewById(R.id.tvAbsent);
            tvSport = itemView.findViewById(R.id.tvSport);
        }
    }



}
