/*
 * Shows selected students with photo, branch, class, father's name and any entered result, and
 * lets the user remove a student or record a result. Rows bind from studentFilteredList, which
 * starts as the same object as studentList and is swapped by the Filter for a search subset or
 * back to the full list. Deleting removes the student from the selection list held by
 * StudentGlobalSearch2. Adding a result opens a dialog whose value is written onto the student
 * model and shown on the next bind.
 */
package com.DraneRel.adapters.global;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.DraneRel.R;
import com.DraneRel.model.StudentClobalModel;
import com.DraneRel.ui.activities.StudentGlobalSearch2;
import com.DraneRel.utils.AppPreference;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

public class SelectedStudentListAdapter extends RecyclerView.Adapter<SelectedStudentListAdapter.ViewHolder> implements Filterable {


    private ArrayList<StudentClobalModel.clAll_Student> studentList;
    /**
     * Public so callers can read the rows currently shown; it is the same object as studentList
     * until a non-empty search replaces it.
     */
    public ArrayList<StudentClobalModel.clAll_Student> studentFilteredList;
    private Context context;
    private View.OnClickListener listener;
    private boolean isCall;
    JSONObject js = null;
    /**
     * ssPosition and sPosition hold the tag of the last tapped delete and add-result controls;
     * sPosition is read later, when the dialog's submit runs.
     */
    private int ssPosition;
    private int sPosition;
    private ArrayList<String> studentSelectedList;
    private Button btnView;
    private SelectedStudentListAdapter mAdaptor;
    Button btnAddResult;
    ImageView imgDelete;
    ImageView imgSelectedStudent;
    TextView tvSelectedBranchClass;
    TextView tvSelectedFatherName;
    TextView tvSelectedStudentName;

    public SelectedStudentListAdapter(Context context, ArrayList<StudentClobalModel.clAll_Student> studentList) {

        this.studentList = studentList;
        this.studentFilteredList = studentList;
        this.context = context;
        this.mAdaptor = this;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_selected_student, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {

        viewHolder.tvSelectedBranchClass.setText("Branch - " + studentFilteredList.get(i).getBranch_Name() + " Class - " + studentFilteredList.get(i).getClass_Name());
        // tvSpValue shows the result saved by the add-result dialog below, so it updates once that
        // dialog calls notifyDataSetChanged.
        viewHolder.tvSpValue.setText(studentFilteredList.get(i).getAddedResult());
        viewHolder.tvSelectedStudentName.setText(studentFilteredList.get(i).getStudent_Name() + " (" + studentFilteredList.get(i).getScholar_No() + ")");
        viewHolder.tvSelectedFatherName.setText("S/O : " + studentFilteredList.get(i).getStudent_Father_Name());
        // Both no-cache policies make Picasso skip its memory and disk caches, so each bind
        // downloads the photo again while st_profile is shown.
        Picasso.get()
                .load(studentFilteredList.get(i).getProfile_Pic())
                .placeholder(R.drawable.st_profile)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(viewHolder.imgSelectedStudent);

        // The tag is the index in studentFilteredList at bind time; the full refresh after a
        // delete rebinds the rows, so the remaining rows get their shifted positions.
        viewHolder.imgDelete.setTag(i);

        viewHolder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The student shown at the tapped row is removed from the list held by
                // StudentGlobalSearch2, and also from studentFilteredList while a filter is active.
                ssPosition = Integer.parseInt(String.valueOf(v.getTag()));
                // The student object is taken before removal so it can be removed by equals from
                // both lists, whose indexes differ.
                StudentClobalModel.clAll_Student removedStudent = studentFilteredList.get(ssPosition);
                StudentGlobalSearch2.Companion.getSSelectedStudentList().remove(removedStudent);
                if (studentFilteredList != studentList) {
                    studentFilteredList.remove(removedStudent);
                }
                mAdaptor.notifyDataSetChanged();
            }
        });

        // Highlight students already entered in three or more running sports
        if (Integer.parseInt(studentFilteredList.get(i).getRunningSportsCount()) >= 3) {
            // Integer.parseInt needs a numeric count string: "3" or "4" gives a red row, "2" a
            // white one, and a non-numeric value throws NumberFormatException.
            viewHolder.lLSelectedStudentRow.setBackgroundColor(Color.parseColor("#FF0000"));
        } else {
            // Both branches set a colour, so a recycled red row is reset to white for a student
            // under the limit.
            viewHolder.lLSelectedStudentRow.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        }

        viewHolder.btnAddResult.setTag(i);
        viewHolder.btnAddResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped position is saved in the adapter field so the submit listener,
                // created later inside the dialog, can find the student.
                sPosition = Integer.parseInt(String.valueOf(v.getTag()));
                final Dialog dialog;
                dialog = new Dialog(context);
                dialog.setContentView(R.layout.dialog_add_result);
                dialog.setTitle("Custom Dialog");
                final EditText edtMeasurmentResult = (EditText) dialog.findViewById(R.id.edtMeasurmentResult);
                Button btnAddResult = (Button) dialog.findViewById(R.id.btnSubmitResult);
                Button btnCancel = (Button) dialog.findViewById(R.id.btnCancelDialogue);
                // Only exactly "Time" asks for seconds; any other value asks for meters. Only the
                // hint changes, and the number is stored as typed.
                if (AppPreference.getStringPreference(context, "Event_Type").equals("Time")){
                    edtMeasurmentResult.setHint("Enter Seconds");
                }else {
                    edtMeasurmentResult.setHint("Enter Meters");
                }
                dialog.show();
                // Set after show() so the size applies to the shown window: full width, with
                // height fitted to the content.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                btnAddResult.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String Value = edtMeasurmentResult.getText().toString().trim();
                        // Blank or whitespace-only input keeps the dialog open with an error on
                        // the field, so no empty result is saved.
                        if (Value.isEmpty()){
                            edtMeasurmentResult.setError("Enter Value");
                        }else{
                            dialog.dismiss();
                            if (!edtMeasurmentResult.getText().toString().trim().isEmpty()) {
                                Toast.makeText(context, "Added", Toast.LENGTH_SHORT).show();
                                // The result is written to the model at sPosition in the current
                                // filtered list, then a full refresh shows it in that row's
                                // tvSpValue.
                                studentFilteredList.get(sPosition).setAddedResult(Value);
                                mAdaptor.notifyDataSetChanged();
                            } else {
                                Toast.makeText(context, "Not Added", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so while a search is active only matching students are laid
        // out.
        return studentFilteredList.size();
    }
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String filterString = charSequence.toString();
                // Defaults to the list currently shown, which is returned unchanged when
                // studentList is null or empty.
                ArrayList<StudentClobalModel.clAll_Student> resultList = studentFilteredList;
                if (studentList != null && studentList.size() > 0) {
                    if (filterString.isEmpty()) {
                        resultList = studentList;
                    } else {
                        // Each query is matched against the full studentList, not the last result,
                        // so deleting letters widens the result again.
                        ArrayList<StudentClobalModel.clAll_Student> filteredList = new ArrayList<>();
                        for (StudentClobalModel.clAll_Student studentModel : studentList) {
                            // Names match ignoring case, scholar numbers only with exact case: the
                            // query "ab" matches a name containing "Ab" but not scholar number
                            // "AB12".
                            if (studentModel.getStudent_Name().toLowerCase().contains(filterString.toLowerCase()) ||
                                    studentModel.getScholar_No().contains(charSequence)) {
                                filteredList.add(studentModel);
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
                // publishResults runs on the main thread. The filtered list built in the
                // background is assigned here before refreshing the rows.
                studentFilteredList = (ArrayList<StudentClobalModel.clAll_Student>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgSelectedStudent, imgDelete;
        TextView tvSelectedStudentName, tvSelectedFatherName, tvSelectedBranchClass, tvSpValue;
        Button btnAddResult;
        LinearLayout lLSelectedStudentRow;

        public ViewHolder(View view) {
            super(view);
            imgSelectedStudent = view.findViewById(R.id.imgSelectedStudent);
            tvSelectedStudentName = view.findViewById(R.id.tvSelectedStudentName);
            tvSpValue = view.findViewById(R.id.tvSpValue);
            tvSelectedFatherName = view.findViewById(R.id.tvSelectedFatherName);
            tvSelectedBranchClass = view.findViewById(R.id.tvSelectedBranchClass);
            imgDelete = view.findViewById(R.id.imgDelete);
            btnAddResult = view.findViewById(R.id.btnAddResult);
            lLSelectedStudentRow = view.findViewById(R.id.lLSelectedStudentRow);
        }
    }
}
