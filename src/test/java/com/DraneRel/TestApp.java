package com.DraneRel;

import android.app.Application;

import com.squareup.picasso.PicassoProvider;

/** Robolectric creates no manifest providers; Picasso takes its Context from this one. */
public class TestApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        new PicassoProvider().attachInfo(this, null);
    }
}
