/*
 * Binds students chosen for sports into rows that show name with id, a profile picture loaded
 * without caching, and a collapsible section of event lines. Only the first school-sport entry and
 * the first tournament entry of each student are read, giving up to three school-sport events and
 * one tournament event. Every bind clears the event lines and collapses the section before filling
 * it. The more and less icons only toggle views and store nothing, so a row that was opened comes
 * back closed when it is rebound.
 */
package com.DraneRel.adapters.special_rights.teacher_sport;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DraneRel.R;
import com.DraneRel.model_new.admin.sport_teacher.AllStudent;
import com.DraneRel.model_new.admin.sport_teacher.SCHOOLSPORT;
import com.DraneRel.model_new.admin.sport_teacher.TOURNAMENT;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StudentSelectedSportTournamentListAdapter extends RecyclerView.Adapter<StudentSelectedSportTournamentListAdapter.ViewHolder> {

    private ArrayList<AllStudent> studentList;
    private Context context;
    private boolean isCall;

    public StudentSelectedSportTournamentListAdapter(Context context, ArrayList<AllStudent> studentList) {
        this.studentList = studentList;
        this.context = context;
    }

    @NonNull
    @Override
    public StudentSelectedSportTournamentListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_selected_sport_student, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final StudentSelectedSportTournamentListAdapter.ViewHolder holder, final int position) {
        // No space before the bracket here, e.g. "Name(12)".
        holder.tvStudentName.setText(studentList.get(position).getStudentName() + "(" + studentList.get(position).getStudentId() + ")");

        Picasso.get().load(studentList.get(position).getProfilePic())
                .placeholder(R.drawable.st_profile)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(holder.imgStudent);

        // Entries after the first in either list are ignored; a null or empty list yields a null
        // entry, and the matching event lines stay blank.
        ArrayList<SCHOOLSPORT> schoolsportList = (ArrayList<SCHOOLSPORT>) studentList.get(position).getSCHOOLSPORTS();
        ArrayList<TOURNAMENT> tournamentList = (ArrayList<TOURNAMENT>) studentList.get(position).getTOURNAMENT();
        SCHOOLSPORT schoolsport;
        TOURNAMENT tournament;

        if(schoolsportList != null && schoolsportList.size() >0) {
            schoolsport = schoolsportList.get(0);
        }else{
            schoolsport = null;
        }
        if(tournamentList != null && tournamentList.size() > 0){
            tournament = tournamentList.get(0);
        }else {
            tournament = null;
        }

        // Event texts are cleared first and then set when non-null, so a recycled row does not keep
        // a previous student's events.
        holder.tvSEv1.setText("");
        holder.tvSEv2.setText("");
        holder.tvSEv3.setText("");
        holder.tvTEv1.setText("");
        // Each line is filled only for a non-null event, so a missing second event leaves its line
        // empty while the third can still show.
        if(schoolsport != null) {
            if (schoolsport.getEvent1() != null) {
                holder.tvSEv1.setText("Event 1 : " + schoolsport.getEvent1());
            }
            if (schoolsport.getEvent2() != null) {
                holder.tvSEv2.setText("Event 2 : " + schoolsport.getEvent2());
            }
            if (schoolsport.getEvent3() != null) {
                holder.tvSEv3.setText("Event 3 : " + schoolsport.getEvent3());
            }
        }

        if(tournament != null) {
            // Only the tournament's first event is shown.
            if (tournament.getEvent1() != null) {
                holder.tvTEv1.setText("Event : " + tournament.getEvent1());
            }
        }

        // The expand state lives on the recycled views, so each bind starts the row collapsed.
        holder.llExpand.setVisibility(View.GONE);
        holder.ivMore.setVisibility(View.VISIBLE);
        holder.ivLess.setVisibility(View.GONE);
        // Both listeners are rebuilt on each bind and capture this holder, so they act on
        // whichever student the holder currently shows.
        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.llExpand.setVisibility(View.VISIBLE);
                holder.ivMore.setVisibility(View.GONE);
                holder.ivLess.setVisibility(View.VISIBLE);
            }
        });

        holder.ivLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.llExpand.setVisibility(View.GONE);
                holder.ivMore.setVisibility(View.VISIBLE);
                holder.ivLess.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count follows studentList directly, so the list must be non-null whenever the
        // RecyclerView asks.
        return studentList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvStudentName, tvSEv1, tvSEv2, tvSEv3;
        private TextView tvTEv1;
        private ImageView imgStudent;
        private ImageView ivMore, ivLess;
        private LinearLayout llExpand;
        private RecyclerView rvSelectedSchoolSport, rvSelectedTournament;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvStudentName = (TextView) itemView.findViewById(R.id.tvStudentName);
            tvSEv1 = (TextView) itemView.findViewById(R.id.tvSEv1);
            tvSEv2 = (TextView) itemView.findViewById(R.id.tvSEv2);
            tvSEv3 = (TextView) itemView.findViewById(R.id.tvSEv3);
            tvTEv1 = (TextView) itemView.findViewById(R.id.tvTEv1);
            llExpand = (LinearLayout) itemView.findViewById(R.id.llExpand);
            ivMore = (ImageView) itemView.findViewById(R.id.imgExpandMore);
            ivLess = (ImageView) itemView.findViewById(R.id.imgExpandLess);
            // The cast requires the layout's imgStudent view to be a CircularImageView, or the
            // holder constructor throws ClassCastException; the field keeps the plain ImageView
            // type that Picasso loads into.
            imgStudent = (CircularImageView) itemView.findViewById(R.id.imgStudent);
        }
    }
}
