/*
 * Binds a list of students to selectable rows and lets a search box narrow them. The adapter keeps
 * two lists: studentList, the full set handed in, and studentFilteredList, what is on screen. Both
 * start as the same list object, and the filter only ever swaps studentFilteredList for
 * studentList itself or for a new list of its elements. Because rows share the same AllStudent
 * objects, ticking a box in a filtered view sets the flag on the object the full list holds, so
 * selectedStudentList can hand back the whole list with the ticks in it. Unticking a box is
 * reported through NotifyItemUnchecked.
 */
package com.DraneRel.adapters.teacher;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DraneRel.R;
import com.DraneRel.interfaces.NotifyItemUnchecked;
import com.DraneRel.model.teacher.AllStudent;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class TeacherSendMessageStudentAdapter extends RecyclerView.Adapter<TeacherSendMessageStudentAdapter.SingleItemRowHolder> implements Filterable {

    private Context mContext;
    /**
     * studentList is not reassigned after construction; studentFilteredList is replaced by
     * publishResults and is the list every bind and click indexes into.
     */
    private ArrayList<AllStudent> studentList,studentFilteredList;
    private View.OnClickListener listener;
    private NotifyItemUnchecked notifyItemUnchecked;

    /**
     * Running tally, raised each time a selected row is bound and on each tick, lowered on each
     * untick while above zero.
     */
    private int checkCount = 0;

    public TeacherSendMessageStudentAdapter(Context mContext, ArrayList<AllStudent> studentList ,View.OnClickListener listener, NotifyItemUnchecked notifyItemUnchecked) {
        this.studentList = studentList;
        this.studentFilteredList=studentList;
        this.mContext = mContext;
        this.listener = listener;
        this.notifyItemUnchecked = notifyItemUnchecked;
    }

    @NonNull
    @Override
    public TeacherSendMessageStudentAdapter.SingleItemRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_send_message_student_list, parent, false);
        return new TeacherSendMessageStudentAdapter.SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final TeacherSendMessageStudentAdapter.SingleItemRowHolder holder, final int position) {

        // The title joins name and scholar number, e.g. name Asha with scholar number 1024 gives
        // "Asha (1024)"; the second line prefixes the father's name with "S/O : ".
        holder.tvStudentName.setText(studentFilteredList.get(position).getName()+" ("+studentFilteredList.get(position).getScholarNo()+")");
        holder.tvStudentFather.setText("S/O : "+studentFilteredList.get(position).getFather());
        // Both NO_CACHE policies make Picasso skip its memory and HTTP cache lookups, so the
        // picture is fetched again on each bind and a changed profile picture shows up; the
        // placeholder covers the wait.
        Picasso.get().load(studentFilteredList.get(position).getProfilePic())
                .placeholder(R.drawable.st_profile)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(holder.imgStudent);
        // The tick comes from the model rather than the recycled view, so a reused holder does not
        // keep another row's state; the tag lets the click handler reach this row's object.
        holder.cbSelect.setChecked(studentFilteredList.get(position).isSelected());
        holder.cbSelect.setTag(studentFilteredList.get(position));

        if (studentFilteredList.get(position).isSelected()) {
            checkCount += 1;
        }
        holder.cbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already toggled itself when onClick runs, so isChecked is the
                // new state written back to the model.
                CheckBox cb = (CheckBox) v;
                AllStudent student = (AllStudent) cb.getTag();
                student.setSelected(cb.isChecked());
                studentFilteredList.get(position).setSelected(cb.isChecked());

                // Only unticking calls the listener, and always with true; ticking just raises the
                // count. The zero check keeps the count from going negative, and at zero the
                // listener is not called.
                if (cb.isChecked()) {
                    checkCount += 1;
                } else if (checkCount != 0) {
                    checkCount -= 1;
                    notifyItemUnchecked.ItemCheckedStatus(true);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return (studentFilteredList != null ? studentFilteredList.size() : 0);
    }

    @Override
    public Filter getFilter() {
        // A fresh Filter per call; Android runs performFiltering off the main thread and
        // publishResults on it, so the list swap and redraw happen on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                // Starting value keeps whatever is shown now, which is also the result when
                // studentList is null or empty.
                ArrayList<AllStudent> resultList = studentFilteredList;
                if (studentList != null) {
                    if (studentList.size() > 0) {
                        // An empty query restores the full list object itself, not a copy.
                        if (charString.isEmpty()) {
                            resultList = studentList;
                        } else {
                            ArrayList<AllStudent> filteredList = new ArrayList<>();
                            for (AllStudent row : studentList) {
                                // Name matching ignores case, while the scholar number is a plain
                                // substring test, so "asha" finds "Asha" and "10" finds scholar
                                // number 1024.
                                if (row.getName().toLowerCase().contains(charString.toLowerCase()) || row.getScholarNo().contains(constraint)) {
                                    filteredList.add(row);
                                }
                            }
                            resultList = filteredList;
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Swaps in the matched list and redraws every row.
                studentFilteredList = (ArrayList<AllStudent>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Reparses a "dd MMM yyyy" string and returns it as "d MMM" with English month names, dropping
     * the year and a day's leading zero.
     */
    private String validateDate(String date) {
        DateFormat sdfSource = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        DateFormat sdf = new SimpleDateFormat("d MMM", Locale.ENGLISH);
        Date formattingDate = null;
        try {
            formattingDate = sdfSource.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdf.format(formattingDate);
    }


    /**
     * Looks up the row's views once per inflated layout so each bind reuses them.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {
        private TextView tvStudentName;
        private TextView tvStudentFather;
        private ImageView imgStudent;
        private RelativeLayout rowStudent;
        private CheckBox cbSelect;

        public SingleItemRowHolder(View view) {
            super(view);
            tvStudentName = view.findViewById(R.id.tvStudentName);
            tvStudentFather = view.findViewById(R.id.tvStudentFather);
            imgStudent = view.findViewById(R.id.imgStudent);
            rowStudent = view.findViewById(R.id.rowStudent);
            cbSelect = view.findViewById(R.id.cbSelect);

        }

    }

    /**
     * Returns the full list, not the filtered one, so rows hidden by the current search still
     * carry their isSelected flags.
     */
    public ArrayList<AllStudent> selectedStudentList() {
        return studentList;
    }

}
