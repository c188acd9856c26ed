/*
 * Shows a searchable list of teachers, one row per teacher with name and id, a profile picture and
 * an optional call icon, using the student row layout with the father line hidden. teachersList
 * holds all teachers and teachersFilteredList the rows on screen; both begin as the same list, and
 * binding and counting read only the filtered one. The Filter from getFilter rebuilds
 * teachersFilteredList from teachersList on a worker thread and publishes it on the UI thread. Row
 * and call-icon taps both reach the one listener given to the constructor, but carry different
 * kinds of tag.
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
import com.DraneRel.model_new.teacher.communication.all_teacher.AllTeacher;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TeacherListAdapter extends RecyclerView.Adapter<TeacherListAdapter.ViewHolder> implements Filterable {
    private Context context;
    private ArrayList<AllTeacher> teachersList;
    /**
     * Replaced by each published filter; every bind and the item count read this list.
     */
    private ArrayList<AllTeacher> teachersFilteredList;
    private View.OnClickListener listener;
    /**
     * Set once in the constructor; decides for every row whether the call icon shows.
     */
    private boolean isCall;

    public TeacherListAdapter(Context context, ArrayList<AllTeacher> teachersList, View.OnClickListener listener, boolean isCall) {
        this.teachersList = teachersList;
        this.teachersFilteredList = teachersList;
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
    public void onBindViewHolder(@NonNull TeacherListAdapter.ViewHolder viewHolder, int i) {
        viewHolder.tvStudentName.setText(teachersFilteredList.get(i).getTeacherName() + " (" + teachersFilteredList.get(i).getTId() + ")");
        // Hidden on every bind, as teacher rows fill only the name line of this shared layout.
        viewHolder.tvStudentFather.setVisibility(View.GONE);
        Log.e("KimLog", String.valueOf(teachersFilteredList.get(i).getProfilePicture()));
        // NO_CACHE on network and memory makes Picasso skip its caches, so each bind refetches the
        // picture; st_profile shows meanwhile.
        Picasso.get().load(teachersFilteredList.get(i).getProfilePicture())
                .placeholder(R.drawable.st_profile)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(viewHolder.imgStudent);
        // The row tag is the position in teachersFilteredList, so after a search it no longer
        // matches the same index in teachersList.
        viewHolder.rowStudent.setTag(i);
        viewHolder.rowStudent.setOnClickListener(listener);
        // Both branches are needed because a recycled holder keeps the visibility an earlier row
        // set.
        if (isCall) {
            viewHolder.imgMakeCall.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imgMakeCall.setVisibility(View.GONE);
        }
        // Unlike the row, the call icon is tagged with the teacher's mobile number, so the
        // listener gets a number from this view and a position from the row.
        viewHolder.imgMakeCall.setTag(teachersFilteredList.get(i).getRegisteredMobileNO());
        viewHolder.imgMakeCall.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return teachersFilteredList.size();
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
                String charString = charSequence.toString();
                // Starts as the shown list, so a null or empty teachersList leaves the rows
                // unchanged.
                ArrayList<AllTeacher> resultList = teachersFilteredList;
                if (teachersList != null && teachersList.size() > 0) {
                    if (charString.isEmpty()) {
                        resultList = teachersList;
                    } else {
                        ArrayList<AllTeacher> filteredList = new ArrayList<>();
                        for (AllTeacher teacher : teachersList) {
                            // Names are compared in lower case, ids as typed: query "mr" matches a
                            // name "Mr X" but not an id "MR7".
                            if (teacher.getTeacherName().toLowerCase().contains(charString.toLowerCase()) || teacher.getTId().contains(charSequence)) {
                                filteredList.add(teacher);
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
                // An empty query puts the very teachersList object back; the full redraw follows
                // because changed rows are not tracked.
                teachersFilteredList = (ArrayList<AllTeacher>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
