/*
 * Lists selectable feedback topics with checkboxes, a search filter, and a shared message box that
 * mirrors the checked names. feedbackList is the full source and feedbackFilteredList is what rows
 * are bound from; both start as the same reference. The filter swaps feedbackFilteredList for a
 * narrower list holding the same AllFeedback objects. Checking a box flips that object's selected
 * flag, so selections made while filtered show up in the full list from selectedFeedbackList. Each
 * check or uncheck also rewrites etMessage from aList.
 */
package com.DraneRel.adapters;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.DraneRel.R;
import com.DraneRel.model_new.help.feedback.AllFeedback;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FeedbackListAdapter extends RecyclerView.Adapter<FeedbackListAdapter.SingleItemRowHolder> implements Filterable {

    private ArrayList<AllFeedback> feedbackList;
    private ArrayList<AllFeedback> feedbackFilteredList;
    private Context mContext;
    private View.OnClickListener listener;
    /**
     * Raised for each selected row bound and on each check, lowered on uncheck but never below
     * zero.
     */
    private int checkCount = 0;
    public final EditText etMessage;
    /**
     * Names of entries checked through this adapter's checkboxes, in click order. Entries already
     * selected when the list arrives are not in it until clicked.
     */
    ArrayList<String> aList = new ArrayList<>();

    public FeedbackListAdapter(Context mContext, ArrayList<AllFeedback> feedbackList, View.OnClickListener listener, EditText etMessage) {
        this.feedbackList = feedbackList;
        this.feedbackFilteredList = feedbackList;
        this.mContext = mContext;
        this.listener = listener;
        this.etMessage = etMessage;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent keeps the row's XML layout parameters.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_feedback_list, parent, false);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, final int position) {
        holder.tvIssueName.setText(feedbackFilteredList.get(position).getFeedbackName());

        holder.cbSelect.setChecked(feedbackFilteredList.get(position).isSelected());
        holder.cbSelect.setTag(feedbackFilteredList.get(position));

        if (feedbackFilteredList.get(position).isSelected()) {
            checkCount++;
        }
        // Lets the message box scroll its own text when the checked names outgrow it.
        etMessage.setMovementMethod(new ScrollingMovementMethod());
        holder.cbSelect.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            public void onClick(View v) {

                CheckBox cb = (CheckBox) v;
                // The tag is the AllFeedback instance bound to this row, so the flag lands on the
                // object shared by both lists.
                AllFeedback issues = (AllFeedback) cb.getTag();

                issues.setSelected(cb.isChecked());
                feedbackFilteredList.get(position).setSelected(cb.isChecked());

                // The message box lists the names of all checked entries, one per line
                if (cb.isChecked()) {
                    aList.add(holder.tvIssueName.getText().toString());
                    String look = "";
                    for (String a : aList) {

                        look = look + a + "\n";
                    }
                    // The box is rebuilt from scratch on each click, replacing anything typed into
                    // it. For example, checking "Late bus" then "Fees" gives "Late bus\nFees\n",
                    // with a trailing newline.
                    etMessage.setText(look);

                    checkCount++;
                } else {

                    // remove(Object) drops only the first equal name. Two checked entries with the
                    // same name therefore leave one copy after one is unchecked.
                    aList.remove(holder.tvIssueName.getText().toString());
                    String look = "";
                    for (String a : aList) {

                        look = look + a + "\n";
                    }
                    etMessage.setText(look);

                    // Keeps the counter from going negative when an uncheck arrives with nothing
                    // counted.
                    if (checkCount == 0) {

                    } else {
                        checkCount--;

                    }
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list from the constructor or the filter shows as empty instead of throwing.
        return feedbackFilteredList != null ? feedbackFilteredList.size() : 0;
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        public TextView tvIssueName;
        private CheckBox cbSelect;

        public SingleItemRowHolder(View view) {
            super(view);

            this.tvIssueName = (TextView) itemView.findViewById(R.id.tvIssueName);
            this.cbSelect = (CheckBox) view.findViewById(R.id.cbSelect);
        }
    }

    // Getting feedback list
    public ArrayList<AllFeedback> selectedFeedbackList() {
        // Returns the full unfiltered list, selected and unselected alike, so the selected ones
        // must be picked out by isSelected.
        return feedbackList;
    }

    //for searching purpose
    @Override
    public Filter getFilter() {
        // Matching runs in performFiltering, off the main thread, and the result is installed in
        // publishResults on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<AllFeedback> resultList = feedbackFilteredList;
                // With no source items, the current filtered list is kept. An empty query restores
                // the full list. Any other query keeps names that contain it ignoring case, so
                // "bus" matches "Late Bus".
                if (feedbackList != null && feedbackList.size() > 0) {
                    if (charString.isEmpty()) {
                        resultList = feedbackList;
                    } else {
                        ArrayList<AllFeedback> filteredList = new ArrayList<>();
                        for (AllFeedback row : feedbackList) {
                            if (row.getFeedbackName().toLowerCase().contains(charString.toLowerCase())) {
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
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps the bound list reference and rebinds every visible row, which also re-runs
                // the bind-time counting.
                feedbackFilteredList = (ArrayList<AllFeedback>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    /*
     * Reformats a date given as "dd MMM yyyy" into "d MMM".
     */
    private String validateDate(String inputDate) {
        // The English locale fixes the month abbreviations that "MMM" reads and writes, whatever
        // the device language.
        DateFormat df = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        DateFormat outputFormat = new SimpleDateFormat("d MMM", Locale.ENGLISH);
        Date date = null;
        try {
            date = df.parse(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputFormat.format(date);
    }
}
