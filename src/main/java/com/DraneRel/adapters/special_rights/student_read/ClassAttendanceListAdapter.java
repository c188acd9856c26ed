/*
 * Shows one row per class with a collapsible nested list of per-section attendance, and filters
 * rows by class name. classList keeps the full data, while classFilteredList starts as the same
 * list and is what getItemCount and binding read. The filter replaces only classFilteredList. Each
 * bind builds a SectionAttendanceListAdapter for that class's sections inside the row's own
 * RecyclerView, and the expand and collapse icons toggle that inner list.
 */
package com.DraneRel.adapters.special_rights.student_read;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.DraneRel.R;
import com.DraneRel.model_new.admin.student_read.class_attendance.AllClassAttendance;
import com.DraneRel.model_new.admin.student_read.class_attendance.Section;

import java.util.ArrayList;

public class ClassAttendanceListAdapter extends RecyclerView.Adapter<ClassAttendanceListAdapter.ViewHolder> implements Filterable {
    /**
     * classFilteredList must be non-null, since getItemCount calls size() on it without a check.
     */
    private ArrayList<AllClassAttendance> classList, classFilteredList;
    private Context context;
    private boolean isCall;

    public ClassAttendanceListAdapter(Context context, ArrayList<AllClassAttendance> classList) {
        this.classList = classList;
        this.classFilteredList = classList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the view itself, while the parent still
        // supplies layout params for the row root.
        @SuppressLint("InflateParams") View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_class_attendance, parent, false);
        return new ViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // A class named 10A shows as "Class : 10A".
        holder.tvClassName.setText("Class : " + classFilteredList.get(position).getClassName());


        // The cast requires getSection to return an ArrayList at runtime; any other List type
        // throws ClassCastException here.
        ArrayList<Section> section = (ArrayList<Section>) classFilteredList.get(position).getSection();

        // A new inner adapter and layout manager are made on every bind, so a recycled row shows
        // the sections of the class now at its position.
        SectionAttendanceListAdapter sectionAttendanceListAdapter = new SectionAttendanceListAdapter(context, section);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        holder.rv.setLayoutManager(layoutManager);
        holder.rv.setAdapter(sectionAttendanceListAdapter);
        sectionAttendanceListAdapter.notifyDataSetChanged();



        // Bind starts every row collapsed; the click listeners then only switch visibility.
        holder.rv.setVisibility(View.GONE);
        holder.ivMore.setVisibility(View.VISIBLE);
        holder.ivLess.setVisibility(View.GONE);
        // The listeners capture the holder rather than the position, so they act on this row's
        // views. Expansion lives only in view visibility, not in the data, so a row rebound after
        // scrolling comes back collapsed.
        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.rv.setVisibility(View.VISIBLE);
                holder.ivMore.setVisibility(View.GONE);
                holder.ivLess.setVisibility(View.VISIBLE);
            }
        });

        holder.ivLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.rv.setVisibility(View.GONE);
                holder.ivMore.setVisibility(View.VISIBLE);
                holder.ivLess.setVisibility(View.GONE);
            }
        });


    }


    @Override
    public int getItemCount() {
        return classFilteredList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvClassName;
        private ImageView ivMore, ivLess;
        private RecyclerView rv;

        public ViewHolder(View itemView) {
            super(itemView);
            tvClassName = itemView.findViewById(R.id.tvClassName);
            rv = itemView.findViewById(R.id.rvSectionAttendance);
            ivMore = itemView.findViewById(R.id.ivMore);
            ivLess = itemView.findViewById(R.id.ivLess);
        }
    }


    @Override
    public Filter getFilter() {
        // A new Filter is built on each call, and it reads both list fields as they are when it
        // runs.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Matching is a case-insensitive substring test on the class name: query "a" keeps
                // "10A" and "9a" but not "11B". An empty query restores the full list.
                String charString = charSequence.toString();
                // Starts from the list shown now, so when classList is null or empty the filter
                // returns the current view unchanged.
                ArrayList<AllClassAttendance> resultList = classFilteredList;
                if (classList != null && classList.size() > 0) {
                    if (charString.isEmpty()) {
                        resultList = classList;
                    } else {
                        ArrayList<AllClassAttendance> filteredList = new ArrayList<>();
                        for (AllClassAttendance row : classList) {

                            if (row.getClassName().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(row);
                            }
                        }

                        resultList = filteredList;
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The results carry the list built in performFiltering; it is assigned here on the
                // main thread before the refresh.
                classFilteredList = (ArrayList<AllClassAttendance>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
