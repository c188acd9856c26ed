/*
 * Lists event-result winners in a RecyclerView and lets the user edit each winner's result value
 * in a dialog. A bind shows branch, class and section with the value in green, a numbered line
 * with the name and scholar number, and a profile picture that Picasso loads with caching turned
 * off. Tapping a row's edit icon saves that row's position in sssPosition and opens the dialog. A
 * non-empty value with the network available is sent through updateEventValue, and on a "true"
 * status that value is written into studentFilteredList and the list is redrawn. Results and
 * errors appear as custom toasts.
 */
package com.DraneRel.adapters;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.DraneRel.R;
import com.DraneRel.model.CommonResponseModel;
import com.DraneRel.model.GetEventResultModel;
import com.DraneRel.retrofits.ApiClient;
import com.DraneRel.retrofits.ApiErrorParser;
import com.DraneRel.retrofits.RetrofitApiClient;
import com.DraneRel.utils.AppProgressDialog;
import com.DraneRel.utils.NetworkHandler;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WinnerStudentListAdapter extends RecyclerView.Adapter<WinnerStudentListAdapter.ViewHolder>{

    private  ArrayList<GetEventResultModel.ClResultList.ClStudent_details> studentList;
    /**
     * This starts out as the same list object as studentList. Binding, editing and the item count
     * all use this field, so an edit is visible under both names as long as they refer to the same
     * list.
     */
    public ArrayList<GetEventResultModel.ClResultList.ClStudent_details> studentFilteredList;
    private Context context;
    private boolean isCall;
    private View.OnClickListener listener;
    private int  sPosition, ssPosition;
    private ArrayList<String> studentSelectedList;
    private Button btnView;
    ImageView imgDelete,imgSelectedStudent;
    TextView tvSelectedStudentName,tvSelectedFatherName,tvSelectedBranchClass;

    Button btnAddResult;
    /**
     * Holds the position of the row whose dialog was opened last, as text. The update request
     * captures it when it is sent, so opening another dialog before the response arrives does not
     * change the row that is updated.
     */
    String sssPosition = "";
    String sEventValue ="";

    SpotsDialog spotsDialog = null;
    JSONObject js = null;

    /**
     * A reference to this adapter, used by the Retrofit callback to reach the list and to call
     * notifyDataSetChanged.
     */
    private WinnerStudentListAdapter mAdaptor;

    public WinnerStudentListAdapter(Context context, ArrayList<GetEventResultModel.ClResultList.ClStudent_details> studentList)
    {
        this.studentList =studentList;
        this.studentFilteredList =studentList;
        this.context =context;
        mAdaptor=this;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_winer_list, parent, false);
        return new WinnerStudentListAdapter.ViewHolder(itemView);
    }



    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // The value is wrapped in a green font tag and the whole line is rendered as HTML so the
        // colour is kept.
        String scol= "<font color='#4CAF50'>"+studentFilteredList.get(position).getSport_type_value()+"</font>";


        holder.tvBranchClassSectionWinner.setText(Html.fromHtml(studentFilteredList.get(position).getBranch_Name()+":"+
                studentFilteredList.get(position).getClass_Name()+"-"+
                studentFilteredList.get(position).getSection_Name() +" ("+
                scol + ")"));

        // position + 1 is added as an int before the string is joined, so position 4 reads "5)
        // name (scholar no)".
        holder.tvUserNameScholorNoWinner.setText(position+1+") "+
                studentFilteredList.get(position).getStudent_Name()+
                " ("+
                studentFilteredList.get(position).getScholar_No() + ")" );


        // update value

        holder.btnUpdateEventValue.setTag(position);
        // A fresh listener is attached on every bind. It reads the position from the icon's tag
        // when clicked, so it always acts on the row the holder is currently bound to.
        holder.btnUpdateEventValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is kept as text in the shared field. The lines below and the update
                // request parse it back to an int.
                sssPosition =v.getTag().toString();

                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.dialogue_update_event_value);
                dialog.setTitle("Custom Dialog");

                final EditText edtEventValue = (EditText) dialog.findViewById(R.id.edtEventValue);
                Button btnUpdate = (Button) dialog.findViewById(R.id.btnUpdate);
                Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
                edtEventValue.setText(studentFilteredList.get(Integer.parseInt(sssPosition)).getSport_type_value());
                // The cursor goes after the last character of the current value, so typing adds to
                // it.
                edtEventValue.setSelection(((studentFilteredList.get(Integer.parseInt(sssPosition)).getSport_type_value()).length()));
                dialog.show();
                // The dialog is stretched to full width after show(), and its height follows the
                // content.
                dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


                btnUpdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Input that is only whitespace trims to empty and is rejected with an
                        // error on the field.
                        sEventValue = edtEventValue.getText().toString().trim();
                        // Both ids come from the row saved in sssPosition when the dialog opened.
                        String studentId = studentFilteredList.get(Integer.parseInt(sssPosition)).getStudent_id();
                        String eventId = studentFilteredList.get(Integer.parseInt(sssPosition)).getEvent_id();

                        if(!sEventValue.isEmpty())
                        {
                            new NetworkHandler();
                            // When offline, the dialog stays open, so the typed value is kept for
                            // another try.
                            if (NetworkHandler.Companion.isNetworkAvailable(context))
                            {
                                updateEventValue(studentId, eventId, sEventValue);
                                // The dialog closes as soon as the request is queued, before any
                                // reply, and the outcome appears only as a toast.
                                dialog.dismiss();
                            }
                            else
                            {
                                showCustomToast("Error", "Please Check Internet Connection");
                            }
                        }
                        else
                        {
                            edtEventValue.setError("Enter Value");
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



        Picasso.get().load(studentFilteredList.get(position).getProfile_Pic())
                .placeholder(R.drawable.st_profile)
                .networkPolicy(NetworkPolicy.NO_CACHE).
                memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(holder.imgStudentWinner);




    }

    private void updateEventValue(String studentId, String eventId, final String eventValue) {

        final SpotsDialog progressDialog = new SpotsDialog(context);
        spotsDialog = progressDialog;
        final int rowPosition = Integer.parseInt(sssPosition);
        AppProgressDialog.Companion.show(progressDialog);
        RetrofitApiClient apiInterface = ApiClient.Companion.getClient().create(RetrofitApiClient.class);
        // The call runs asynchronously, and Retrofit delivers onResponse and onFailure on
        // Android's main thread, so the callbacks can touch views directly.
        Call<CommonResponseModel> call = apiInterface.updateEventResult(studentId, eventId, eventValue);
        call.enqueue(new Callback<CommonResponseModel>() {
            @Override
            public void onResponse(Call<CommonResponseModel> call, Response<CommonResponseModel> response) {

                // Only an HTTP success is read here, and within it only a status equal to "true",
                // ignoring case, updates the list. Any other status shows the server message as an
                // error and leaves the row unchanged.
                if (response.isSuccessful()) {

                    AppProgressDialog.Companion.hide(progressDialog);
                    String status = response.body().getStatus();
                    String msg = response.body().getMsg();


                    if (status.equalsIgnoreCase("true")) {

                        showCustomToast("", msg);
                        // On success the local copy is updated and the whole list redrawn instead
                        // of reloading from the server. The row comes from sssPosition as it was
                        // when the request was sent.
                        mAdaptor.studentFilteredList.get(rowPosition).setSport_type_value(eventValue);
                        mAdaptor.notifyDataSetChanged();

                    }


                    else {
                        showCustomToast("Error", msg);
                    }

                } else {
                    // ApiErrorParser parses a non-success response into a CommonResponseModel. If
                    // it yields null, the progress dialog is hidden and no toast is shown.
                    AppProgressDialog.Companion.hide(progressDialog);
                    CommonResponseModel apiError = new ApiErrorParser().errorResponce(response);
                    if (apiError != null) {
                        showCustomToast("Error",apiError.toString());
                    }
                }
            }

            @Override
            public void onFailure(Call<CommonResponseModel> call, Throwable t) {
                // Connection or conversion failures hide the progress dialog and show the
                // Throwable's message.
                AppProgressDialog.Companion.hide(progressDialog);
                showCustomToast("Error", t.getMessage());
            }
        });


    }

    @Override
    public int getItemCount() {
        // The count comes from studentFilteredList, the same list that binding reads, so positions
        // and size always agree.
        return studentFilteredList.size();
    }

    /**
     * Looks up the row's views once when the row is created. The edit control,
     * btnUpdateEventValue, is an ImageView used as a button.
     */
    public class ViewHolder extends  RecyclerView.ViewHolder
    {
        ImageView imgStudentWinner,btnUpdateEventValue;

        TextView tvUserNameScholorNoWinner,tvFatherNameWinner ,tvBranchClassSectionWinner, tvEventNameCategoryWinner, tvTimeMeasurementNValueWinner,tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);


            imgStudentWinner =(ImageView)itemView.findViewById(R.id.imgStudentWinner);
            tvUserNameScholorNoWinner = (TextView)itemView.findViewById(R.id.tvUserNameScholorNoWinner);
            tvFatherNameWinner = (TextView)itemView.findViewById(R.id.tvFatherNameWinner);
            tvBranchClassSectionWinner = (TextView)itemView.findViewById(R.id.tvBranchClassSectionWinner);

            tvEventNameCategoryWinner = (TextView)itemView.findViewById(R.id.tvEventNameCategoryWinner);
            tvTimeMeasurementNValueWinner = (TextView)itemView.findViewById(R.id.tvTimeMeasurementNValueWinner);

            tvTitle = (TextView)itemView.findViewById(R.id.tvTitle);

            btnUpdateEventValue = (ImageView)itemView.findViewById(R.id.btnUpdateEventValue);



        }



    }

    /**
     * Uses the error layout when type is "Error" and the success layout for anything else,
     * including the empty type sent after a successful update. Both layouts must contain
     * tvToastSuccess, which shows the message.
     */
    private void showCustomToast(String type, String msg) {

        Toast toast = new Toast(context);
        View view;
        if( type == "Error") {
            // The view is inflated with no parent because a toast's custom view is shown in its
            // own window.
            view = LayoutInflater.from(context).inflate(R.layout.layout_toast_error, null);
        }
        else
        {
            view = LayoutInflater.from(context).inflate(R.layout.layout_toast_success, null);
        }
        TextView textView = (TextView) view.findViewById(R.id.tvToastSuccess);
        textView.setText(msg);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }
}
