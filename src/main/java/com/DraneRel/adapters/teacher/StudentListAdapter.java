/*
 * Shows a searchable list of students in a RecyclerView, one row per student with name, scholar
 * number, father's name, a profile picture and an optional call icon. Two lists are kept:
 * studentList holds every student and studentFilteredList holds the rows on screen. Both start as
 * the same list object, and every bind and the item count read only the filtered one. getFilter
 * builds a Filter whose performFiltering picks matches from studentList and whose publishResults
 * swaps in the result and redraws. Taps on a row or its call icon go to the one listener passed
 * in, with the row's position in the filtered list as the view tag.
 */
package com.DraneRel.adapters.teacher;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DraneRel.R;
import com.DraneRel.model.teacher.AllStudent;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StudentListAdapter extends RecyclerView.Adapter<StudentListAdapter.ViewHolder> implements Filterable {
    private Context context;
    private ArrayList<AllStudent> studentList;
    /**
     * Public and replaced on each published filter, so outside code that maps a clicked tag to a
     * student must read this list, not studentList, or it picks the wrong student after a search.
     */
    public ArrayList<AllStudent> studentFilteredList;
    private View.OnClickListener listener;
    /**
     * Set once in the constructor; decides for every row whether the call icon shows.
     */
    private boolean isCall;

    public StudentListAdapter(Context context, ArrayList<AllStudent> studentList, View.OnClickListener listener, boolean isCall) {
        this.studentList = studentList;
        this.studentFilteredList = studentList;
        this.context = context;
        this.listener = listener;
        this.isCall = isCall;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_student_list, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull StudentListAdapter.ViewHolder viewHolder, int i) {
        viewHolder.tvStudentName.setText(studentFilteredList.get(i).getName() + " (" + studentFilteredList.get(i).getScholarNo() + ")");
        viewHolder.tvStudentFather.setText("S/O : " + studentFilteredList.get(i).getFather());
        Log.e("Alex_getProfilePic",String.valueOf(studentFilteredList.get(i).getProfilePic()));
        // The NO_CACHE network and memory policies make Picasso skip its caches, so each bind
        // fetches the picture again and a changed picture shows at once; st_profile fills the view
        // until the load ends.
        Picasso.get().load(studentFilteredList.get(i).getProfilePic())
                .placeholder(R.drawable.st_profile)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(viewHolder.imgStudent);
        // The position is taken at bind time, so after a search it indexes studentFilteredList,
        // not studentList.
        viewHolder.rowStudent.setTag(i);
        Log.e("alex_rowStudent",viewHolder.rowStudent.getTag().toString());
        viewHolder.rowStudent.setOnClickListener(listener);
        // Both branches are needed because a recycled holder keeps whatever visibility an earlier
        // row gave it.
        if (isCall) {
            viewHolder.imgMakeCall.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imgMakeCall.setVisibility(View.GONE);
        }
        // The call icon carries the same position tag as the row, so the shared listener must tell
        // the two apart by the view itself, not by the tag.
        viewHolder.imgMakeCall.setTag(i);
        viewHolder.imgMakeCall.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return studentFilteredList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvStudentName;
        private TextView tvStudentFather;
        private ImageView imgStudent;
        private ImageView imgMakeCall;
        private RelativeLayout rowStudent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvStudentName = itemView.findViewById(R.id.tvStudentName);
            tvStudentFather = itemView.findViewById(R.id.tvStudentFather);
            imgStudent = itemView.findViewById(R.id.imgStudent);
            imgMakeCall = itemView.findViewById(R.id.imgMakeCall);
            rowStudent = itemView.findViewById(R.id.rowStudent);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Runs on a worker thread; matching below reads studentList only, so each query
                // searches all students rather than narrowing the previous result.
                String charString = charSequence.toString();
                ArrayList<AllStudent> resultList = studentFilteredList;
                // With a null or empty studentList, the current filtered list is returned
                // unchanged.
                if (studentList != null && studentList.size() > 0) {
                    if (charString.isEmpty()) {
                        resultList = studentList;
                    } else {
                        ArrayList<AllStudent> filteredList = new ArrayList<>();
                        for (AllStudent student : studentList) {
                            // The name is compared in lower case but the scholar number as typed,
                            // so query "ab" matches a name "ABC" but not a scholar number "AB1".
                            if (student.getName().toLowerCase().contains(charString.toLowerCase()) || student.getScholarNo().contains(charSequence)) {
                                filteredList.add(student);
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
                // Runs on the UI thread; for an empty query this puts the very studentList object
                // back, and the full redraw follows because changed rows are not tracked.
                studentFilteredList = (ArrayList<AllStudent>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
