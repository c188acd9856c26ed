package com.DraneRel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/**
 * Picking a picture: the intent offers the gallery and, beside it, the camera; the result that
 * comes back to onActivityResult is decoded into a Bitmap.
 */
public class ImagePicker {

    private ImagePicker() {}

    public static Intent getPickImageIntent(Context context) {
        Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Intent chooser = Intent.createChooser(gallery, "Select picture");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        return chooser;
    }

    /**
     * The picked gallery image, or the camera's picture (the small one the camera returns in the
     * result's "data" extra); null when the pick was cancelled or nothing could be read.
     */
    public static Bitmap getImageFromResult(Context context, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) return null;
        Uri uri = data.getData();
        if (uri != null) {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                return null;
            }
        }
        Bundle extras = data.getExtras();
        return extras != null ? (Bitmap) extras.get("data") : null;
    }
}
