/*
 * Builds SplashActivity, then on each pass lets pending work and server replies run, prints the
 * screen's visible texts, logs in when the screen is LoginActivity and a login is set, and builds
 * whichever activity the screen started. The loop ends when a screen starts nothing. Permissions
 * are granted first, before the splash screen asks for them.
 */
package com.DraneRel;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.DraneRel.ui.activities.LoginActivity;
import com.DraneRel.ui.activities.SplashActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: run-app.sh runs it (-Dtest=AppRun) to start the app from SplashActivity against the
 * stand-in school server (school.baseUrl) and print each screen it reaches. With school.login and
 * school.password set it logs in on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        // Granted before any activity is built, so the app's permission checks pass without a
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Stops after five screens, so a chain of screens that keeps starting new ones still ends.
        for (int screen = 0; activity != null && screen < 5; screen++) {
            settle();
            print(activity);
            String login = System.getProperty("school.login", "");
            if (activity instanceof LoginActivity && !login.isEmpty()) {
                ((EditText) activity.findViewById(R.id.etUser)).setText(login);
                ((EditText) activity.findViewById(R.id.etPass)).setText(System.getProperty("school.password", ""));
                activity.findViewById(R.id.btnLogin).performClick();
                settle();
            }
            // The started Intent is taken off the shadow's queue. Its class is loaded by name and
            // built with that same Intent, so the next screen gets its extras.
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = next == null ? null : (Activity) Robolectric
                    .buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
    }

    /** Runs the main looper, delayed posts included, while requests to the server come back. */
    private static void settle() throws InterruptedException {
        // Thirty rounds of three seconds of looper time, about ninety seconds of delayed posts,
        // with fifty milliseconds of real sleep each, about 1.5 s, for replies on other threads to
        // come back.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
            Thread.sleep(50);
        }
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Texts are collected depth-first in view order, with newlines turned into spaces so
            // that each screen prints on one line.
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
