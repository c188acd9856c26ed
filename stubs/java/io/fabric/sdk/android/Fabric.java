/*
 * Stand-in for io.fabric.sdk.android.Fabric, which Maven Central does not serve and whose service
 * is gone. The app only calls Fabric.with(context, Crashlytics()) at start-up; nothing is sent
 * anywhere, so the call does nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {
    private Fabric() {}

    public static void with(Context context, Crashlytics... kits) {
    }
}
