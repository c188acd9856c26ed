/*
 * Lists selectable issues with checkboxes and a case-insensitive search filter. issueList is the
 * full source and issueFilteredList is the list rows are bound from. Both start as the same
 * reference, and the filter only fills new lists with objects taken from issueList. Checking a box
 * sets the selected flag on that shared AllIssue object, so a selection made under a filter is
 * visible in the full list that selectedIssueList returns.
 */
package com.DraneRel.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.DraneRel.R;
import com.DraneRel.model_new.help.issue.AllIssue;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class IssueListAdapter extends RecyclerView.Adapter<IssueListAdapter.SingleItemRowHolder> implements Filterable {

    private ArrayList<AllIssue> issueList;
    private ArrayList<AllIssue> issueFilteredList;
    private Context mContext;
    private View.OnClickListener listener;
    /**
     * Raised for each selected row bound and each check, lowered on uncheck but held at zero as a
     * floor.
     */
    private int checkCount = 0;

    public IssueListAdapter(Context mContext, ArrayList<AllIssue> issueList, View.OnClickListener listener) {
        this.issueList = issueList;
        this.issueFilteredList = issueList;
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent keeps the row's XML layout parameters.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_issue_list, parent, false);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, final int position) {
        holder.tvIssueName.setText(issueFilteredList.get(position).getIssues());
        holder.cbSelect.setChecked(issueFilteredList.get(position).isSelected());
        // The bound AllIssue rides on the checkbox, so the click handler reaches the item this
        // holder currently shows.
        holder.cbSelect.setTag(issueFilteredList.get(position));

        if (issueFilteredList.get(position).isSelected()) {
            checkCount++;
        }

        holder.cbSelect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                CheckBox cb = (CheckBox) v;
                AllIssue issues = (AllIssue) cb.getTag();

                issues.setSelected(cb.isChecked());
                // Uses the holder's current adapter position rather than the captured one.
                int currentPosition = holder.getAdapterPosition();
                // getAdapterPosition returns NO_POSITION while the holder's item is being removed
                // or the adapter has pending changes. The size check covers a filtered list that
                // has since shrunk.
                if (currentPosition != RecyclerView.NO_POSITION && currentPosition < issueFilteredList.size()) {
                    issueFilteredList.get(currentPosition).setSelected(cb.isChecked());
                }

                if (cb.isChecked()) {
                    checkCount++;
                } else {
                    if (checkCount == 0){


                    } else {
                        checkCount--;

                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return issueFilteredList != null ? issueFilteredList.size() : 0;
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        private TextView tvIssueName;
        private CheckBox cbSelect;

        public SingleItemRowHolder(View view) {
            super(view);

            this.tvIssueName = (TextView) itemView.findViewById(R.id.tvIssueName);
            this.cbSelect = (CheckBox) view.findViewById(R.id.cbSelect);
        }
    }

    // Getting issue list
    public ArrayList<AllIssue> selectedIssueList() {
        // Returns the whole unfiltered list; selected entries are the ones whose isSelected is
        // true.
        return issueList;
    }

    //for searching purpose
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<AllIssue> resultList = issueFilteredList;
                // An empty or absent source keeps the current filtered list. An empty query
                // restores the full list. Otherwise, entries whose issue text contains the query
                // ignoring case are kept, so "login" matches "Cannot Login".
                if (issueList != null && issueList.size() > 0) {
                    if (charString.isEmpty()) {
                        resultList = issueList;
                    } else {
                        ArrayList<AllIssue> filteredList = new ArrayList<>();
                        for (AllIssue row : issueList) {
                            if (row.getIssues().toLowerCase().contains(charString.toLowerCase())) {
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
                // Installs the result on the main thread and rebinds every row, re-running the
                // bind-time counting.
                issueFilteredList = (ArrayList<AllIssue>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /*
     * Reformats a date given as "dd MMM yyyy" into "d MMM".
     */
    private String validateDate(String inputDate) {
        // The English locale pins the month names "MMM" parses and prints, regardless of device
        // language.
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
