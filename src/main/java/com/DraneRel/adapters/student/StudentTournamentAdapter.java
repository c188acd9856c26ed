/*
 * Shows tournament events in the same row layout as the sport list, but allows only one event to
 * be ticked at a time. The lastChecked and lastCheckedPos fields track the ticked checkbox and its
 * position. A bind of a selected row records it there, and a click on another row unticks the
 * recorded one and clears its event before recording the new one. Each checkbox is tagged with its
 * row position so the handler can index the list.
 */
package com.DraneRel.adapters.student;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.DraneRel.R;
import com.DraneRel.model_new.student.tournament.TournamentEvent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class StudentTournamentAdapter extends RecyclerView.Adapter<StudentTournamentAdapter.SingleItemRowHolder> {

    /**
     * Caller's list, changed in place by clicks and handed back through tournamentList.
     */
    private ArrayList<TournamentEvent> tournamentEventList;
    private Context mContext;
    private OnClickListener listener;

    public StudentTournamentAdapter(Context context, ArrayList<TournamentEvent> tournamentList, OnClickListener listener) {
        this.tournamentEventList = tournamentList;
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflated against the parent without attaching, so RecyclerView can add the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_school_sport, viewGroup, false);
        return new SingleItemRowHolder(v);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, final int i) {

        holder.tvStatus.setText(tournamentEventList.get(i).getEventName());
        holder.tvReason.setText("Register Before : " + tournamentEventList.get(i).getLastDate());
        holder.cbSport.setChecked(tournamentEventList.get(i).getSelected());
        // The position is stored as a boxed Integer and unboxed by the cast in the click handler.
        holder.cbSport.setTag(i);

        // Recording a selected row here lets a later tick on another row untick it.
        if(tournamentEventList.get(i).getSelected())
        {
            lastChecked = holder.cbSport;
            lastCheckedPos = i;
        }

        if(i==0 && tournamentEventList.get(0).getSelected() && holder.cbSport.isChecked())
        {
            lastChecked = holder.cbSport;
            lastCheckedPos = 0;
        }

        holder.cbSport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                int pos = (int) cb.getTag();

                // Ticking replaces the tracked row. For example, with row 2 selected, ticking row
                // 5 turns off row 2's box, clears event 2, and moves tracking to 5. Unticking only
                // drops the tracked checkbox; lastCheckedPos keeps its old value.
                if (cb.isChecked()) {
                    if (lastChecked != null) {
                        lastChecked.setChecked(false);
                        tournamentEventList.get(lastCheckedPos).setSelected(false);
                    }

                    lastChecked = cb;
                    lastCheckedPos = pos;
                } else {
                    lastChecked = null;
                }
                // In both branches the clicked event's flag follows its checkbox.
                tournamentEventList.get(pos).setSelected(cb.isChecked());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return (tournamentEventList != null ? tournamentEventList.size() : 0);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        private TextView tvDate;
        private TextView tvStatus;
        private TextView tvReason;
        private CheckBox cbSport;

        public SingleItemRowHolder(View view) {
            super(view);

            this.tvDate = (TextView) view.findViewById(R.id.tvDate);
            this.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
            this.tvReason = (TextView) view.findViewById(R.id.tvReason);
            cbSport = (CheckBox) view.findViewById(R.id.cbSport);
        }
    }


    /**
     * Held per instance, so the tracked selection belongs to this adapter's list only.
     */
    private CheckBox lastChecked = null;
    /**
     * Read only while lastChecked is non-null, so its starting value of 0 is never used alone.
     */
    private int lastCheckedPos = 0;

    /**
     * Turns an English "dd MMM yyyy" string into "d MMM", for example "12 Jan 2021" becomes "12
     * Jan".
     */
    private String validateDate(String eventDate) {
        DateFormat originalFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        DateFormat targetFormat = new SimpleDateFormat("d MMM", Locale.ENGLISH);
        Date eDate = null;

        try {
            eDate = originalFormat.parse(eventDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return targetFormat.format(eDate);
    }


    //    Return list of tournament events to parent activity from adapter
    public ArrayList<TournamentEvent> tournamentList() {
        // The same list instance the adapter edits, so it carries the current selection.
        return tournamentEventList;
    }
}
