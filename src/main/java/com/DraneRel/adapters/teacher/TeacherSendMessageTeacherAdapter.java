/*
 * Binds a list of teachers to selectable rows with search, using the same row layout and ids as
 * the student picker, so the student-named views hold the teacher's name, id and designation.
 * teachersList is the full set and teachersFilteredList the displayed one; they begin as one
 * object and the filter only replaces the displayed list with teachersList or a new list of its
 * elements. Since every displayed row points at an AllTeacher held by the full list, a tick made
 * under any search lands in teachersList, which selectedTeacherList returns. Unticking a box is
 * reported to NotifyItemUnchecked.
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
import com.DraneRel.model_new.teacher.communication.all_teacher.AllTeacher;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class TeacherSendMessageTeacherAdapter extends RecyclerView.Adapter<TeacherSendMessageTeacherAdapter.SingleItemRowHolder> implements Filterable {

    private Context mContext;
    /**
     * teachersList keeps the list given to the constructor; teachersFilteredList is what
     * getItemCount, binding and clicks read, and publishResults reassigns it.
     */
    private ArrayList<AllTeacher> teachersList, teachersFilteredList;
    private View.OnClickListener listener;
    private NotifyItemUnchecked notifyItemUnchecked;

    /**
     * Raised when a selected teacher row is bound and on every tick, lowered on an untick while it
     * is above zero.
     */
    private int checkCount = 0;

    public TeacherSendMessageTeacherAdapter(Context mContext, ArrayList<AllTeacher> teachersList, View.OnClickListener listener, NotifyItemUnchecked notifyItemUnchecked) {
        this.teachersList = teachersList;
        this.teachersFilteredList = teachersList;
        this.mContext = mContext;
        this.listener = listener;
        this.listener = listener;
        this.notifyItemUnchecked = notifyItemUnchecked;
    }

    @NonNull
    @Override
    public TeacherSendMessageTeacherAdapter.SingleItemRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the student row layout; the holder below looks up the same view ids.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_send_message_student_list, parent, false);
        return new TeacherSendMessageTeacherAdapter.SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final TeacherSendMessageTeacherAdapter.SingleItemRowHolder holder, final int position) {

        // The title shows teacher name and TId in brackets, e.g. a teacher with TId 57 appears as
        // "Name (57)"; the second line prefixes the designation with "Designation : ".
        holder.tvStudentName.setText(teachersFilteredList.get(position).getTeacherName() + " (" + teachersFilteredList.get(position).getTId() + ")");
        holder.tvStudentFather.setText("Designation : " + teachersFilteredList.get(position).getDesignationName());
        // With both cache policies set to NO_CACHE, Picasso bypasses its memory and HTTP caches
        // and reloads the photo each bind, showing the teacher placeholder until it arrives.
        Picasso.get().load(teachersFilteredList.get(position).getProfilePicture())
                .placeholder(R.drawable.tch_profile)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(holder.imgStudent);
        // Setting the box from the model on each bind stops a recycled holder from showing the
        // previous row's tick, and the tag carries this row's object to the click handler.
        holder.cbSelect.setChecked(teachersFilteredList.get(position).isSelected());
        holder.cbSelect.setTag(teachersFilteredList.get(position));

        if (teachersFilteredList.get(position).isSelected()) {
            checkCount += 1;
        }
        holder.cbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick fires the CheckBox has flipped, so isChecked is the new
                // state copied into the model.
                CheckBox cb = (CheckBox) v;
                AllTeacher teacherAd = (AllTeacher) cb.getTag();
                teacherAd.setSelected(cb.isChecked());
                teachersFilteredList.get(position).setSelected(cb.isChecked());

                // A tick only adds to the count; an untick subtracts and calls the listener with
                // true, unless the count is already zero, in which case nothing is reported.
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
        // Returns zero rows when the displayed list is null.
        return (teachersFilteredList != null ? teachersFilteredList.size() : 0);
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new Filter; Android does performFiltering on a worker thread and
        // delivers publishResults on the main thread, where the list is swapped.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                // Defaults to the current displayed list, which is returned unchanged when
                // teachersList is null or empty.
                ArrayList<AllTeacher> resultList = teachersFilteredList;
                if (teachersList != null) {
                    if (teachersList.size() > 0) {
                        // A blank query shows the full list again, the same object rather than a
                        // copy.
                        if (charString.isEmpty()) {
                            resultList = teachersList;
                        } else {
                            ArrayList<AllTeacher> filteredList = new ArrayList<>();
                            for (AllTeacher row : teachersList) {
                                // A row matches if the query appears in the name or designation,
                                // both compared in lower case, or in TId as typed; "math" would
                                // match a designation "Mathematics Teacher".
                                if (row.getTeacherName().toLowerCase().contains(charString.toLowerCase()) || row.getTId().contains(constraint)
                                || row.getDesignationName().toLowerCase().contains(charString.toLowerCase())) {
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
                // Installs the matched list and redraws all rows.
                teachersFilteredList = (ArrayList<AllTeacher>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Turns a "dd MMM yyyy" string into "d MMM" with English month names, so the year and any
     * leading zero on the day are dropped.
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
     * Holds the row's views, found once when the layout is inflated and reused on every bind.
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
     * Hands back the full teacher list, so teachers hidden by the current search still report
     * their isSelected state.
     */
    public ArrayList<AllTeacher> selectedTeacherList() {
        return teachersList;
    }

}
