/*
 * Stand-in for com.obsez.android.lib.filechooser.ChooserDialog from the android-file-chooser
 * library, which Maven Central does not serve. Only the builder calls the app makes are here: a
 * dialog that lists the folders and files of the start folder (the external storage root when no
 * start path is given), opens a folder when it is tapped, goes up through "..", and hands a tapped
 * file to the Result listener and closes. The library's own resources are not used: the title and
 * cancel texts and the icons are the ids the caller passes.
 */
package com.obsez.android.lib.filechooser;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obsez.android.lib.filechooser.tool.DirAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChooserDialog {

    public interface Result {
        void onChoosePath(String dir, File dirFile);
    }

    public interface AdapterSetter {
        void apply(DirAdapter adapter);
    }

    private final Context context;
    private File startDir = Environment.getExternalStorageDirectory();
    private int titleRes;
    private int cancelRes;
    private int fileIcon;
    private int folderIcon;
    private AdapterSetter adapterSetter;
    private Result result;
    private AlertDialog dialog;
    private DirAdapter adapter;

    public ChooserDialog(Context context) {
        this.context = context;
    }

    /** A file as start path opens its folder; null keeps the external storage root. */
    public ChooserDialog withStartFile(String startFile) {
        if (startFile != null) {
            File file = new File(startFile);
            startDir = file.isDirectory() ? file : file.getParentFile();
        }
        return this;
    }

    /** okRes is taken for the library's signature: its OK button only picks folders, which no caller asks for. */
    public ChooserDialog withResources(int titleRes, int okRes, int cancelRes) {
        this.titleRes = titleRes;
        this.cancelRes = cancelRes;
        return this;
    }

    /** tryResolveFileTypeAndIcon is not supported: every file gets fileIcon, every folder folderIcon. */
    public ChooserDialog withFileIconsRes(boolean tryResolveFileTypeAndIcon, int fileIcon, int folderIcon) {
        this.fileIcon = fileIcon;
        this.folderIcon = folderIcon;
        return this;
    }

    public ChooserDialog withAdapterSetter(AdapterSetter setter) {
        this.adapterSetter = setter;
        return this;
    }

    public ChooserDialog withChosenListener(Result listener) {
        this.result = listener;
        return this;
    }

    public ChooserDialog build() {
        adapter = new DirAdapter(context, fileIcon, folderIcon);
        if (adapterSetter != null) adapterSetter.apply(adapter);
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = adapter.getItem(position);
                if (file.isDirectory()) {
                    listDir(file);
                } else {
                    dialog.dismiss();
                    if (result != null) result.onChoosePath(file.getAbsolutePath(), file);
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(list);
        if (titleRes != 0) builder.setTitle(titleRes);
        builder.setNegativeButton(cancelRes != 0 ? cancelRes : android.R.string.cancel, null);
        dialog = builder.create();
        listDir(startDir);
        return this;
    }

    public ChooserDialog show() {
        if (dialog == null) build();
        dialog.show();
        return this;
    }

    /** Folders first, then files, each by name; hidden entries are left out. */
    private void listDir(File dir) {
        List<File> entries = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (!f.isHidden()) entries.add(f);
            }
        }
        Collections.sort(entries, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                if (a.isDirectory() != b.isDirectory()) return a.isDirectory() ? -1 : 1;
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        adapter.setEntries(dir.getParentFile(), entries);
    }
}
