/*
 * Presents teachers as selectable rows with a checkbox, profile picture and designation, and
 * filters them by name, id or designation. Selection is stored on the AllTeacher objects
 * themselves. Because filtering copies references from teachersList, a check made in a filtered
 * view is seen through the full list that selectedTeacherList returns. checkCount rises for each
 * bind of a selected row and for each check. It falls on each uncheck while above zero, and each
 * such fall calls the NotifyItemUnchecked callback with true.
 */
package com.DraneRel.adapters.special_rights.teacher_edit;

import android.annotation.SuppressLint;
import android.content.Context;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SPTeacherSendMessageTeacherAdapter extends RecyclerView.Adapter<SPTeacherSendMessageTeacherAdapter.SingleItemRowHolder> implements Filterable {

    private ArrayList<AllTeacher> teachersList;
    /**
     * Read by getItemCount and binding; it starts as the same list as teachersList and is replaced
     * by publishResults.
     */
    private ArrayList<AllTeacher> teachersFilteredList;
    private Context mContext;
    /**
     * Example: binding two selected rows gives 2; unchecking one then gives 1 and fires the
     * callback; unchecking at 0 changes nothing and fires nothing.
     */
    private int checkCount = 0;
    private View.OnClickListener listener;
    private NotifyItemUnchecked notifyItemUnchecked;

    public SPTeacherSendMessageTeacherAdapter(Context context, ArrayList<AllTeacher> itemsList, View.OnClickListener listener, NotifyItemUnchecked notifyItemUnchecked) {
        this.teachersList = itemsList;
        this.teachersFilteredList = itemsList;
        this.mContext = context;
        this.listener = listener;
        this.notifyItemUnchecked = notifyItemUnchecked;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflating against the parent keeps the row root's layout params from the XML.
        @SuppressLint("InflateParams") View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_send_message_student_list, viewGroup, false);
        return new SingleItemRowHolder(v);
    }

    @SuppressLint({"SetImageTint", "SetTextI18n"})
    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, final int positions) {

        // With name N and id 12 the line reads "N (12)", with a space before the parenthesis.
        holder.tvStudentName.setText(teachersFilteredList.get(positions).getTeacherName() + " (" + teachersFilteredList.get(positions).getTId() + ")");
        holder.tvStudentFather.setText("Designation : " + teachersFilteredList.get(positions).getDesignationName());

        // Loads the picture URL into the row, with tch_profile shown until it arrives; both
        // NO_CACHE policies skip reading cached copies, so each bind requests the picture again.
        Picasso.get().
                load(teachersFilteredList.get(positions).getProfilePicture())
                .placeholder(R.drawable.tch_profile)
                .networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(holder.imgStudent);


        // setChecked runs before the click listener is attached, and a programmatic setChecked
        // does not fire an OnClickListener, so restoring state here never goes through the click
        // path.
        holder.cbSelect.setChecked(teachersFilteredList.get(positions).isSelected());
        // The tag holds the item bound now, so the click handler updates the teacher this recycled
        // holder currently shows rather than one captured at an older position.
        holder.cbSelect.setTag(teachersFilteredList.get(positions));

        if (teachersFilteredList.get(positions).isSelected()) {
            checkCount = checkCount + 1;
        }


        holder.cbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                CheckBox cb = (CheckBox) view;
                AllTeacher allTeacher = (AllTeacher) cb.getTag();

                allTeacher.setSelected(cb.isChecked());
                // The row's current adapter position is used, so this marks the row shown now.
                int currentPosition = holder.getAdapterPosition();
                // getAdapterPosition returns NO_POSITION while the row is being removed or before
                // pending updates are laid out; the list write is skipped then, and the write
                // through the tag above still holds.
                if (currentPosition != RecyclerView.NO_POSITION) {
                    teachersFilteredList.get(currentPosition).setSelected(cb.isChecked());
                }
                if (cb.isChecked()) {
                    checkCount = checkCount + 1;
                } else {
                    // The guard keeps checkCount from going below zero, and the callback fires
                    // only when a decrement actually happens.
                    if (checkCount != 0) {
                        checkCount = checkCount - 1;
                        notifyItemUnchecked.ItemCheckedStatus(true);
                    }
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // Guarded against a null list, which gives 0 rows.
        return (null != teachersFilteredList ? teachersFilteredList.size() : 0);
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Defaults to the list shown now, which is returned unchanged when teachersList is
                // null or empty.
                ArrayList<AllTeacher> resultList = teachersFilteredList;

                if (teachersList != null && teachersList.size() > 0) {
                    if (charString.isEmpty()) {
                        resultList = teachersList;
                    } else {
                        ArrayList<AllTeacher> filteredList = new ArrayList<>();
                        for (AllTeacher row : teachersList) {
                            // Name and designation match case-insensitively, but the id is matched
                            // against the raw query, so that test is case-sensitive: query "sci"
                            // keeps a Science designation, while an id match needs the exact case.
                            if (row.getTeacherName().toLowerCase().contains(charString.toLowerCase()) ||
                                    row.getTId().contains(charSequence) ||
                                    row.getDesignationName().toLowerCase().contains(charString.toLowerCase())) {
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

            @SuppressLint("NotifyDataSetChanged")
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Assigns the list built in performFiltering on the main thread and redraws every
                // row.
                teachersFilteredList = (ArrayList<AllTeacher>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        private TextView tvStudentName, tvStudentFather;
        private ImageView imgStudent;
        private CheckBox cbSelect;
        private RelativeLayout rowStudent;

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
     * Returns the full, unfiltered list with every teacher, selected or not; each entry's
     * selection is read from isSelected.
     */
    public ArrayList<AllTeacher> selectedTeacherList() {
        return teachersList;
    }


    /**
     * Parses a day-month-year string with English month names and returns only the day, without a
     * leading zero, and the month name, dropping the year.
     */
    private String validateDate(String selectedDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        SimpleDateFormat formatter = new SimpleDateFormat("d MMM", Locale.ENGLISH);
        Date date1 = null;
        try {
            date1 = sdf.parse(selectedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatter.format(date1);
    }

}
