/*
 * Shows students whose pictures are stored as image bytes, decoding each into a bitmap at bind
 * time and showing it next to the student's name and id. The shared row layout is reused with the
 * father line and call icon hidden, and there is no filtering or click handling.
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
import com.DraneRel.db.db_model.StudentImageModel;

import java.util.ArrayList;

public class StudentDbImageAdapter extends RecyclerView.Adapter<StudentDbImageAdapter.ViewHolder> {

    private ArrayList<StudentImageModel> imageList;
    private Context mContext;

    public StudentDbImageAdapter(Context mContext, ArrayList<StudentImageModel> imageList) {
        this.imageList = imageList;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_student_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The bytes must not be null, since their length is read. BitmapFactory returns null for
        // bytes it cannot decode, and setImageBitmap then shows no image. Decoding happens on the
        // main thread on every bind.
        Bitmap bmp = BitmapFactory.decodeByteArray(imageList.get(position).getStudentImage(), 0, imageList.get(position).getStudentImage().length);

        // For example, name "Asha" with id 12 reads "Asha (12)".
        holder.tvStudentName.setText(imageList.get(position).getStudentName() + " (" +imageList.get(position).getStudentId() + ")");
        holder.tvStudentFather.setVisibility(View.GONE);
        holder.imgStudent.setImageBitmap(bmp);
        holder.imgMakeCall.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    /**
     * Holds one row's views; this adapter uses only the name, father line, picture and call icon.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvStudentName, tvStudentFather,tvToatl,tvPresent,tvAbsent;
        private ImageView imgStudent,imgMakeCall;
        private RelativeLayout rowStudent,rowAttendance;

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
