/*
 * Shows a searchable list of students, each with name and scholar number, father's name and a
 * profile picture. studentList holds every student and studentFilteredList holds the rows on
 * screen, and both start as the same list. The filter builds a new shown list from the full one on
 * a worker thread, and publishResults swaps it in on the UI thread. Row clicks go to the caller's
 * listener, with the row position in the shown list as the tag.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DraneRel.R;
import com.DraneRel.model.teacher.AllStudent;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StudentForSportListAdapter extends RecyclerView.Adapter<StudentForSportListAdapter.ViewHolder> implements Filterable {

    /**
     * Full, unfiltered list; the filter always searches this, never the shown subset.
     */
    private ArrayList<AllStudent> studentList;
    private ArrayList<AllStudent> studentFilteredList;
    private Context context;
    private OnClickListener listener;

    public StudentForSportListAdapter(Context context, ArrayList<AllStudent> studentList, OnClickListener listener) {
        this.studentList = studentList;
        // Both fields share one list until a search publishes a different one.
        this.studentFilteredList = studentList;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_student_list_sport, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Rendered as the name with the scholar number in brackets, for example "Asha (1042)".
        holder.tvStudentName.setText(studentFilteredList.get(position).getName() + " (" + studentFilteredList.get(position).getScholarNo() + ")");
        holder.tvStudentFather.setText("S/O : " + studentFilteredList.get(position).getFather());
        // Both the memory and the network cache are skipped, so the picture is fetched again on
        // every bind, with the placeholder showing until it loads.
        Picasso.get().load(studentFilteredList.get(position).getProfilePic()).placeholder(R.drawable.st_profile).networkPolicy(NetworkPolicy.NO_CACHE)
                .memoryPolicy(MemoryPolicy.NO_CACHE).into(holder.imgStudent);

        // The tag is the index in the filtered list, so after a search it differs from the index
        // in the full list.
        holder.rowStudentSport.setTag(position);
        holder.rowStudentSport.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        // Counts only the rows that pass the current filter.
        return studentFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // Names match without regard to case, for example "an" finds both "Anita" and
                // "Rohan". Scholar numbers match as a plain substring of the raw query.
                String charString = constraint.toString();

                // When the full list is null or empty, the current shown list is kept as the
                // result.
                ArrayList<AllStudent> resultList = studentFilteredList;
                if (studentList != null && studentList.size() > 0) {
                    // An empty query restores the full list.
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
                // The result is a new list or the full one; neither source list is changed.
                results.values = resultList;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The filtered list is assigned only here, on the UI thread, just before the UI
                // is notified.
                studentFilteredList = (ArrayList<AllStudent>) results.values;
                notifyDataSetChanged();
            }
        };
    }


    /**
     * Holds the row views, including rowStudentSport, the clickable row container.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvStudentName, tvStudentFather;
        private ImageView imgStudent, imgMakeCall;
        private RelativeLayout rowStudentSport;

        public ViewHolder(View itemView) {
            super(itemView);

            tvStudentName = (TextView) itemView.findViewById(R.id.tvStudentName);
            tvStudentFather = (TextView) itemView.findViewById(R.id.tvStudentFather);
            imgStudent = (ImageView) itemView.findViewById(R.id.imgStudent);
            imgMakeCall = (ImageView) itemView.findViewById(R.id.imgMakeCall);
            rowStudentSport = (RelativeLayout) itemView.findViewById(R.id.rowStudentSport);
        }
    }
}
