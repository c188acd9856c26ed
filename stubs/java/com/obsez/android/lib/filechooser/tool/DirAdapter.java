/*
 * Stand-in for com.obsez.android.lib.filechooser.tool.DirAdapter from the android-file-chooser
 * library, which Maven Central does not serve. The app only receives it in
 * ChooserDialog.AdapterSetter.apply; here it is the list adapter of ChooserDialog's stand-in: one
 * row per File, named by the file (".." for the way up), with the folder or file icon the caller
 * gave.
 */
package com.obsez.android.lib.filechooser.tool;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.List;

public class DirAdapter extends ArrayAdapter<File> {
    private final int fileIcon;
    private final int folderIcon;
    private File up;

    public DirAdapter(Context context, int fileIcon, int folderIcon) {
        super(context, android.R.layout.simple_list_item_1);
        this.fileIcon = fileIcon;
        this.folderIcon = folderIcon;
    }

    /** Replaces the rows: up (shown as "..", may be null) first, then the entries. */
    public void setEntries(File up, List<File> entries) {
        this.up = up;
        setNotifyOnChange(false);
        clear();
        if (up != null) add(up);
        addAll(entries);
        notifyDataSetChanged();
    }

    /** Whether the row is the way up to the parent folder. */
    public boolean isUp(int position) {
        return up != null && position == 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        File file = getItem(position);
        row.setText(isUp(position) ? ".." : file.getName());
        int icon = file.isDirectory() ? folderIcon : fileIcon;
        row.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        row.setCompoundDrawablePadding(icon != 0 ? (int) (8 * row.getResources().getDisplayMetrics().density) : 0);
        return row;
    }
}
