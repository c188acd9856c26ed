/*
 * Binds teacher records, each carrying a stored image byte array, into RecyclerView rows built
 * from the student-list row layout. Each bind decodes the bytes into a Bitmap, writes the name
 * with the id in parentheses, and hides the row's second text line and call icon. The list passed
 * to the constructor is kept by reference and read directly by getItemCount and onBindViewHolder.
 */
package com.DraneRel.adapters.special_rights.dashboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DraneRel.R;
import com.DraneRel.db.db_model.TeacherImageModel;

import java.util.ArrayList;

public class TeacherDbImageAdapter extends RecyclerView.Adapter<TeacherDbImageAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so changes the caller makes to this list show up only after
     * the caller notifies this adapter.
     */
    private ArrayList<TeacherImageModel> imageList;
    private Context mContext;


    public TeacherDbImageAdapter(Context mContext, ArrayList<TeacherImageModel> imageList) {
        this.imageList = imageList;
        this.mContext = mContext;
    }


    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_student_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


        // Decodes the whole array from offset 0; BitmapFactory returns null for bytes it cannot
        // decode, and setImageBitmap(null) then leaves the image empty.
        Bitmap bmp = BitmapFactory.decodeByteArray(imageList.get(position).getTeacherImage(), 0, imageList.get(position).getTeacherImage().length);
        // There is no space before the parenthesis, so a name N with id 7 shows as N(7).
        holder.tvStudentName.setText(imageList.get(position).getTeacherName() + "(" + imageList.get(position).getTeacherId() + ")");
        // Hidden on every bind because the shared row layout carries a second text line and a call
        // button that this list does not show; setting it each time also resets recycled rows.
        holder.tvStudentFather.setVisibility(View.GONE);
        holder.imgStudent.setImageBitmap(bmp);
        holder.imgMakeCall.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }


    /**
     * Looks up the row's views once at creation so binding avoids repeated findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvStudentName, tvStudentFather, tvToatl, tvPresent, tvAbsent;
        private ImageView imgStudent, imgMakeCall;
        private RelativeLayout rowStudent, rowAttendance;

        public ViewHolder(View itemView) {
            super(itemView);
            tvStudentName = itemView.findViewById(R.id.tvStudentName);
            tvStudentFather = itemView.findViewById(R.id.tvStudentFather);
            tvToatl = itemView.findViewById(R.id.attendanceTotal);
            tvPresent = itemView.findViewById(R.id.attendancePresent);
            tvAbsent = itemView.findViewById(R.id.attendanceAbsent);
            imgStudent = itemView.findViewById(R.id.imgStudent);
            imgMakeCall = itemView.findViewById(R.id.imgMakeCall);
            rowStudent = itemView.findViewById(R.id.rowStudent);
            rowAttendance = itemView.findViewById(R.id.rowAttendance);
        }
    }


}
