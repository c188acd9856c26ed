/*
 * Shows students with their attendance totals and lets a search query narrow the list by name or
 * scholar number. Rows are bound from studentFilteredList, which starts as the same object as
 * studentList and is replaced by the filter that getFilter returns, so getItemCount and positions
 * follow the filtered list. The shared row layout is reused with the call icon hidden and the
 * attendance row shown.
 */
package com.DraneRel.adapters.special_rights.dashboard;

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
import com.DraneRel.model_new.admin.student_read.AllStudent;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StudentAttendanceListAdapter extends RecyclerView.Adapter<StudentAttendanceListAdapter.ViewHolder> implements Filterable {

    /**
     * Full list as given; a non-empty search query is matched against it.
     */
    private ArrayList<AllStudent> studentList;
    /**
     * Current rows; the same object as studentList until a filter result replaces it.
     */
    private ArrayList<AllStudent> studentFilteredList;

    private Context context;
    private boolean isCall;

    public StudentAttendanceListAdapter(Context context, ArrayList<AllStudent> studentList) {
        this.studentList = studentList;
        this.studentFilteredList = studentList;
        this.context = context;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_student_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvStudentName.setText(studentFilteredList.get(position).getStudentName() + " (" + studentFilteredList.get(position).getScholarNo() + ")");
        holder.tvStudentFather.setText("S/O : " + studentFilteredList.get(position).getStudentFatherName());

        // The placeholder shows until Picasso has loaded the picture.
        Picasso.get().load(studentFilteredList.get(position).getProfilePic()).placeholder(R.drawable.st_profile).
                into(holder.imgStudent);

        // Position tags are set on the row and on the hidden call icon, but this adapter attaches
        // no click listener.
        holder.rowStudent.setTag(position);

        holder.imgMakeCall.setVisibility(View.GONE);
        holder.imgMakeCall.setTag(position);
        // Shows the attendance row and fills the total, present and absent counts, each after its
        // label, for example "Present : 18".
        holder.rowAttendance.setVisibility(View.VISIBLE);
        holder.tvToatl.setText("Total : " + studentFilteredList.get(position).getTotal());
        holder.tvPresent.setText("Present : " + studentFilteredList.get(position).getPresent());
        holder.tvAbsent.setText("Absent : " + studentFilteredList.get(position).getAbsent());

    }

    @Override
    public int getItemCount() {
        return studentFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        // The search runs in performFiltering off the main thread, and publishResults applies the
        // result on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // If studentList is null or empty, the current rows are kept whatever the query.
                ArrayList<AllStudent> resultList = studentFilteredList;
                if (studentList != null && studentList.size() > 0) {
                    // An empty query brings back the whole list.
                    if (charString.isEmpty()) {
                        resultList = studentList;
                    } else {
                        ArrayList<AllStudent> filteredList = new ArrayList<>();
                        for (AllStudent student : studentList) {

                            // Names match without regard to case, and scholar numbers match
                            // case-sensitively as substrings: query "an" matches "ANITA", and
                            // query "45" matches scholar number "1450".
                            if (student.getStudentName().toLowerCase().contains(charString.toLowerCase()) ||
                                    student.getScholarNo().contains(charSequence)) {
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
                // The cast holds because performFiltering always stores an ArrayList of AllStudent
                // in values; notifyDataSetChanged then rebinds every row from the new list.
                studentFilteredList = (ArrayList<AllStudent>) filterResults.values;
                notifyDataSetChanged();

            }
        };
    }

    /**
     * Holds one row's views, looked up once when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvStudentName, tvStudentFather,tvToatl,tvPresent,tvAbsent;
        private ImageView imgStudent,imgMakeCall;
        private RelativeLayout rowStudent,rowAttendance;

        public ViewHolder(View itemView) {
            super(itemView);

            tvStudentName = itemView.findViewById(R.id.tvStudentName);
            tvStudentFather = itemView.findViewById(R.id.tvStudentFather);
            tvToatl=itemView.findViewById(R.id.attendanceTotal);
            tvPresent=itemView.findViewById(R.id.attendancePresent);
            tvAbsent=itemView.findViewById(R.id.attendanceAbsent);
            imgStudent = itemView.findViewById(R.id.imgStudent);
            imgMakeCall = itemView.findViewById(R.id.imgMakeCall);
            rowStudent = itemView.findViewById(R.id.rowStudent);
            rowAttendance=itemView.findViewById(R.id.rowAttendance);
        }
    }
}
