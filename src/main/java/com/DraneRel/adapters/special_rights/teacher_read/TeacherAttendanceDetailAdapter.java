/*
 * Shows teacher attendance records as rows of a shared student-row layout. Each row gets the
 * teacher's name and id, a profile picture loaded with no caching, and total, present and absent
 * counts, while the second text line and the call icon are hidden. The adapter keeps a full list
 * and a displayed list, which start as the same reference. getFilter builds a subset of the full
 * list, and publishResults swaps that subset in as the displayed list. The row and the call icon
 * both report to one click listener from the caller, tagged with the displayed position and the
 * mobile number respectively.
 */
package com.DraneRel.adapters.special_rights.teacher_read;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DraneRel.R;
import com.DraneRel.model_new.admin.teacher_read.attendance.AllTeacherAttendance;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TeacherAttendanceDetailAdapter extends RecyclerView.Adapter<TeacherAttendanceDetailAdapter.ViewHolder> implements Filterable {

    private Context context;
    /**
     * Full list that the filter always searches; it is not reassigned after construction.
     */
    private ArrayList<AllTeacherAttendance> teachersList;
    /**
     * List that binding and getItemCount read; publishResults replaces it wholesale, so every
     * position refers to this list rather than to teachersList.
     */
    private ArrayList<AllTeacherAttendance> teachersFilteredList;
    private View.OnClickListener listener;

    public TeacherAttendanceDetailAdapter(Context context, ArrayList<AllTeacherAttendance> teachersList, View.OnClickListener listener) {
        this.teachersList = teachersList;
        this.teachersFilteredList = teachersList;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_student_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvStudentName.setText(teachersFilteredList.get(position).getTeacherName() + " (" + teachersFilteredList.get(position).getTId() + ")");
        holder.tvStudentFather.setVisibility(View.GONE);
        // NO_CACHE on both the network and memory policy makes Picasso fetch the picture again on
        // every bind instead of reusing a cached copy; the placeholder shows in the meantime.
        Picasso.get().load(teachersFilteredList.get(position).getProfilePicture())
                .placeholder(R.drawable.st_profile)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(holder.imgStudent);
        // The position tag indexes teachersFilteredList, so after filtering it can differ from the
        // same item's index in teachersList.
        holder.rowStudent.setTag(position);
        holder.rowStudent.setOnClickListener(listener);

        holder.imgMakeCall.setVisibility(View.GONE);
        // The call icon is hidden but still gets the mobile number as its tag and the shared
        // listener.
        holder.imgMakeCall.setTag(teachersFilteredList.get(position).getRegisteredMobileNO());
        holder.imgMakeCall.setOnClickListener(listener);

        holder.rowAttendance.setVisibility(View.VISIBLE);
        holder.tvToatl.setText("Total Attendance : " + teachersFilteredList.get(position).getTotal());
        holder.tvPresent.setText("Present : " + teachersFilteredList.get(position).getPresent());
        holder.tvAbsent.setText("Absent : " + teachersFilteredList.get(position).getAbsent());
    }

    @Override
    public int getItemCount() {
        return teachersFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                // Default is the current displayed list, which is what gets returned unchanged
                // when teachersList is null or empty.
                ArrayList<AllTeacherAttendance> resultList = teachersFilteredList;
                if (teachersList != null && teachersList.size() > 0) {
                    if (charString.isEmpty()) {
                        // An empty query restores the full list.
                        resultList = teachersList;
                    } else {
                        ArrayList<AllTeacherAttendance> filteredList = new ArrayList<>();
                        // A row is kept if its lowercased name contains the lowercased query, or
                        // if its id contains the query as typed; so query "ab" matches a name "AB"
                        // but not an id "AB1".
                        for (AllTeacherAttendance row : teachersList) {

                            // match on teacher name or teacher id
                            if (row.getTeacherName().toLowerCase().contains(charString.toLowerCase())
                                    || row.getTId().contains(constraint)) {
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
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter delivers results on the UI thread. The cast holds because
                // performFiltering only stores an ArrayList of records, and notifyDataSetChanged
                // redraws every row since no finer change set is computed.
                teachersFilteredList = (ArrayList<AllTeacherAttendance>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rowStudent;
        private TextView tvStudentName, tvStudentFather;
        private ImageView imgStudent, imgMakeCall;
        private RelativeLayout rowAttendance;
        private TextView tvToatl, tvPresent, tvAbsent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Lookups run once per inflated row and are reused on every later bind of this holder.
            tvStudentName = (TextView) itemView.findViewById(R.id.tvStudentName);
            tvStudentFather = (TextView) itemView.findViewById(R.id.tvStudentFather);
            tvToatl = (TextView) itemView.findViewById(R.id.attendanceTotal);
            tvPresent = (TextView) itemView.findViewById(R.id.attendancePresent);
            tvAbsent = (TextView) itemView.findViewById(R.id.attendanceAbsent);
            imgStudent = (ImageView) itemView.findViewById(R.id.imgStudent);
            imgMakeCall = (ImageView) itemView.findViewById(R.id.imgMakeCall);
            rowStudent = (RelativeLayout) itemView.findViewById(R.id.rowStudent);
            rowAttendance = (RelativeLayout) itemView.findViewById(R.id.rowAttendance);
        }
    }
}
