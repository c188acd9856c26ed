/*
 * Turns a picker Uri into a file path by its kind. A documents-provider Uri is handled by its
 * authority, using its document id split at ":"; any other content Uri is queried for its _data
 * column; a file Uri gives its own path. dataColumn is the query step shared by the downloads,
 * media and plain content cases.
 */
package com.DraneRel.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * The file-system path behind a Uri returned by a picker: a document of the external storage,
 * downloads or media providers, any other content Uri that exposes the _data column, or a file
 * Uri. null when the provider gives no path.
 */
public class FilePath {

    public String getPath(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // The part before the first colon is the volume or media type and the rest is the id,
            // e.g. "image:42" gives ["image", "42"] and "primary:DCIM/a.jpg" gives ["primary",
            // "DCIM/a.jpg"].
            String[] split = docId.split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    if ("primary".equalsIgnoreCase(split[0])) {
                        // An id of just "primary" has no second part, so the result is the storage
                        // root followed by "/".
                        return Environment.getExternalStorageDirectory() + "/" + (split.length > 1 ? split[1] : "");
                    }
                    return null;
                case "com.android.providers.downloads.documents":
                    // Drops the four characters of "raw:", so "raw:/storage/x.pdf" gives
                    // "/storage/x.pdf".
                    if (docId.startsWith("raw:")) return docId.substring(4);
                    Uri download;
                    try {
                        // The whole id must be a number, the row id appended to the public
                        // downloads Uri; anything else gives null.
                        download = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    } catch (NumberFormatException e) {
                        return null;
                    }
                    return dataColumn(context, download, null, null);
                case "com.android.providers.media.documents":
                    Uri media;
                    if ("image".equals(split[0])) media = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    else if ("video".equals(split[0])) media = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    else if ("audio".equals(split[0])) media = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    else media = MediaStore.Files.getContentUri("external");
                    // The type picks the media table, and any other type falls back to the files
                    // table; the second part of the id selects the row.
                    return dataColumn(context, media, "_id=?", new String[]{split[1]});
                default:
                    return null;
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) return dataColumn(context, uri, null, null);
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        return null;
    }

    private static String dataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Only the first row's _data value is read. A null cursor gives null, and
        // try-with-resources closes the cursor on every path.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        }
        return null;
    }
}
