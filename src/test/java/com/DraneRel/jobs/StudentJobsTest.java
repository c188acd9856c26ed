/*
 * Exercises the student's screens as user S1001 against the mock server of ServerTestBase. Each
 * test sets canned replies, reaches a screen through its dashboard tile and then checks the
 * request that was sent and the views, toasts, dialogs, stored preferences or started intents that
 * follow. The helpers wrap Robolectric's manual looper: every click, page change or tile opening
 * is followed by idling the main looper, so that posted work and fragment transactions finish
 * before assertions run. The sports tests share one set of replies through `sports`. Their rows
 * are found through `box`, which scrolls each RecyclerView position into view so that its holder
 * is bound.
 */
package com.DraneRel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.DraneRel.R;
import com.DraneRel.ServerTestBase;
import com.DraneRel.ui.activities.student.EditStudentProfileStudentActivity;
import com.DraneRel.ui.activities.student.StudentComplainsActivity;
import com.DraneRel.ui.activities.student.StudentIdCardActivity;
import com.DraneRel.ui.activities.student.StudentProfileTabActivity;
import com.DraneRel.ui.fragments.ImageFragment;
import com.DraneRel.ui.full_screen_image.FullScreenImageFragment;
import com.DraneRel.utils.AppPreference;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Student jobs, each from its tile on the student dashboard of S1001 (Asha Verma, Stu_id 1). */
public class StudentJobsTest extends ServerTestBase {

    /**
     * Idles one second of looper time after opening the screen, so that delayed posts run before
     * the test inspects it.
     */
    private Activity tile(String label) throws Exception {
        Activity main = logIn("S1001", "pass1");
        clickTile(main, label);
        Activity next = next(main);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        return next;
    }

    /**
     * The decor view holds the content view together with the toolbar and fragments, so text
     * searches cover the whole window.
     */
    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Passes the searched text as the assertion message, so a timeout names what was missing.
     */
    private static void waitForText(Activity activity, String text) throws InterruptedException {
        waitFor(() -> findText(root(activity), text) != null);
        assertNotNull(text, findText(root(activity), text));
    }

    /**
     * Idling after performClick lets dialogs, fragment commits and started work settle before the
     * caller looks.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The checkbox of the event's row (row_school_sport) on the page of the given fragment class. */
    private static CheckBox box(Activity activity, Class<?> page, String eventName) {
        // Looks only at fragments of the given class. On a tournament page rvTournament is found;
        // otherwise it falls back to rvSchoolSport.
        for (Fragment fragment : ((AppCompatActivity) activity).getSupportFragmentManager().getFragments()) {
            if (!page.isInstance(fragment)) continue;
            RecyclerView list = fragment.getView().findViewById(R.id.rvTournament);
            if (list == null) list = fragment.getView().findViewById(R.id.rvSchoolSport);
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                // A RecyclerView binds holders only for visible positions, so each row is scrolled
                // to and the looper idled before its holder is asked for. Off-screen rows give
                // null and are skipped.
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
                if (row != null && findText(row.itemView, eventName) != null) return row.itemView.findViewById(R.id.cbSport);
            }
        }
        // Reached when no page of that class has a row with this text.
        throw new AssertionError("no event " + eventName);
    }

    private static void tick(Activity activity, String eventName) {
        // Chooses the page from the fixture names: names containing "Cup" or "Chess" are
        // tournaments, and every other name is looked up on the school-sport page.
        click(box(activity, eventName.contains("Cup") || eventName.contains("Chess")
                ? com.DraneRel.ui.fragments.SchoolTournamentFragment.class : com.DraneRel.ui.fragments.SchoolSportFragment.class, eventName));
    }

    private static TextView inDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null when no dialog was shown or the latest one has been dismissed, so callers can
        // assert that a dialog is absent.
        return dialog == null || !dialog.isShowing() ? null : findText(dialog.getWindow().getDecorView(), text);
    }

    // ---- my attendance for a month ----

    private static String attendanceMonth() {
        // Uses the default locale, unlike the calendar tests, because the expected text must match
        // the month names in the screen's spinner.
        return new SimpleDateFormat("MMM-yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime());
    }

    @Test
    public void attendanceShowsTheDaysOfTheCurrentMonth() throws Exception {
        replies.put("Student/Single_Student_Attendance.php", "{\"status\":true,\"msg\":\"Attendance\",\"Student_Attendance\":["
                + "{\"Attendance_Date\":\"01 Dec 2026\",\"Attendance_Status\":\"P\"},"
                + "{\"Attendance_Date\":\"02 Dec 2026\",\"Attendance_Status\":\"L\"}]}");
        Activity attendance = tile("My Attendance");
        String month = attendanceMonth();
        // The student is identified by Stu_id 1, not by the scholar number, and the first request
        // is for the current month.
        assertEquals("Student_id=1&Month_Name=" + month, body(request("Student/Single_Student_Attendance.php")));
        waitForText(attendance, "02 Dec");
        assertNotNull(findText(root(attendance), "01 Dec"));
        // Status "L" is displayed as "On Leave.".
        assertNotNull(findText(root(attendance), "On Leave."));
        assertEquals(month, ((Spinner) attendance.findViewById(R.id.spnMerchant)).getSelectedItem());
    }

    @Test
    public void attendanceSendsFebruaryAsTheMonthNameAndEmptiesOnAnError() throws Exception {
        replies.put("Student/Single_Student_Attendance.php", "{\"status\":true,\"msg\":\"Attendance\",\"Student_Attendance\":["
                + "{\"Attendance_Date\":\"01 Dec 2026\",\"Attendance_Status\":\"A\"}]}");
        Activity attendance = tile("My Attendance");
        request("Student/Single_Student_Attendance.php");
        // Status "A" is displayed as "Absent.".
        waitForText(attendance, "Absent.");
        // Gives the replies to the screen's first requests time to arrive, so that a late first
        // answer cannot refill the list after the error reply below.
        for (int i = 0; i < 10; i++) {  // the answers to the screen's first requests are all in
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        replies.put("Student/Single_Student_Attendance.php", "{\"status\":false,\"msg\":\"No attendance found\",\"Student_Attendance\":[]}");
        ((Spinner) attendance.findViewById(R.id.spnMerchant)).setSelection(10);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Calendar now = Calendar.getInstance();
        // The expected February belongs to the next year when the current month is April or later,
        // and to this year otherwise. From June, for example, the year is the current one plus
        // one; in January it is the current one.
        int year = now.get(Calendar.YEAR) + (now.get(Calendar.MONTH) >= Calendar.APRIL ? 1 : 0);
        String sent;
        // Skips any further request for the current month, which the spinner may send again, until
        // the one for February arrives.
        do sent = body(request("Student/Single_Student_Attendance.php")); while (sent.endsWith(attendanceMonth()));
        assertEquals("Student_id=1&Month_Name=Feb-" + year, sent);
        waitFor(() -> "No attendance found".equals(toastText()));
        assertEquals("No attendance found", toastText());
        // A false status shows the msg as a toast and leaves the attendance list with no rows.
        assertEquals(0, ((RecyclerView) attendance.findViewById(R.id.rvAttendanceMonth)).getAdapter().getItemCount());
    }

    // ---- my profile and documents, my ID card, edit my profile ----

    private Activity profile() throws Exception {
        Activity profile = tile("Profile");
        assertTrue(profile instanceof StudentProfileTabActivity);
        shadowOf(Looper.getMainLooper()).idle();
        return profile;
    }

    /**
     * Takes the last fragment in the manager's list, which is the one most recently added here. It
     * expects at least one fragment to exist.
     */
    private static Fragment top(Activity activity) {
        java.util.List<Fragment> fragments = ((AppCompatActivity) activity).getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    @Test
    public void profileShowsTheStudentAndOpensTheDocumentsAndThePhoto() throws Exception {
        Activity profile = profile();
        assertNotNull(findText(root(profile), "Personal Details"));
        assertNotNull(findText(root(profile), "Sport Details"));
        assertNotNull(findText(root(profile), "Asha Verma"));
        assertNotNull(findText(root(profile), "Class 5-A"));
        assertNotNull(findText(root(profile), "2014-05-02"));
        assertNotNull(findText(root(profile), "9000000103"));

        // The first document has no stored file, so ImageFragment shows "File Not Available!".
        click(profile.findViewById(R.id.tvAadharCard));
        assertTrue(top(profile) instanceof ImageFragment);
        assertNotNull(findText(top(profile).getView(), "File Not Available!"));
        profile.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The stored path is resolved against the mock server's URL, and the image view is
        // visible.
        click(profile.findViewById(R.id.tvBirthCertificate));  // a stored document: a path under the server's root
        assertEquals(server.url("/images/birth_certificate_S1001.png").toString(), ((ImageFragment) top(profile)).getImg());
        assertEquals(View.VISIBLE, top(profile).getView().findViewById(R.id.image_view).getVisibility());
        profile.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        // Tapping the photo opens FullScreenImageFragment, with the student's picture as the first
        // entry of PICTURES.
        click(profile.findViewById(R.id.stProfileImg));
        Fragment photo = top(profile);
        assertTrue(photo instanceof FullScreenImageFragment);
        assertEquals("http://127.0.0.1:9/images/student_1.png", photo.getArguments().getStringArray("PICTURES")[0]);
    }

    @Test
    public void idCardFromTheProfileShowsTheStudentAndTheSession() throws Exception {
        Activity profile = profile();
        // The ID card is reached from the profile and fills its fields from the stored student
        // data, with no request checked here.
        click(profile.findViewById(R.id.tvIdC));
        Activity card = next(profile);
        assertTrue(card instanceof StudentIdCardActivity);
        assertEquals("Scholar No : S1001", ((TextView) card.findViewById(R.id.tvScholarNumber)).getText().toString());
        assertEquals("Class : Class 5-A", ((TextView) card.findViewById(R.id.tvClassSection)).getText().toString());
        assertEquals("9000000102 (F), 9000000103 (M)", ((TextView) card.findViewById(R.id.tvPhone)).getText().toString());
        assertEquals("2026-27", ((TextView) card.findViewById(R.id.tvSession)).getText().toString());
        assertEquals("MAPLEWOOD SENIOR ACADEMY NORTHTOWN", ((TextView) card.findViewById(R.id.tvSchoolTittle)).getText().toString());
    }

    /** EditStudentProfileStudentActivity as its hidden button (tvEditDetail) on the profile starts it. */
    private Activity editProfile() throws Exception {
        Activity profile = profile();
        View button = profile.findViewById(R.id.tvEditDetail);
        // The button is GONE, but performClick still runs its listener, which is how this test
        // reaches the edit screen.
        assertEquals(View.GONE, button.getVisibility());
        click(button);
        Activity edit = next(profile);
        assertTrue(edit instanceof EditStudentProfileStudentActivity);
        return edit;
    }

    private static void set(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void editProfileUploadsTheFormAndStoresTheReturnedStudent() throws Exception {
        Activity edit = editProfile();
        // The form opens filled from the stored student, as the name field shows.
        assertEquals("Asha Verma", ((EditText) edit.findViewById(R.id.etName)).getText().toString());
        set(edit, R.id.etCast, "OBC");
        set(edit, R.id.etAddress, "5 Hill Road");
        // The reply's Student_Details is what the screen stores back into preferences.
        replies.put("Special_Rights/SP_Edit_Student.php", "{\"status\":true,\"msg\":\"Student updated successfully\","
                + "\"Student_Details\":{\"Stu_id\":\"1\",\"Scholar_No\":\"S1001\",\"Student_Name\":\"Asha Verma\",\"Caste\":\"OBC\"}}");
        click(edit.findViewById(R.id.btnUpdate));

        RecordedRequest sent = request("Special_Rights/SP_Edit_Student.php");
        // The form is sent as multipart/form-data, so each field is its own part.
        assertTrue(sent.getHeader("Content-Type").startsWith("multipart/form-data"));
        String form = body(sent);
        // Each expected pair is matched by the pattern that follows, so values not typed in the
        // test, such as religion and mobile numbers, are shown to come from the stored student.
        for (String[] part : new String[][]{{"Student_id", "1"}, {"Scholar_No", "S1001"}, {"Caste", "OBC"}, {"Religion", "Hindu"},
                {"Student_Address", "5 Hill Road"}, {"Prev_School", ""}, {"Student_Mobile_No", "9000000101"},
                {"Student_Mother_Mobile_No", "9000000103"}, {"Admission_Date", "2020-04-01"}}) {
            // Matches the part's name header, any further header lines and the blank line, then
            // the exact value followed by CRLF. An empty value, as for Prev_School, therefore
            // matches only an empty part body.
            assertTrue(part[0], Pattern.compile("name=\"" + part[0] + "\"\r\n([^\r]+\r\n)*\r\n" + Pattern.quote(part[1]) + "\r\n")
                    .matcher(form).find());
        }
        // With no image picked, both file parts are still sent, with the filename "false".
        assertTrue(form.contains("name=\"Profile_Pic\"; filename=\"false\""));
        assertTrue(form.contains("name=\"Family_Group_Photo\"; filename=\"false\""));

        // On success the screen finishes, shows the msg, saves the returned student under
        // student_data and starts MainActivity.
        waitFor(() -> edit.isFinishing());
        assertEquals("Student updated successfully", toastText());
        assertTrue(AppPreference.getStringPreference(edit, "student_data").contains("\"Caste\":\"OBC\""));
        assertEquals(".ui.activities.MainActivity", shadowOf(edit).getNextStartedActivity().getComponent().getShortClassName());
    }

    @Test
    public void editProfileChecksTheSixFieldsInOrderAndKeepsTheScreenOnAnError() throws Exception {
        Activity edit = editProfile();
        int[] ids = {R.id.etCast, R.id.etReligion, R.id.etMobile, R.id.etFatherMobile, R.id.etMotherMobile, R.id.etAddress};
        String[] messages = {"Please enter a cast.", "Please enter a religion.", "Please enter student mobile number.",
                "Please enter father mobile number.", "Please enter mother mobile number.", "Please enter student address."};
        // A single space counts as empty for the screen's checks.
        for (int id : ids) set(edit, id, " ");
        // Each press reports the first field that is still blank, in the order of ids. Filling
        // that field then moves the next press on to the next field.
        for (int i = 0; i < ids.length; i++) {
            click(edit.findViewById(R.id.btnUpdate));
            assertEquals(messages[i], toastText());
            set(edit, ids[i], "x");
        }
        // Counting requests shows that only the last press, after every field was filled, reached
        // the server, and that it did so once.
        int before = server.getRequestCount();
        replies.put("Special_Rights/SP_Edit_Student.php", "{\"status\":false,\"msg\":\"Not updated\"}");
        click(edit.findViewById(R.id.btnUpdate));
        request("Special_Rights/SP_Edit_Student.php");
        // A false status shows a fixed message rather than the server's msg, and the screen stays
        // open.
        waitFor(() -> "An error has occurred.".equals(toastText()));
        assertEquals("An error has occurred.", toastText());
        assertEquals(before + 1, server.getRequestCount());
        assertTrue(!edit.isFinishing());
    }

    // ---- my inbox messages ----

    @Test
    public void inboxShowsTheMessagesSentToTheStudent() throws Exception {
        replies.put("Teacher/Teacher_To_Student_Message.php", "{\"status\":true,\"msg\":\"Messages\",\"All_Message\":["
                + "{\"Title\":\"Parent meeting\",\"Message\":\"Saturday at 10 am.\",\"Date\":\"10 Dec 2026\",\"Teacher_Name\":\"Anil Sharma\"}]}");
        Activity inbox = tile("Inbox Messages");
        // The inbox asks with the numeric Stu_id.
        assertEquals("Student_id=1", body(request("Teacher/Teacher_To_Student_Message.php")));
        waitForText(inbox, "Parent meeting");
        assertNotNull(findText(root(inbox), "Saturday at 10 am."));
        assertNotNull(findText(root(inbox), "10 Dec 2026"));
    }

    @Test
    public void inboxShowsTheServersMessageWhenThereIsNothing() throws Exception {
        // An empty list with a false status only shows the msg as a toast.
        replies.put("Teacher/Teacher_To_Student_Message.php", "{\"status\":false,\"msg\":\"No message found\",\"All_Message\":[]}");
        tile("Inbox Messages");
        request("Teacher/Teacher_To_Student_Message.php");
        waitFor(() -> "No message found".equals(toastText()));
        assertEquals("No message found", toastText());
    }

    // ---- tournament, school sports, sports ID card ----

    private static final String TOURNAMENTS = "{\"status\":true,\"msg\":\"Tournaments\",\"Tournament_Events\":["
            + "{\"SP_id\":\"1\",\"Event_Name\":\"Inter-school Chess\",\"Last_Date\":\"20 Dec 2026\",\"selected\":%s},"
            + "{\"SP_id\":\"2\",\"Event_Name\":\"District Football Cup\",\"Last_Date\":\"10 Jan 2027\",\"selected\":false}]}";
    /**
     * The %s fills the "selected" flag of the first event. A true flag marks an event the student
     * registered for before.
     */
    private static final String SPORTS = "{\"status\":true,\"msg\":\"Sport events\",\"Sport_Events\":["
            + "{\"SP_id\":\"1\",\"Event_Name\":\"100 m Race\",\"Last_Date\":\"15 Jan 2027\",\"selected\":%s},"
            + "{\"SP_id\":\"2\",\"Event_Name\":\"Long Jump\",\"Last_Date\":\"15 Jan 2027\",\"selected\":false},"
            + "{\"SP_id\":\"3\",\"Event_Name\":\"Kabaddi\",\"Last_Date\":\"15 Jan 2027\",\"selected\":false},"
            + "{\"SP_id\":\"4\",\"Event_Name\":\"Relay 4x100 m\",\"Last_Date\":\"15 Jan 2027\",\"selected\":false}]}";
    /**
     * Here status is the string "true" rather than a boolean. The Event values are SP_ids of
     * chosen events, and 0 marks an empty slot.
     */
    private static final String CARD = "{\"status\":\"true\",\"msg\":\"Sport card\",\"All_Student\":{\"Student_id\":\"S1001\","
            + "\"Student_Name\":\"Asha Verma\",\"Profile_Pic\":\"http://127.0.0.1:9/images/student_1.png\","
            + "\"SCHOOL_SPORTS\":[{\"Event_1\":\"2\",\"Event_2\":\"4\",\"Event_3\":\"0\"}],\"TOURNAMENT\":[{\"Event_1\":\"1\"}]}}";

    /**
     * Sets every sports endpoint at once, and String.format writes the boolean as true or false
     * into both lists. The wait covers both lists because each tab loads its own.
     */
    private Activity sports(boolean registered) throws Exception {
        replies.put("Student/Tournament_List.php", String.format(TOURNAMENTS, registered));
        replies.put("Student/Sports_List.php", String.format(SPORTS, registered));
        replies.put("Student/Sport_card.php", CARD);
        replies.put("Student/Tournament_Registration.php", "{\"status\":true,\"msg\":\"Registered for the tournament\"}");
        replies.put("Student/Tournament_Registration_Update.php", "{\"status\":true,\"msg\":\"Tournament registration updated\"}");
        replies.put("Student/Sports_Registration.php", "{\"status\":true,\"msg\":\"Registered for the sport events\"}");
        replies.put("Student/Sports_Registration_Update.php", "{\"status\":true,\"msg\":\"Sport registration updated\"}");
        Activity sports = tile("Sports");
        waitFor(() -> findText(root(sports), "Kabaddi") != null && findText(root(sports), "District Football Cup") != null);
        return sports;
    }

    /**
     * Tab 0 holds tournaments, tab 1 school sports and tab 2 the sport card.
     */
    private static void page(Activity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tournamentTabRegistersTheChosenTournament() throws Exception {
        Activity sports = sports(false);
        assertEquals("Student_id=1", body(request("Student/Tournament_List.php")));
        assertNotNull(findText(root(sports), "Register Before : 20 Dec 2026"));
        // Only the tournament tab shows fabTournament.
        assertEquals(View.VISIBLE, sports.findViewById(R.id.fabTournament).getVisibility());

        click(sports.findViewById(R.id.fbAddExcel));
        // Submitting with nothing ticked only shows a toast and sends nothing.
        assertEquals("Select a Tournament first...", toastText());

        tick(sports, "District Football Cup");
        click(sports.findViewById(R.id.fbAddExcel));
        click(inDialog("You will get register with selected Tournament").getRootView().findViewById(R.id.tvOK));
        // The form carries the ticked tournament's SP_id, which is 2 for the cup.
        assertEquals("Student_id=1&Event_1=2", body(request("Student/Tournament_Registration.php")));
        waitFor(() -> "Registered for the tournament".equals(toastText()));
        assertEquals("Registered for the tournament", toastText());
    }

    @Test
    public void sportTabRegistersUpToThreeEvents() throws Exception {
        Activity sports = sports(false);
        assertEquals("Student_id=1", body(request("Student/Sports_List.php")));
        page(sports, 1);
        assertEquals(View.GONE, sports.findViewById(R.id.fabTournament).getVisibility());
        assertEquals(View.VISIBLE, sports.findViewById(R.id.fabSport).getVisibility());
        // nothing ticked: OK on the dialog that asks for an event sends nothing
        click(sports.findViewById(R.id.submitSportsFab));
        // Dismissing this dialog with OK sends no request, so the next request taken is the
        // registration below.
        click(inDialog("Please select event to get register.").getRootView().findViewById(R.id.tvOK));

        tick(sports, "100 m Race");
        tick(sports, "Kabaddi");
        click(sports.findViewById(R.id.submitSportsFab));
        click(inDialog("You will get register with selected sport event.").getRootView().findViewById(R.id.tvOK));
        // SP_ids 1 and 3 fill the first two slots in tick order, and the unused third slot is sent
        // as 0.
        assertEquals("Student_id=1&Event_1=1&Event_2=3&Event_3=0", body(request("Student/Sports_Registration.php")));
        waitFor(() -> "Registered for the sport events".equals(toastText()));
        assertEquals("Registered for the sport events", toastText());

        // once registered, the next submit updates that registration
        click(sports.findViewById(R.id.submitSportsFab));
        click(inDialog("You will get register with selected sport event.").getRootView().findViewById(R.id.tvOK));
        // Once the first submit has succeeded, the same choice goes to the update endpoint
        // instead.
        assertEquals("Student_id=1&Event_1=1&Event_2=3&Event_3=0", body(request("Student/Sports_Registration_Update.php")));
    }

    @Test
    public void aRedrawnSportListStillTakesAValidTick() throws Exception {
        Activity sports = sports(true);
        page(sports, 1);
        RecyclerView list = sports.findViewById(R.id.rvSchoolSport);
        // Rebinding every row three times checks that redrawn rows still accept a tick.
        for (int k = 0; k < 3; k++) {
            list.getAdapter().notifyDataSetChanged();
            shadowOf(Looper.getMainLooper()).idle();
        }
        tick(sports, "Long Jump");
        // Long Jump becomes checked, and no over-three dialog appears, even though 100 m Race came
        // back already selected.
        assertTrue(box(sports, com.DraneRel.ui.fragments.SchoolSportFragment.class, "Long Jump").isChecked());
        assertNull(inDialog("You can't take part in more than three events."));
    }

    @Test
    public void sportChoicesAreCheckedAndAnEarlierRegistrationIsUpdated() throws Exception {
        Activity sports = sports(true);
        page(sports, 1);
        // nothing ticked by a registered student: the dialog asks for an event, and OK updates the
        // registration to three empty slots
        tick(sports, "100 m Race");
        // The race came back selected, so ticking it clears it and leaves nothing chosen. The
        // submit then goes to the update endpoint with three zero slots.
        click(sports.findViewById(R.id.submitSportsFab));
        click(inDialog("Please select event to get register.").getRootView().findViewById(R.id.tvOK));
        assertEquals("Student_id=1&Event_1=0&Event_2=0&Event_3=0", body(request("Student/Sports_Registration_Update.php")));

        // a fourth tick is refused
        for (String event : new String[]{"100 m Race", "Long Jump", "Kabaddi"}) tick(sports, event);
        // The loop re-ticks the race and adds two more, making three events, so a fourth tick
        // brings up the limit dialog and its box stays unchecked.
        tick(sports, "Relay 4x100 m");
        assertNotNull(inDialog("You can't take part in more than three events."));
        assertTrue(!box(sports, com.DraneRel.ui.fragments.SchoolSportFragment.class, "Relay 4x100 m").isChecked());

        // a tournament that came back chosen is updated
        page(sports, 0);
        tick(sports, "District Football Cup");
        click(sports.findViewById(R.id.fbAddExcel));
        click(inDialog("You will get register with selected Tournament").getRootView().findViewById(R.id.tvOK));
        // Chess came back selected, so the registration is updated, and the form carries only the
        // cup's SP_id 2.
        assertEquals("Student_id=1&Event_1=2", body(request("Student/Tournament_Registration_Update.php")));
    }

    @Test
    public void idCardTabShowsTheStudentsSportCard() throws Exception {
        Activity sports = sports(false);
        // The sport card request is a JSON body listing the scholar number, not a form.
        assertEquals("{\"Student_id\":[\"S1001\"]}", body(request("Student/Sport_card.php")));
        page(sports, 2);
        waitForText(sports, "Asha Verma(S1001)");
        assertEquals(View.GONE, sports.findViewById(R.id.fabTournament).getVisibility());
        assertEquals(View.GONE, sports.findViewById(R.id.fabSport).getVisibility());
        // The card's views are reached from the root of the view that shows the heading.
        View card = findText(root(sports), "Asha Verma(S1001)").getRootView();
        // The card shows the SCHOOL_SPORTS values 2 and 4 and the TOURNAMENT value 1 from CARD.
        assertEquals("2", ((TextView) card.findViewById(R.id.tvSEv1)).getText().toString());
        assertEquals("4", ((TextView) card.findViewById(R.id.tvSEv2)).getText().toString());
        assertEquals("1", ((TextView) card.findViewById(R.id.tvTEv1)).getText().toString());
    }

    // ---- my communications, send a new one ----

    @Test
    public void communicationsListTheStudentsOnesAndASentOneShowsInTheList() throws Exception {
        String one = "{\"Title\":\"Bus timing\",\"Message\":\"The bus comes late.\",\"Date\":\"2026-12-01\",\"Action\":\"Pending\"}";
        replies.put("Student/Get_All_Communication_Student.php", "{\"status\":true,\"msg\":\"Communications\",\"All_Communication_Student\":[" + one + "]}");
        Activity main = logIn("S1001", "pass1");
        clickTile(main, "Communication");
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The activity is built from the captured intent through a controller, so the test can
        // later drive its lifecycle by hand.
        ActivityController<StudentComplainsActivity> list = Robolectric.buildActivity(StudentComplainsActivity.class, intent).setup();
        Activity complains = list.get();
        // This screen identifies the student by scholar number rather than by Stu_id.
        assertEquals("Student_id=S1001", body(request("Student/Get_All_Communication_Student.php")));
        waitForText(complains, "Bus timing");
        assertNotNull(findText(root(complains), "Pending"));

        click(complains.findViewById(R.id.fab));
        Activity create = next(complains);
        set(create, R.id.etComplainTitle, " Library ");
        set(create, R.id.etComplainBody, "May I keep the book?");
        replies.put("Student/Communication_Student.php", "{\"status\":true,\"msg\":\"Communication sent\"}");
        click(create.findViewById(R.id.btnComplain));
        // The title is trimmed of its spaces, and the message is URL-encoded with %20 for spaces
        // and %3F for the question mark. Teacher_id is T01.
        assertEquals("Branch_id=1&Class_id=1&Section_id=1&Student_id=S1001&Teacher_id=T01&Title=Library&Message=May%20I%20keep%20the%20book%3F",
                body(request("Student/Communication_Student.php")));
        waitFor(create::isFinishing);
        assertTrue(create.isFinishing());
        assertEquals("Communication sent", toastText());

        replies.put("Student/Get_All_Communication_Student.php", "{\"status\":true,\"msg\":\"Communications\",\"All_Communication_Student\":[" + one
                + ",{\"Title\":\"Library\",\"Message\":\"May I keep the book?\",\"Date\":\"2026-12-18\",\"Action\":\"Pending\"}]}");
        // Cycling the lifecycle back to resumed makes the list ask for its data again, which
        // brings in the newly sent entry.
        list.pause().stop().restart().start().resume();
        request("Student/Get_All_Communication_Student.php");
        waitForText(complains, "May I keep the book?");
    }

    @Test
    public void aRefusedCommunicationKeepsTheScreenWithTheServersMessage() throws Exception {
        replies.put("Student/Get_All_Communication_Student.php", "{\"status\":false,\"msg\":\"No communication found\"}");
        Activity complains = tile("Communication");
        request("Student/Get_All_Communication_Student.php");
        waitFor(() -> "No communication found".equals(toastText()));
        assertEquals("No communication found", toastText());

        click(complains.findViewById(R.id.fab));
        Activity create = next(complains);
        replies.put("Student/Communication_Student.php", "{\"status\":false,\"msg\":\"Teacher not found\"}");
        // Sending with the form as it stands still reaches the server. A false status shows the
        // msg, keeps the screen open and starts nothing.
        click(create.findViewById(R.id.btnComplain));
        request("Student/Communication_Student.php");
        waitFor(() -> "Teacher not found".equals(toastText()));
        assertEquals("Teacher not found", toastText());
        assertTrue(!create.isFinishing());
        assertNull(shadowOf(create).getNextStartedActivity());
    }
}
