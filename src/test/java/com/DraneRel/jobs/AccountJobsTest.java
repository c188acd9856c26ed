/*
 * Robolectric tests drive the account and help screens against the mock server that ServerTestBase
 * provides. Each test puts a canned JSON reply into replies under the endpoint's path, logs in or
 * starts a screen, and clicks views. It then checks the request the server recorded and what the
 * screen did next: toasts, dialogs, started intents and stored preferences. The password and PIN
 * screens share one OTP flow, so getOtp and submit serve both, and getOtp has to run first because
 * the OTP in its reply is the one submit must type. Preferences written through app are read by
 * every SplashActivity started later in the test, which is how the PIN-on-startup tests steer
 * where the splash goes.
 */
package com.DraneRel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.DraneRel.R;
import com.DraneRel.ServerTestBase;
import com.DraneRel.ui.StartupPinActivity;
import com.DraneRel.ui.activities.AboutUsActivity;
import com.DraneRel.ui.activities.ContactUsActivity;
import com.DraneRel.ui.activities.GuidelineActivity;
import com.DraneRel.ui.activities.GuidelineDetailActivity;
import com.DraneRel.ui.activities.LoginActivity;
import com.DraneRel.ui.activities.MainActivity;
import com.DraneRel.ui.activities.PasswordActivity;
import com.DraneRel.ui.activities.SplashActivity;
import com.DraneRel.ui.activities.VerifyPinActivity;
import com.DraneRel.ui.activities.teacher.HelpTabActivity;
import com.DraneRel.ui.fragments.help.RateUsFragment;
import com.DraneRel.ui.fragments.help.ReportAnIssueFragment;
import com.DraneRel.ui.fragments.help.SendFeedbackFragment;
import com.DraneRel.utils.AppPreference;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The password with an OTP, the startup PIN, changing the PIN, PIN on startup, about us,
 * contact us, guidelines, reporting an issue, feedback and rating the app.
 */
public class AccountJobsTest extends ServerTestBase {
    /**
     * The Robolectric application context; AppPreference values written through it are the ones
     * later activities in the same test read, so a preference set here before start(...) changes
     * how those screens behave.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Canned OTP reply: its otp value 4321 is what the screens accept in submit, and its Teacher
     * login type matches the Login_Type the later create requests are expected to carry.
     */
    private static final String OTP_REPLY = "{\"status\":true,\"msg\":\"OTP sent to your mobile number\","
            + "\"login_type\":\"Teacher\",\"mobile_number\":\"9000000201\",\"otp\":\"4321\"}";

    /**
     * setText replaces the whole field, so typing into the same field again in a later step
     * overwrites the earlier value rather than appending to it.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Asks for the OTP of T01's mobile number on a PasswordActivity or StartupPinActivity. */
    private void getOtp(Activity screen) throws Exception {
        // The reply goes in before the click, because the click itself sends the OTP request that
        // the server answers.
        replies.put("Generate_Forgot_Password.php", OTP_REPLY);
        type(screen, R.id.etMob, "9000000201");
        screen.findViewById(R.id.btnGenOTP).performClick();
        // request returns what the server recorded for that endpoint; the body shows the click
        // sends only the mobile number, form-encoded.
        assertEquals("Mobile_Number=9000000201", request("Generate_Forgot_Password.php").getBody().readUtf8());
        // The create-password area only appears once the server's reply has been handled, so the
        // test polls instead of checking straight after the click.
        waitFor(() -> screen.findViewById(R.id.layoutCreatePass).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.layoutGenOTP).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvResend).getVisibility());
    }

    /**
     * Fills OTP, new value and confirmation, then presses submit; both the password and the PIN
     * screen use these same field ids, so one helper covers both.
     */
    private void submit(Activity screen, String otp, String value, String confirm) {
        type(screen, R.id.etOTP, otp);
        type(screen, R.id.etNewPass, value);
        type(screen, R.id.etConfirmPass, confirm);
        screen.findViewById(R.id.btnSubmitPass).performClick();
    }

    /**
     * Null when no dialog has been shown yet; otherwise the message of the most recent dialog,
     * which can still be a progress dialog rather than the alert a test waits for.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Starts the splash, waits until it has started some activity, and returns that activity's
     * short class name, for example ".ui.activities.MainActivity"; the started intent is consumed.
     */
    private String routeFromSplash() throws Exception {
        Activity splash = start(SplashActivity.class, null);
        // peek leaves the intent queued so the next line can still take it with
        // getNextStartedActivity.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity().getComponent().getShortClassName();
    }

    /**
     * Consumes the next intent this activity started and gives its short class name, or null when
     * nothing was started.
     */
    private String startedClass(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    @Test
    public void passwordIsChangedWithTheServersOtp() throws Exception {
        Activity main = logIn("T01", "teach1");
        main.findViewById(R.id.nav_tv_ChangePassword).performClick();
        Activity screen = next(main);
        assertTrue(screen instanceof PasswordActivity);
        getOtp(screen);
        replies.put("Create_Password.php", "{\"status\":true,\"msg\":\"Password changed successfully\"}");
        submit(screen, "4321", "newpass", "newpass");
        // The body carries the typed mobile number, the Teacher login type and the new password;
        // neither the OTP nor the confirmation is sent, both are checked on the device.
        assertEquals("Mobile_Number=9000000201&Login_Type=Teacher&Password=newpass",
                request("Create_Password.php").getBody().readUtf8());
        // The screen finishes only after the success reply is handled, hence the wait before
        // asserting.
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("Password changed successfully", toastText());
    }

    @Test
    public void passwordScreenChecksMobileOtpAndPasswords() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.tvCreatePass).performClick();
        Activity screen = next(login);
        assertTrue(screen instanceof PasswordActivity);
        // Five digits is refused on the device: the request count stays zero, whereas the
        // ten-digit numbers used afterwards do reach the server.
        type(screen, R.id.etMob, "90000");
        screen.findViewById(R.id.btnGenOTP).performClick();
        assertEquals("Please enter a valid Mobile Number.", toastText());
        assertEquals(0, server.getRequestCount());

        replies.put("Generate_Forgot_Password.php", "{\"status\":false,\"msg\":\"Mobile number is not registered\"}");
        type(screen, R.id.etMob, "9000000999");
        screen.findViewById(R.id.btnGenOTP).performClick();
        request("Generate_Forgot_Password.php");
        waitFor(() -> "Mobile number is not registered".equals(dialogMessage()));  // the progress dialog comes first
        assertEquals("Mobile number is not registered", dialogMessage());
        // A false status only shows the server's message; the create-password area stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.layoutCreatePass).getVisibility());

        getOtp(screen);
        // 1111 differs from the 4321 in the reply, so it is refused; the checks run OTP first,
        // then empty value, then mismatch, and none of them sends anything, leaving just the two
        // OTP requests counted.
        submit(screen, "1111", "newpass", "newpass");
        assertEquals("Enter a valid OTP.", toastText());
        submit(screen, "4321", "", "");
        assertEquals("New Password field must not be empty.", toastText());
        submit(screen, "4321", "newpass", "other");
        assertEquals("Both password field should be same.", toastText());
        assertEquals(2, server.getRequestCount());

        // A false status from Create_Password shows the server's message as a toast and keeps the
        // screen open.
        replies.put("Create_Password.php", "{\"status\":false,\"msg\":\"Password not changed\"}");
        submit(screen, "4321", "newpass", "newpass");
        request("Create_Password.php");
        waitFor(() -> "Password not changed".equals(toastText()));
        assertEquals("Password not changed", toastText());
        assertFalse(screen.isFinishing());
    }

    /**
     * Stores a logged-in user with PIN on startup and the given PIN before the splash starts, so
     * the splash routes to the PIN screen; the activity it started is returned.
     */
    private Activity verifyPinFromStart(String pin) throws Exception {
        AppPreference.setBooleanPreference(app, "isLogin", true);
        AppPreference.setBooleanPreference(app, "isPinEnable", true);
        AppPreference.setStringPreference(app, "userPin", pin);
        Activity splash = start(SplashActivity.class, null);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return next(splash);
    }

    /**
     * Puts the PIN into the pin view and presses the check image, the same two steps a user takes.
     */
    private static void enterPin(Activity verify, String pin) {
        ((EditText) verify.findViewById(R.id.pin_view)).setText(pin);
        verify.findViewById(R.id.imgPin).performClick();
    }

    @Test
    public void theRightStartupPinOpensMain() throws Exception {
        Activity verify = verifyPinFromStart("3333");
        assertTrue(verify instanceof VerifyPinActivity);
        enterPin(verify, "3333");
        Intent intent = shadowOf(verify).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // With FLAG_ACTIVITY_CLEAR_TASK, starting main clears the task, so the PIN screen and the
        // splash are not left underneath it.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(verify.isFinishing());
    }

    @Test
    public void aShortOrWrongPinIsRefused() throws Exception {
        Activity verify = verifyPinFromStart("3333");
        // An empty PIN and the three-digit 333 both get the "valid PIN No." toast, while the
        // four-digit wrong 4444 gets "a valid PIN No.": the length check comes before the
        // comparison with the stored PIN.
        verify.findViewById(R.id.imgPin).performClick();
        assertEquals("Please enter valid PIN No.", toastText());
        enterPin(verify, "333");
        assertEquals("Please enter valid PIN No.", toastText());
        enterPin(verify, "4444");
        assertEquals("Please enter a valid PIN No.", toastText());
        assertNull(shadowOf(verify).getNextStartedActivity());
        assertFalse(verify.isFinishing());
    }

    @Test
    public void pinIsChangedWithAnOtpAndThenUnlocksTheApp() throws Exception {
        Activity main = logIn("T01", "teach1");
        // After logging in as T01 the stored PIN is 3333, taken from the login.
        assertEquals("3333", AppPreference.getStringPreference(app, "userPin"));
        main.findViewById(R.id.nav_tv_ChangePin).performClick();
        Activity screen = next(main);
        assertTrue(screen instanceof StartupPinActivity);
        getOtp(screen);
        replies.put("Create_Pin.php", "{\"status\":true,\"msg\":\"PIN changed successfully\"}");
        submit(screen, "4321", "7777", "7777");
        // The PIN request has the same shape as the password one, with User_Pin in place of
        // Password.
        assertEquals("Mobile_Number=9000000201&Login_Type=Teacher&User_Pin=7777",
                request("Create_Pin.php").getBody().readUtf8());
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        // The stored PIN is replaced with 7777 only once the server has accepted it.
        assertEquals("7777", AppPreference.getStringPreference(app, "userPin"));
        assertEquals("PIN changed successfully", toastText());

        // Sets PIN on startup again so the next splash goes to the PIN screen, where the new PIN
        // is tried.
        AppPreference.setBooleanPreference(app, "isPinEnable", true);
        Activity splash = start(SplashActivity.class, null);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity verify = next(splash);
        enterPin(verify, "7777");
        assertEquals(".ui.activities.MainActivity", startedClass(verify));
    }

    @Test
    public void forgotPinChecksOtpAndPins() throws Exception {
        Activity verify = verifyPinFromStart("3333");
        verify.findViewById(R.id.tvForgotPin).performClick();
        Activity screen = next(verify);
        assertTrue(screen instanceof StartupPinActivity);
        // Forgot PIN opens on top of the PIN screen without finishing it.
        assertFalse(verify.isFinishing());
        type(screen, R.id.etMob, "900");
        screen.findViewById(R.id.btnGenOTP).performClick();
        assertEquals("Please enter a valid Mobile Number.", toastText());
        assertEquals(0, server.getRequestCount());

        getOtp(screen);
        submit(screen, "0000", "7777", "7777");
        assertEquals("Enter a valid OTP.", toastText());
        submit(screen, "4321", "", "");
        assertEquals("New PIN field must not be empty.", toastText());
        submit(screen, "4321", "7777", "7778");
        assertEquals("Both PIN should be same.", toastText());
        // Only the OTP request was sent; none of the refused submissions reached Create_Pin, so
        // the stored PIN is still 3333.
        assertEquals(1, server.getRequestCount());
        assertEquals("3333", AppPreference.getStringPreference(app, "userPin"));
    }

    /**
     * The drawer entry opens the PIN-on-startup dialog, which is the latest dialog right after the
     * click.
     */
    private Dialog openEnablePin(Activity main) {
        main.findViewById(R.id.nav_tv_EnablePin).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void pinOnStartupIsTurnedOnAndOff() throws Exception {
        Activity main = logIn("T01", "teach1");
        Dialog dialog = openEnablePin(main);
        // A fresh login starts with Disabled checked; the second opening below finds Enable
        // checked, so the dialog reflects the stored setting.
        assertTrue(((RadioButton) dialog.findViewById(R.id.rbDisable)).isChecked());
        ((RadioButton) dialog.findViewById(R.id.rbEnable)).setChecked(true);
        dialog.findViewById(R.id.btnEnablePin).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("PIN on Startup is enabled.", toastText());
        // The splash route proves the setting was stored: PIN screen when enabled, main when
        // disabled.
        assertEquals(".ui.activities.VerifyPinActivity", routeFromSplash());

        dialog = openEnablePin(main);
        assertTrue(((RadioButton) dialog.findViewById(R.id.rbEnable)).isChecked());
        ((RadioButton) dialog.findViewById(R.id.rbDisable)).setChecked(true);
        dialog.findViewById(R.id.btnEnablePin).performClick();
        assertEquals("PIN on Startup is disabled.", toastText());
        assertEquals(".ui.activities.MainActivity", routeFromSplash());
    }

    @Test
    public void aboutUsListsTheServersEntriesAndTheDeveloperLinkOpens() throws Exception {
        Activity main = logIn("T01", "teach1");
        replies.put("About.php", "{\"status\":true,\"msg\":\"About us\",\"Aboutus\":["
                + "{\"Title\":\"Our School\",\"About_us\":\"Two branches, GV and HM.\"}]}");
        main.findViewById(R.id.nav_tv_About).performClick();
        Activity about = next(main);
        assertTrue(about instanceof AboutUsActivity);
        RecordedRequest sent = request("About.php");
        // About us is a plain GET with no parameters.
        assertEquals("GET", sent.getMethod());
        waitFor(() -> findText(about.findViewById(R.id.rvAboutUs), "Our School") != null);
        assertNotNull(findText(about.findViewById(R.id.rvAboutUs), "Our School"));
        assertNotNull(findText(about.findViewById(R.id.rvAboutUs), "Two branches, GV and HM."));

        // The developer link lives in main's drawer, not on the about screen, and opens as a VIEW
        // intent.
        main.findViewById(R.id.navNatraj).performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://developer.example", browser.getDataString());
    }

    @Test
    public void aboutUsShowsTheServersMessageOrNoNetwork() throws Exception {
        replies.put("About.php", "{\"status\":false,\"msg\":\"No data found\"}");
        start(AboutUsActivity.class, null);
        request("About.php");
        waitFor(() -> "No data found".equals(toastText()));
        assertEquals("No data found", toastText());

        // With no active network the about screen shows a no-network dialog and sends nothing, so
        // the count stays at the one request of the first start.
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        start(AboutUsActivity.class, null);
        assertEquals("No Internate", dialogMessage());
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void contactUsShowsTheSchoolAndOpensItsLinks() throws Exception {
        Activity main = logIn("T01", "teach1");
        replies.put("Contacts_Us.php", "{\"status\":true,\"msg\":\"Contact us\",\"Contact_Us\":{"
                + "\"Address\":\"1 Green Road\",\"School_Phone_No\":\"0755-2000100\",\"Email\":\"office@school.example\","
                + "\"Web_Site\":\"https://www.school.example\",\"Facebook\":\"https://facebook.example/gf\","
                + "\"Instagram\":\"\",\"Blog\":\"\",\"You_Tube\":\"\",\"Google\":\"\",\"Thunder\":\"\",\"Twitter\":\"\"}}");
        main.findViewById(R.id.nav_tv_ContactUs).performClick();
        Activity contact = next(main);
        assertTrue(contact instanceof ContactUsActivity);
        assertEquals("GET", request("Contacts_Us.php").getMethod());
        // Waits on the address; phone and email are then expected to be filled as well.
        waitFor(() -> "1 Green Road".contentEquals(((TextView) contact.findViewById(R.id.tvAddress)).getText()));
        assertEquals("0755-2000100", ((TextView) contact.findViewById(R.id.tvPhone)).getText().toString());
        assertEquals("office@school.example", ((TextView) contact.findViewById(R.id.tvEmail)).getText().toString());

        contact.findViewById(R.id.tvPhone).performClick();
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0755-2000100", dial.getDataString());
        contact.findViewById(R.id.tvWebsite).performClick();
        assertEquals("https://www.school.example", shadowOf(contact).getNextStartedActivity().getDataString());
        contact.findViewById(R.id.ivFB).performClick();
        assertEquals("https://facebook.example/gf", shadowOf(contact).getNextStartedActivity().getDataString());
        // An empty Instagram value gives an "in process" dialog instead of a browser intent.
        contact.findViewById(R.id.ivInsta).performClick();
        assertEquals("(Instagram)Currently in process...", dialogMessage());
        assertNull(shadowOf(contact).getNextStartedActivity());
    }

    @Test
    public void guidelinesOfTheRoleListThenOpenOne() throws Exception {
        Activity main = logIn("T01", "teach1");
        replies.put("Guideline.php", "{\"status\":true,\"msg\":\"Guidelines\",\"All_Guideline\":["
                + "{\"Topics\":\"Attendance\",\"Details\":\"Take attendance in the first period.\"}]}");
        main.findViewById(R.id.nav_tv_Guideline).performClick();
        Activity list = next(main);
        assertTrue(list instanceof GuidelineActivity);
        // A teacher asks with Type=TEACHER; the student test below gets Type=STUDENT for the same
        // endpoint.
        assertEquals("/Api/Guideline.php?Type=TEACHER", request("Guideline.php").getPath());
        waitFor(() -> findText(list.findViewById(R.id.rvNotice), "Attendance") != null);
        TextView row = findText(list.findViewById(R.id.rvNotice), "Attendance");
        // The click handler sits on the row container with id layoutMessage, not on the title
        // text, so this climbs the parents from the text until it reaches that container.
        for (View v = row; ; v = (View) v.getParent()) {
            if (v.getId() == R.id.layoutMessage) { v.performClick(); break; }
        }
        Activity detail = next(list);
        assertTrue(detail instanceof GuidelineDetailActivity);
        assertEquals("Attendance", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Take attendance in the first period.",
                ((TextView) detail.findViewById(R.id.tvDetail)).getText().toString());
    }

    @Test
    public void aStudentAsksForStudentGuidelinesAndSeesTheServersMessage() throws Exception {
        Activity main = logIn("S1001", "pass1");
        replies.put("Guideline.php", "{\"status\":false,\"msg\":\"No guideline found\",\"All_Guideline\":[]}");
        main.findViewById(R.id.nav_tv_Guideline).performClick();
        Activity list = next(main);
        assertEquals("/Api/Guideline.php?Type=STUDENT", request("Guideline.php").getPath());
        waitFor(() -> "No guideline found".equals(toastText()));
        assertEquals("No guideline found", toastText());
        // A false status leaves the list without any adapter.
        assertNull(((android.support.v7.widget.RecyclerView) list.findViewById(R.id.rvNotice)).getAdapter());
    }

    /** Opens Help from the drawer with the issue and feedback lists answered. */
    private Activity openHelp(Activity main) throws Exception {
        // Issue ids 1 and 3 are not positions, so the report body shows whether ids or positions
        // are sent.
        replies.put("Report_An_Issue.php", "{\"status\":true,\"msg\":\"Issues\",\"All_Issues\":["
                + "{\"Issue_id\":\"1\",\"Issues\":\"App is slow\"},{\"Issue_id\":\"3\",\"Issues\":\"Login problem\"}]}");
        replies.put("Feedback.php", "{\"status\":true,\"msg\":\"Feedback\",\"All_Feedback\":["
                + "{\"Feed_id\":\"1\",\"Feedback_Name\":\"Easy to use\"},{\"Feed_id\":\"2\",\"Feedback_Name\":\"Good design\"}]}");
        main.findViewById(R.id.nav_tv_Help).performClick();
        Activity help = next(main);
        assertTrue(help instanceof HelpTabActivity);
        return help;
    }

    /**
     * Returns the root view of the first attached fragment of this class, or fails the test when
     * none is attached.
     */
    private static View tab(Activity help, Class<? extends Fragment> cls) {
        for (Fragment f : ((AppCompatActivity) help).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Ticks the check box of the row showing this text. */
    private static void tick(View list, String text) {
        // Runs pending main-thread work so the rows are laid out; the check box is found through
        // the text's parent, being in the same row.
        shadowOf(Looper.getMainLooper()).idle();
        ((View) findText(list, text).getParent()).findViewById(R.id.cbSelect).performClick();
    }

    @Test
    public void anIssueIsReportedFromHelp() throws Exception {
        Activity main = logIn("T01", "teach1");
        Activity help = openHelp(main);
        View issues = tab(help, ReportAnIssueFragment.class);
        assertEquals("GET", request("Report_An_Issue.php").getMethod());
        // The submit button becomes visible only after the issue list has loaded.
        waitFor(() -> issues.findViewById(R.id.btnSubmitIssue).getVisibility() == View.VISIBLE);
        issues.findViewById(R.id.btnSubmitIssue).performClick();
        // Submitting with nothing ticked is refused before any request.
        assertEquals("Please select at least one issue", toastText());

        replies.put("App_Feedback_Issue.php", "{\"status\":true,\"msg\":\"Issue reported successfully\"}");
        tick(issues.findViewById(R.id.rvIssue), "Login problem");
        issues.findViewById(R.id.btnSubmitIssue).performClick();
        // The JSON body lists only the ticked row, by its id 3, along with the login id and user
        // type.
        assertEquals("{\"login_id\":\"T01\",\"user_type\":\"Teacher\",\"issues\":[{\"issue_id\":\"3\"}]}",
                request("App_Feedback_Issue.php").getBody().readUtf8());
        waitFor(help::isFinishing);
        assertEquals("Issue reported successfully", toastText());
        // After a success Help finishes and starts main.
        assertEquals(".ui.activities.MainActivity", startedClass(help));
    }

    @Test
    public void feedbackIsSentFromHelp() throws Exception {
        Activity main = logIn("S1001", "pass1");
        Activity help = openHelp(main);
        View feedback = tab(help, SendFeedbackFragment.class);
        assertEquals("GET", request("Feedback.php").getMethod());
        waitFor(() -> feedback.findViewById(R.id.etMessage).getVisibility() == View.VISIBLE);
        replies.put("App_Feedback.php", "{\"status\":true,\"msg\":\"Thank you for your feedback\"}");
        tick(feedback.findViewById(R.id.rvFeedback), "Good design");
        ((EditText) feedback.findViewById(R.id.etMessage)).setText(" Nice app ");
        feedback.findViewById(R.id.btnSubmitFeedback).performClick();
        // For the student login the login_id sent is 1, not the scholar number, and the message is
        // trimmed of its surrounding spaces.
        assertEquals("{\"login_id\":\"1\",\"user_type\":\"Student\",\"Body\":\"Nice app\",\"Feedback\":[{\"Feedback_id\":\"2\"}]}",
                request("App_Feedback.php").getBody().readUtf8());
        waitFor(help::isFinishing);
        assertEquals("Thank you for your feedback", toastText());
        assertEquals(".ui.activities.MainActivity", startedClass(help));
    }

    @Test
    public void feedbackNeedsAMessageAndAnOption() throws Exception {
        Activity main = logIn("T01", "teach1");
        Activity help = openHelp(main);
        View feedback = tab(help, SendFeedbackFragment.class);
        request("Feedback.php");
        waitFor(() -> feedback.findViewById(R.id.etMessage).getVisibility() == View.VISIBLE);
        ((EditText) feedback.findViewById(R.id.etMessage)).setText("   ");
        feedback.findViewById(R.id.btnSubmitFeedback).performClick();
        assertEquals("Please enter a feedback message.", toastText());
        ((EditText) feedback.findViewById(R.id.etMessage)).setText("Nice app");
        feedback.findViewById(R.id.btnSubmitFeedback).performClick();
        assertEquals("Please select at least one feedback option", toastText());
        assertFalse(help.isFinishing());
    }

    @Test
    public void rateUsOpensThePlayStoreListing() throws Exception {
        Activity main = logIn("T01", "teach1");
        Activity help = openHelp(main);
        tab(help, RateUsFragment.class).findViewById(R.id.btnPlayStore).performClick();
        Intent store = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The Play Store details address is built from the app's own package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());
    }
}
