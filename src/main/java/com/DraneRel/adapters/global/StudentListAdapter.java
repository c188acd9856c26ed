/*
 * Lists students from a search with photo, branch, class, name with scholar number and father's
 * name, and supports text search through a Filter. Rows bind from studentFilteredList, which the
 * Filter replaces with a subset of studentList or with the full list. Both the row and an optional
 * call icon forward taps to one listener supplied by the caller, carrying the row's position as a
 * tag. The isCall flag from the constructor decides whether the call icon is shown.
 */
package com.DraneRel.adapters.global;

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
import com.DraneRel.model_new.global_search.AllStudent;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StudentListAdapter extends RecyclerView.Adapter<StudentListAdapter.ViewHolder> implements Filterable {


    private ArrayList<AllStudent> studentList;
    /**
     * Starts as the same object as studentList; publishResults swaps it, and every bind and the
     * item count read it.
     */
    private ArrayList<AllStudent> studentFilteredList;
    private Context context;
    private View.OnClickListener listener;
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
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_student_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        viewHolder.tvBranchName.setText("Branch - " + studentFilteredList.get(i).getBranchName());
        viewHolder.tvClassName.setText("Class - " + studentFilteredList.get(i).getClassName());
        viewHolder.tvStudentName.setText(studentFilteredList.get(i).getStudentName() + " (" + studentFilteredList.get(i).getScholarNo() + ")");
        viewHolder.tvStudentFather.setText("S/O : " + studentFilteredList.get(i).getFatherName());
        // The no-cache policies bypass Picasso's memory and disk caches, so photos are reloaded on
        // each bind behind the st_profile placeholder.
        Picasso.get()
                .load(studentFilteredList.get(i).getProfilePic())
                .placeholder(R.drawable.st_profile)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(viewHolder.imgStudent);

        // The tag is the index in studentFilteredList, so while a search is active the listener
        // must look the student up in the shown list, not the full one.
        viewHolder.rowStudent.setTag(i);
        viewHolder.rowStudent.setOnClickListener(listener);

        // A GONE icon takes no space and gets no taps, so the listener set below fires only when
        // isCall is true.
        if (isCall) {
            viewHolder.imgMakeCall.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imgMakeCall.setVisibility(View.GONE);
        }
        viewHolder.imgMakeCall.setTag(i);
        // Row and icon share one listener, which must tell them apart by the clicked view, since
        // both carry the same position tag.
        viewHolder.imgMakeCall.setOnClickListener(listener);




    }

    @Override
    public int getItemCount() {
        return studentFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String filterString = charSequence.toString();
                // Returned as is when studentList is null or empty, leaving the shown list
                // unchanged.
                ArrayList<AllStudent> resultList = studentFilteredList;
                if (studentList != null && studentList.size() > 0) {
                    // An empty query restores the whole list as the same object, so the shown list
                    // again aliases studentList.
                    if (filterString.isEmpty()) {
                        resultList = studentList;
                    } else {
                        ArrayList<AllStudent> filteredList = new ArrayList<>();
                        for (AllStudent studentModel : studentList) {
                            // Scholar numbers are matched with exact case against the raw query:
                            // "Ab" matches scholar number "Ab7", but "ab" matches it only if the
                            // name contains "ab".
                            if (studentModel.getStudentName().toLowerCase().contains(filterString.toLowerCase()) ||
                                    studentModel.getScholarNo().contains(charSequence)) {
                                filteredList.add(studentModel);
                            }
                        }
                        // The field is assigned only in publishResults, on the main thread,
                        // right before notifyDataSetChanged runs.
                        resultList = filteredList;
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                studentFilteredList = (ArrayList<AllStudent>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvBranchName, tvStudentName, tvStudentFather, tvClassName;
        private ImageView imgStudent, imgMakeCall;
        private RelativeLayout rowStudent;


        public ViewHolder(View view) {
            super(view);
            tvBranchName = view.findViewById(R.id.tvBranchName);
            tvClassName = view.findViewById(R.id.tvClassName);
            tvStudentName = view.findViewById(R.id.tvStudentName);
            tvStudentFather = view.findViewById(R.id.tvStudentFather);
            imgStudent = view.findViewById(R.id.imgStudent);
            imgMakeCall = view.findViewById(R.id.imgMakeCall);
            rowStudent = view.findViewById(R.id.rowStudent);
        }
    }
}
