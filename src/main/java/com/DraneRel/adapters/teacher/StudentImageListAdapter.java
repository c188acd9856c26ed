/*
 * Shows student profile pictures, each with a caption of the student's name and scholar number,
 * and the list can be narrowed by a search. studentList is the full set and studentFilteredList is
 * what is displayed, and both begin as the same list. The filter rebuilds the displayed list from
 * the full one, and publishResults replaces it and refreshes the view. Image taps go to the
 * caller's listener, with the position in the displayed list as the tag.
 */
package com.DraneRel.adapters.teacher;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.DraneRel.R;
import com.DraneRel.model.teacher.AllStudent;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StudentImageListAdapter extends RecyclerView.Adapter<StudentImageListAdapter.ViewHolder> implements Filterable {

    /**
     * All students; every search runs against this list, not the narrowed one.
     */
    private ArrayList<AllStudent> studentList;
    private ArrayList<AllStudent> studentFilteredList;
    private Context context;
    private OnClickListener listener;

    public StudentImageListAdapter(Context context, ArrayList<AllStudent> studentList, OnClickListener listener) {
        this.studentList = studentList;
        // The shown list starts as the full list and is replaced only when a filter publishes.
        this.studentFilteredList = studentList;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_student_image_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // With both caches turned off, the image is downloaded on each bind, and the placeholder
        // shows meanwhile.
        Picasso.get().load(studentFilteredList.get(position).getProfilePic()).placeholder(R.drawable.st_profile).networkPolicy(NetworkPolicy.NO_CACHE)
                .memoryPolicy(MemoryPolicy.NO_CACHE).into(holder.imgStudentList);

        // The position belongs to the filtered list, so a listener must index whichever list is
        // currently shown.
        holder.imgStudentList.setTag(position);
        holder.imgStudentList.setOnClickListener(listener);

        // Caption example: "Ravi (2087)".
        holder.stuName.setText(studentFilteredList.get(position).getName()+" ("+studentFilteredList.get(position).getScholarNo()+")");
    }

    @Override
    public int getItemCount() {
        // Only the rows that pass the current filter are counted.
        return studentFilteredList.size();
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // Names are compared in lower case, so "RA" finds "Ravi". Scholar numbers are
                // checked as a case-sensitive substring of the query.
                String charString = constraint.toString();
                // If there is no full list or it is empty, the shown list stays as it is.
                ArrayList<AllStudent> resultList = studentFilteredList;

                if (studentList != null && studentList.size() > 0) {
                    // A blank query brings back every student.
                    if (charString.isEmpty()) {
                        resultList = studentList;
                    } else {
                        ArrayList<AllStudent> mFilteredList = new ArrayList<>();
                        for (AllStudent mStudent : studentList)
                            if (mStudent.getName().toLowerCase().contains(charString.toLowerCase()) || mStudent.getScholarNo().contains(constraint))
                                mFilteredList.add(mStudent);
                        resultList = mFilteredList;
                    }
                }

                FilterResults results = new FilterResults();
                results.values = resultList;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The filtered list is set here on the main thread, right before
                // notifyDataSetChanged runs.
                studentFilteredList = (ArrayList<AllStudent>) results.values;
                notifyDataSetChanged();
            }
        };
    }


    /**
     * Holds the picture, which is the click target, and the caption beneath it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgStudentList;
        private TextView stuName;

        public ViewHolder(View itemView) {
            super(itemView);
            imgStudentList = (ImageView) itemView.findViewById(R.id.imgStudentList);
            stuName = (TextView) itemView.findViewById(R.id.stuName);
        }
    }
}
