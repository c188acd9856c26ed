/*
 * Shows student search results as rows, each with branch, class, name with scholar number,
 * father's name, picture and event load, and lets the user add a student to a selection held in
 * the companion object of StudentGlobalSearch2. Rows are bound from studentFilteredList, which
 * starts as the same object as studentList and is replaced by the filter from getFilter, and
 * positions stored as view tags index into that filtered list. Tapping Add appends the row's
 * student to the shared selection, updates the caption of the button passed in, and rebinds every
 * row so Add and Added flip. A second button opens a dialog listing the student's events.
 */
package com.DraneRel.adapters.global;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DraneRel.R;
import com.DraneRel.model.StudentClobalModel;
import com.DraneRel.ui.activities.StudentGlobalSearch2;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StudentListAdapter2 extends RecyclerView.Adapter<StudentListAdapter2.ViewHolder> implements Filterable {

    /**
     * Full list as given to the constructor; a non-empty search query is matched against this
     * list.
     */
    private ArrayList<StudentClobalModel.clAll_Student> studentList;
    /**
     * List the rows actually show; it starts as the same object as studentList and is replaced in
     * publishResults, so getItemCount and every tagged position refer to it.
     */
    private ArrayList<StudentClobalModel.clAll_Student> studentFilteredList;

    private Context context;
    private View.OnClickListener listener;
    private boolean isCall;
    /**
     * Button outside the list whose text reports how many students are selected; it is updated on
     * each Add click.
     */
    private Button btnView;
    /**
     * Row indexes read from the tags of the last Add click and the last ID card click.
     */
    private int sPosition, ssPosition;
    /**
     * Refers to this adapter so the anonymous click listeners can call notifyDataSetChanged
     * through it.
     */
    private StudentListAdapter2 mAdaptor;
    private ArrayList<String> studentSelectedList;
    public StudentListAdapter2(Context context, ArrayList<StudentClobalModel.clAll_Student> studentList, Button btnView) {
        this.studentList = studentList;
        this.studentFilteredList = studentList;
        this.context = context;
        this.listener = listener;
        this.isCall = isCall;
        this.mAdaptor = this;
        this.btnView=btnView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_student_list2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.tvBranchName.setText("Branch - " + studentFilteredList.get(position).getBranch_Name());
        holder.tvClassName.setText("Class - " + studentFilteredList.get(position).getClass_Name());

        holder.tvStudentName.setText(studentFilteredList.get(position).getStudent_Name() + " (" + studentFilteredList.get(position).getScholar_No() + ")");
        holder.tvStudentFather.setText("S/O : " + studentFilteredList.get(position).getStudent_Father_Name());

        // With both policies set to NO_CACHE, Picasso skips its memory and disk caches, so each
        // bind fetches the picture again; the placeholder shows until it arrives.
        Picasso.get().load(studentFilteredList.get(position).getProfile_Pic()).placeholder(R.drawable.st_profile).
                networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE).into(holder.imgStudent);

        // The row's position is kept as its tag so a shared click listener can tell which row was
        // tapped.
        holder.rowStudent.setTag(position);
        holder.rowStudent.setOnClickListener(listener);

        // Highlight students already taking part in three or more running events
        if (Integer.parseInt(studentFilteredList.get(position).getRunningSportsCount() )>= 3) {
            // The count arrives as a string, and a value that is not a decimal integer makes
            // parseInt throw NumberFormatException; for example "3" or "4" paints the row red and
            // "2" paints it white.
            holder.rLRowStudentItem.setBackgroundColor(Color.parseColor("#FF0000"));
        }
        else {
            // Rows are recycled, so resetting to white keeps a view that was painted red for
            // another student from staying red.
            holder.rLRowStudentItem.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        }
        // Picks Add or Added by scanning the shared selection for the same scholar number: a match
        // shows Added and stops the scan, and each non-match before it shows Add. With an empty
        // selection the loop does not run, so this bind leaves both buttons' visibility as it was.
        for (int i=0; i<StudentGlobalSearch2.Companion.getSSelectedStudentList().size(); i++)
        {
            Log.e("Jay_i",String.valueOf(i));
            // The comparison uses equals on the values returned by getScholar_No, so it compares
            // contents.
            if (studentFilteredList.get(position).getScholar_No().equals(StudentGlobalSearch2.Companion.getSSelectedStudentList().get(i).getScholar_No()))
            {
                holder.btnAdd.setVisibility(View.GONE);
                holder.btnAdded.setVisibility(View.VISIBLE);
                Log.e("Jay_in","Gone");
             break;
            }
            else {
                    holder.btnAdded.setVisibility(View.GONE);
                    holder.btnAdd.setVisibility(View.VISIBLE);
                Log.e("Jay_in","Visible");
                }

        }
        // The position tag is read back in the click handler below to pick the student from
        // studentFilteredList.
        holder.btnViewSportIdCard.setTag(position);
        holder.btnViewSportIdCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is turned into a string and parsed back into an int index.
                ssPosition = Integer.parseInt(String.valueOf(v.getTag()));

                // A fresh dialog is built from dialog_view_sport_idcard on every click.
                final Dialog dialog=new Dialog(context);
                dialog.setContentView(R.layout.dialog_view_sport_idcard);
                dialog.setTitle("Custom Dialog");

                TextView tvEvent1=(TextView)dialog.findViewById(R.id.tvEvent1);
                TextView tvEvent2=(TextView)dialog.findViewById(R.id.tvEvent2);
                TextView tvEvent3=(TextView)dialog.findViewById(R.id.tvEvent3);

                TextView tvEventT1=(TextView)dialog.findViewById(R.id.tvEventT1);

                TextView tvNoRunningEvent=(TextView)dialog.findViewById(R.id.tvNoRuuningEvent);
                ListView listViewRunningEvent=(ListView)dialog.findViewById(R.id.listViewRunningEvent);

                // Only the first school sports entry is shown, as its three event names; an empty
                // list puts "No Event" in all three fields.
                if (!studentFilteredList.get(ssPosition).getSCHOOL_SPORTS().isEmpty())
                {
                    tvEvent1.setText("Event Name1- " + studentFilteredList.get(ssPosition).getSCHOOL_SPORTS().get(0).getEvent_1());
                    tvEvent2.setText("Event Name2- " + studentFilteredList.get(ssPosition).getSCHOOL_SPORTS().get(0).getEvent_2());
                    tvEvent3.setText("Event Name3- " + studentFilteredList.get(ssPosition).getSCHOOL_SPORTS().get(0).getEvent_3());
                }
                else
                {
                    tvEvent1.setText("No Event");
                    tvEvent2.setText("No Event");
                    tvEvent3.setText("No Event");
                }

                // Likewise, only the first event name of the first tournament entry is shown, or
                // "No Event" when there is none.
                if (!studentFilteredList.get(ssPosition).getTOURNAMENT().isEmpty())
                {
                    tvEventT1.setText("Event Name1- " + studentFilteredList.get(ssPosition).getTOURNAMENT().get(0).getEvent_Name_1());
                }
                else
                {
                    tvEventT1.setText("No Event");
                }
               // Either shows the running events as lines such as "Event Name1- x" and "Event
               // Name2- y", or hides the list and shows the no-event text when there are none.
               if (!studentFilteredList.get(ssPosition).getRunning_Sports().isEmpty())
               {
                   listViewRunningEvent.setVisibility(View.VISIBLE);
                   tvNoRunningEvent.setVisibility(View.GONE);

                   ArrayList<String> runningEventNames=new ArrayList<String>();
                   for (int i=0; i<studentFilteredList.get(position).getRunning_Sports().size(); i++)
                   {
                       Log.e("JayGetRunningSports", studentFilteredList.get(position).getRunning_Sports().get(i).getEvent_Name());

                       runningEventNames.add("Event Name" + (i+1) +"- " + studentFilteredList.get(position).getRunning_Sports().get(i).getEvent_Name());

                   }
                   // simple_list_item_1 with text1 as the target view renders each string as one
                   // line.
                   ArrayAdapter arrayAdapter=new ArrayAdapter(context,android.R.layout.simple_list_item_1,android.R.id.text1,runningEventNames);
                   listViewRunningEvent.setAdapter(arrayAdapter);
               }
               else {
                   listViewRunningEvent.setVisibility(View.GONE);
                   tvNoRunningEvent.setVisibility(View.VISIBLE);


               }

                TextView btnCancelDialogue=(TextView)dialog.findViewById(R.id.btnCancelDialogue);
                // The window size is set after show(), making the dialog full width and only as
                // tall as its content.
                dialog.show();
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

                btnCancelDialogue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

        // The tag is set again on every bind, so a recycled button reports the position it
        // currently shows.
        holder.btnAdd.setTag(position);
       holder.btnAdd.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               sPosition = Integer.parseInt(String.valueOf(v.getTag()));
               Log.e("jaysPosition", String.valueOf(sPosition));

               // Appends the student at the tagged position of the filtered list to the selection
               // held in StudentGlobalSearch2's companion object, which that screen shares.
               StudentGlobalSearch2.Companion.getSSelectedStudentList().add(studentFilteredList.get(sPosition));
               Log.e("Jay_selectedList", StudentGlobalSearch2.Companion.getSSelectedStudentList().toString());

               // For example, a third selection sets the text to "3 Student Selected".
               btnView.setText(StudentGlobalSearch2.Companion.getSSelectedStudentList().size() + " Student" + " Selected");

               // Rebinding every row lets the scan in onBindViewHolder switch this row from Add to
               // Added.
               mAdaptor.notifyDataSetChanged();

           }
       });



    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so after a search only the matches are shown.
        return studentFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call; Android runs performFiltering off the main thread
        // and publishResults on it.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Defaults to the current rows, which are kept whatever the query when studentList
                // is null or empty.
                ArrayList<StudentClobalModel.clAll_Student> resultList = studentFilteredList;
                if (studentList != null && studentList.size() > 0) {
                    // An empty query restores the full list.
                    if (charString.isEmpty()) {
                        resultList = studentList;
                    } else {
                        ArrayList<StudentClobalModel.clAll_Student> filteredList = new ArrayList<>();
                        for (StudentClobalModel.clAll_Student student : studentList) {

                            // Names match without regard to case, but scholar numbers match
                            // case-sensitively as substrings: query "ra" matches name "Rahul", and
                            // query "02" matches scholar number "1024".
                            if (student.getStudent_Name().toLowerCase().contains(charString.toLowerCase()) ||
                                    student.getScholar_No().contains(charSequence)) {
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
                // Swaps in the result and rebinds all rows, so getItemCount and the position tags
                // follow the new list.
                studentFilteredList = (ArrayList<StudentClobalModel.clAll_Student>) filterResults.values;
                notifyDataSetChanged();

            }
        };
    }

    /**
     * Holds the views of one row_student_list2 row, looked up once when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvBranchName, tvClassName, tvStudentName, tvStudentFather;
        private ImageView imgStudent, imgMakeCall;
        private Button btnAdd, btnAdded, btnViewSportIdCard;
        private RelativeLayout rowStudent, rLRowStudentItem;


        public ViewHolder(View itemView) {
            super(itemView);

            tvBranchName = itemView.findViewById(R.id.tvBranchName);
            tvClassName = itemView.findViewById(R.id.tvClassName);
            tvStudentName = itemView.findViewById(R.id.tvStudentName);
            tvStudentFather = itemView.findViewById(R.id.tvStudentFather);
            imgStudent = itemView.findViewById(R.id.imgStudent);
            btnAdd = itemView.findViewById(R.id.btnAdd);
            btnAdded=itemView.findViewById(R.id.btnAdded);
            btnViewSportIdCard=itemView.findViewById(R.id.btnViewSportIdCard);
            rowStudent = itemView.findViewById(R.id.rowStudent);
           rLRowStudentItem=itemView.findViewById(R.id.rLRowStudentItem);

        }
    }
}
