/*
 * Stand-in for com.crashlytics.android.Crashlytics (Fabric Crashlytics), which Maven Central does
 * not serve and whose crash-report service is gone. The app only creates one to pass to
 * Fabric.with, so it is an empty kit.
 */
package com.crashlytics.android;

public class Crashlytics {
}
