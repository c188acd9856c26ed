/*
 * Shows teachers as profile pictures, each labelled with the teacher's name and id. teacherList
 * keeps every teacher and teacherFilteredList the ones on screen; they start as the same list, and
 * binding and counting use only the filtered one. The Filter from getFilter rebuilds the filtered
 * list from teacherList on a worker thread and publishes it on the UI thread. A tap on a picture
 * goes to the listener given to the constructor.
 */
package com.DraneRel.adapters.teacher;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.DraneRel.R;
import com.DraneRel.model_new.teacher.communication.all_teacher.AllTeacher;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TeacherImageListAdapter extends RecyclerView.Adapter<TeacherImageListAdapter.ViewHolder> implements Filterable {
    private Context context;
    private ArrayList<AllTeacher> teacherList;
    /**
     * Holds the rows now shown; getItemCount and onBindViewHolder index it, never teacherList.
     */
    private ArrayList<AllTeacher> teacherFilteredList;
    private View.OnClickListener listener;

    public TeacherImageListAdapter(Context context, ArrayList<AllTeacher> teacherList, View.OnClickListener listener) {
        this.teacherList = teacherList;
        this.teacherFilteredList = teacherList;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_student_image_list, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // With NO_CACHE on both network and memory, Picasso skips its caches, so each bind reloads
        // the picture; st_profile shows until it arrives.
        Picasso.get().load(teacherFilteredList.get(i).getProfilePicture())
                .placeholder(R.drawable.st_profile)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(viewHolder.imgStudentList);
        viewHolder.imgStudentList.setTag(teacherFilteredList.get(i).getProfilePicture());
        viewHolder.imgStudentList.setOnClickListener(listener);
        viewHolder.imgStudentList.setTag(i);
        // Label reads the name followed by the teacher id in parentheses.
        viewHolder.stuName.setText(teacherFilteredList.get(i).getTeacherName() + " (" + teacherFilteredList.get(i).getTId()+")");
    }

    @Override
    public int getItemCount() {
        return teacherFilteredList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgStudentList;
        private TextView stuName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgStudentList = itemView.findViewById(R.id.imgStudentList);
            stuName=itemView.findViewById(R.id.stuName);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Starts as the shown list, so a null or empty teacherList leaves the rows as they
                // are.
                ArrayList<AllTeacher> result = teacherFilteredList;
                if (teacherList != null && teacherList.size() > 0) {
                    // An empty query gives back the full teacherList object itself, not a copy.
                    if (charString.isEmpty()) {
                        result = teacherList;
                    } else {
                        ArrayList<AllTeacher> filteredList = new ArrayList<>();
                        for (AllTeacher teacher : teacherList) {
                            // Names match regardless of case, ids only as typed: query "mr" finds
                            // a name "Mr X" but not an id "MR7".
                            if (teacher.getTeacherName().toLowerCase().contains(charString.toLowerCase()) || teacher.getTId().contains(charSequence)) {
                                filteredList.add(teacher);
                            }
                        }
                        result = filteredList;
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread after the worker has built the result, then redraws every
                // row since changed rows are not tracked.
                teacherFilteredList = (ArrayList<AllTeacher>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
