/*
 * Binds a list of AllNote entries into RecyclerView rows, each showing a description, a teacher
 * name, a subject and a remote image. The adapter keeps the caller's list by reference and reads
 * it by position on every bind. Row count and content therefore follow whatever the caller puts in
 * that list, once a notify method is called. One click listener from the caller is attached to
 * every row image, and the image URL stored as that view's tag lets it tell rows apart.
 */
package com.DraneRel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.DraneRel.model_new.notes.AllNote;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class NotesListAdapter extends RecyclerView.Adapter<NotesListAdapter.ViewHolder> {

    private Context context;
    private ArrayList<AllNote> noteList;
    private View.OnClickListener listener;

    /**
     * The list is kept by reference, not copied. It must be non-null, because getItemCount reads
     * its size directly.
     */
    public NotesListAdapter(Context context, ArrayList<AllNote> noteList, View.OnClickListener listener) {
        this.noteList = noteList;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_note_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvNoteDescription.setText(noteList.get(position).getDescription());
        holder.tvCreatedBy.setText("Created By : " + noteList.get(position).getTeacherName());
        holder.tvSubject.setText("Subject : " + noteList.get(position).getSubject());

        // The listener's onClick receives only the view, so the image URL travels in the tag.
        holder.imgNote.setTag(noteList.get(position).getImages());
        holder.imgNote.setOnClickListener(listener);
        // Both caches are bypassed, so every bind, including scrolling a row back into view, loads
        // the image again with the placeholder shown meanwhile.
        Picasso.get()
                .load(noteList.get(position).getImages())
                .placeholder(R.drawable.placeholder_image)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(holder.imgNote);

        Log.e("Dev_notesImg",noteList.get(position).getImages());
    }

    @Override
    public int getItemCount() {
        return noteList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvNoteDescription;
        private TextView tvCreatedBy;
        private TextView tvSubject;
        private ImageView imgNote;

        public ViewHolder(View itemView) {
            super(itemView);
            tvNoteDescription = (TextView) itemView.findViewById(R.id.tvNoteDescription);
            tvCreatedBy = (TextView) itemView.findViewById(R.id.tvCreatedBy);
            tvSubject = (TextView) itemView.findViewById(R.id.tvSubject);
            imgNote = itemView.findViewById(R.id.imgNote);
        }
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string and returns only its day, month and year as
     * "dd-MM-yyyy". The English locale keeps parsing independent of the device language.
     */
    private String formattedDate(String inputDate) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Date date = null;
        try {
            date = df.parse(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputFormat.format(date);
    }
}
