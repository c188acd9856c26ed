/*
 * Drives the teacher-side screens end to end under Robolectric against a mock web server. Each
 * test logs in as a teacher, opens a dashboard tile, sets canned JSON replies per endpoint path in
 * `replies`, clicks through the UI, and then checks both the request bodies the app sent and what
 * it showed. Tests call `sent` once for each request they expect to a path, so a path that is hit
 * twice, such as a list reloaded after a change, is read twice. Local helpers wait for text, pick
 * spinner items with their listener fired, fetch recycler rows once bound, and read the toast an
 * action raises after the main looper idles.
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
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.DraneRel.R;
import com.DraneRel.ServerTestBase;
import com.DraneRel.ui.TakePictureFromCameraActivity;
import com.DraneRel.ui.activities.CreateReplyActivity;
import com.DraneRel.ui.activities.admin.student_edit.SPSingleStudentProfileActivity;
import com.DraneRel.ui.activities.student.StudentIdCardByTeacherActivity;
import com.DraneRel.ui.activities.teacher.AttendanceRecordActivity;
import com.DraneRel.ui.activities.teacher.CommunicationActivity;
import com.DraneRel.ui.activities.teacher.CreateCommunicationActivity;
import com.DraneRel.ui.activities.teacher.EditTeacherProfileActivity;
import com.DraneRel.ui.activities.teacher.HomeworkActivity;
import com.DraneRel.ui.activities.teacher.StudentPhotoActivity;
import com.DraneRel.ui.activities.teacher.TakeAttendanceActivity;
import com.DraneRel.ui.activities.teacher.TeacherProfileActivity;
import com.DraneRel.ui.fragments.AttendanceAccessFragment;
import com.DraneRel.ui.fragments.FullImageFragment;
import com.DraneRel.ui.fragments.ImageFragment;
import com.DraneRel.ui.fragments.StudentDetailListFragment;
import com.DraneRel.ui.fragments.StudentImageListFragment;
import com.DraneRel.utils.AppPreference;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A teacher's profile, editing it, attendance, attendance access and records, homework, communications, class students and their photos. */
public class TeacherJobsTest extends ServerTestBase {

    /**
     * Tells whether any request for the path has arrived, without failing when none has. It idles
     * the main looper so pending clicks can issue their calls, then drains the mock server. Each
     * take waits up to 50 ms, and the loop stops at the first timeout. Each path is recorded in
     * `seen` before `seen` is scanned for an exact match.
     */
    private boolean wasSent(String path) throws Exception {
        // Runs queued main-thread work first, so a request started by a click is already on its
        // way before the server is drained.
        shadowOf(Looper.getMainLooper()).idle();
        for (RecordedRequest r; (r = server.takeRequest(50, TimeUnit.MILLISECONDS)) != null; ) {
            // Strips the leading API folder so the stored path matches the keys used in `replies`;
            // for example, "/Api/Teacher/Edit_Teacher_Profile.php" becomes
            // "Teacher/Edit_Teacher_Profile.php". Only the first match at the start is removed.
            seen.add(new String[]{r.getPath().replaceFirst("^/Api/", ""), ""});
        }
        // Searches everything recorded so far, not just this drain, so a request taken earlier by
        // another helper that also records into `seen` still counts.
        for (String[] r : seen) if (r[0].equals(path)) return true;
        return false;
    }

    /**
     * Activity form of the text check: searches the whole decor view, so toolbar and dialog-free
     * content both count. It returns the text so a call can be used inline.
     */
    private static String shown(Activity activity, String text) throws InterruptedException {
        shown(activity.getWindow().getDecorView(), text);
        return text;
    }

    @Test
    public void myProfileShowsTheLoginRecordAndOpensThePhoto() throws Exception {
        // Logs in as the first teacher and opens the profile tile. The header must carry the login
        // id and the class line built from class name and section.
        Activity profile = open(logIn("T01", "teach1"), "My Profile");
        assertTrue(profile instanceof TeacherProfileActivity);
        shown(profile, "Unique Id : T01");
        shown(profile, "Class 5 - A");
        // Tapping the profile picture should put an image fragment into the overlay frame. The
        // test expects the teacher's name in its PICTURE_TYPE argument.
        profile.findViewById(R.id.tch_profile).performClick();
        idle();
        Fragment image = fragmentIn(profile, R.id.frameLayout_new);
        assertTrue(image instanceof ImageFragment);
        assertEquals("Anil Sharma", image.getArguments().getString("PICTURE_TYPE"));
        // Back pops the overlay fragment so the next tap opens a fresh one in the same frame.
        profile.onBackPressed();
        profile.findViewById(R.id.tvAadharCard).performClick();
        idle();
        image = fragmentIn(profile, R.id.frameLayout_new);
        // The document path comes from the stored teacher record as a relative path, and the
        // screen must resolve it against the server base, so the expected value is built with
        // `server.url`.
        assertEquals(server.url("/images/aadhar_card_T01.png").toString(), ((ImageFragment) image).getImg());
        profile.onBackPressed();
        profile.findViewById(R.id.tvPassport).performClick();
        idle();
        image = fragmentIn(profile, R.id.frameLayout_new);
        // No passport file is on record for this teacher, so the fragment shows its fallback text
        // instead of loading an image.
        assertNotNull(findText(image.getView(), "File Not Available!"));
    }

    @Test
    public void editProfileSendsTheFormWithTwelveFilePartsAndStoresTheReply() throws Exception {
        Activity profile = open(logIn("T01", "teach1"), "My Profile");
        // The edit action lives in the options menu, so it is clicked through the shadow rather
        // than a view.
        shadowOf(profile).clickMenuItem(R.id.action_edit);
        Activity edit = next(profile);
        assertTrue(edit instanceof EditTeacherProfileActivity);
        // The form is prefilled from the logged-in teacher's stored record.
        assertEquals("Anil Sharma", ((EditText) edit.findViewById(R.id.etName)).getText().toString());
        ((EditText) edit.findViewById(R.id.etMobile)).setText("9000000299");
        // Canned success reply. Its Teacher_Details object is what should replace the stored
        // teacher data, which is why it carries the new mobile number.
        replies.put("Teacher/Edit_Teacher_Profile.php", "{\"status\":true,\"msg\":\"Profile updated successfully\","
                + "\"Teacher_Details\":{\"T_id\":\"T01\",\"Teacher_Name\":\"Anil Sharma\",\"Registered_Mobile_NO\":\"9000000299\"}}");
        edit.findViewById(R.id.btnUpdate).performClick();
        // The body is multipart form data, so fields are checked by their part names and values
        // rather than parsed.
        String body = sent("Teacher/Edit_Teacher_Profile.php");
        assertTrue(body.contains("name=\"Teacher_id\"") && body.contains("T01"));
        assertTrue(body.contains("name=\"Registered_Mobile_NO\"") && body.contains("9000000299"));
        // Counts file parts by splitting on the marker: twelve occurrences split the body into 13
        // pieces, so 13 - 1 = 12. The update always sends twelve file slots, even when no new file
        // was picked.
        assertEquals(12, body.split("filename=").length - 1);
        // The reply is handled off the click, so the test waits until the app has started its next
        // screen before checking the toast and preferences.
        waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        assertEquals("Profile updated successfully", toastText());
        // The reply's teacher details must be written back to the shared preference the profile
        // screen reads.
        assertTrue(AppPreference.getStringPreference(RuntimeEnvironment.getApplication(), "teacher_data").contains("9000000299"));
        // On success the editor goes back to the main dashboard and closes itself.
        assertEquals(".ui.activities.MainActivity", shadowOf(edit).getNextStartedActivity().getComponent().getShortClassName());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void editProfileNeedsANameAndAMobile() throws Exception {
        Activity profile = open(logIn("T01", "teach1"), "My Profile");
        shadowOf(profile).clickMenuItem(R.id.action_edit);
        Activity edit = next(profile);
        ((EditText) edit.findViewById(R.id.etName)).setText(" ");
        edit.findViewById(R.id.btnUpdate).performClick();
        assertEquals("Name should not be empty.", toastText());
        ((EditText) edit.findViewById(R.id.etName)).setText("Anil Sharma");
        ((EditText) edit.findViewById(R.id.etMobile)).setText("");
        edit.findViewById(R.id.btnUpdate).performClick();
        assertEquals("Mobile Number should not be empty.", toastText());
        // Neither rejected attempt may reach the server; `wasSent` is used because it reports
        // absence instead of expecting a request.
        assertFalse(wasSent("Teacher/Edit_Teacher_Profile.php"));
    }

    /**
     * Two-student sheet for the teacher's class: the first row already carries status A, the
     * second has a blank status. The counts are strings, as the server sends them.
     */
    private static final String CLASS_SHEET = "{\"status\":true,\"msg\":\"Student list\",\"Class_Name\":\"Class 5\","
            + "\"Section_Name\":\"A\",\"All_Student\":["
            + "{\"Stu_id\":\"1\",\"Roll_No\":\"1\",\"Student_Name\":\"Asha Verma\",\"Profile_Pic\":\"images/student_1.png\","
            + "\"Absent\":\"0\",\"Present\":\"1\",\"Total\":\"1\",\"Attendance_Status\":\"A\"},"
            + "{\"Stu_id\":\"2\",\"Roll_No\":\"2\",\"Student_Name\":\"Ravi Kumar\",\"Profile_Pic\":\"images/student_2.png\","
            + "\"Absent\":\"1\",\"Present\":\"0\",\"Total\":\"1\",\"Attendance_Status\":\"\"}]}";

    /**
     * Sets the class sheet reply before opening the tile, because the attendance screen requests
     * its list as soon as it starts.
     */
    private Activity attendance() throws Exception {
        replies.put("Student/All_Student.php", CLASS_SHEET);
        Activity sheet = open(logIn("T01", "teach1"), "Attendance");
        assertTrue(sheet instanceof TakeAttendanceActivity);
        return sheet;
    }

    @Test
    public void attendanceLoadsMyClassForTodayAndSubmitsTheMarkedSheet() throws Exception {
        Activity sheet = attendance();
        // Today's date in the unpadded day format the attendance query uses; day 5 gives "5" here
        // but "05" in the homework format below.
        String today = new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH).format(new Date());
        // The first load uses the logged-in teacher's own class, section and branch, all 1, with
        // today's date.
        assertEquals("Class_id=1&Section_id=1&Branch_id=1&date=" + today, sent("Student/All_Student.php"));
        shown(sheet, "Asha Verma");
        shown(sheet, "Ravi Kumar");
        shown(sheet, "Class 5");
        // The absent total comes from the loaded sheet before anything is touched.
        assertEquals("1", ((android.widget.TextView) sheet.findViewById(R.id.totalAbsent)).getText().toString());

        // The present checkbox marks every row present, so the total becomes the row count, 2, and
        // both rows are later sent as P.
        sheet.findViewById(R.id.checkBoxPresent).performClick();
        assertEquals("2", ((android.widget.TextView) sheet.findViewById(R.id.totalPresent)).getText().toString());
        replies.put("Student/Student_Attendance.php", "{\"status\":true,\"msg\":\"Attendance submitted successfully\"}");
        sheet.findViewById(R.id.btnSubmit).performClick();
        // Submitting first asks how parents should be notified. Picking the message option is what
        // puts "Message" into Notify_Type.
        Dialog notify = ShadowDialog.getLatestDialog();
        notify.findViewById(R.id.rbMessage).performClick();
        notify.findViewById(R.id.btnSubmit).performClick();
        // Unlike the form-encoded queries, the attendance submit is a JSON body, so it is parsed
        // and checked field by field.
        org.json.JSONObject body = new org.json.JSONObject(sent("Student/Student_Attendance.php"));
        assertEquals(today, body.getString("Date"));
        assertEquals("Message", body.getString("Notify_Type"));
        assertEquals("T01", body.getString("Teacher_id"));
        assertEquals("1", body.getString("Class_id"));
        org.json.JSONArray rows = body.getJSONArray("Attendance_Sheet");
        assertEquals(2, rows.length());
        // Rows keep the sheet's order, so row 0 is the first student.
        assertEquals("1", rows.getJSONObject(0).getString("Student_id"));
        assertEquals("P", rows.getJSONObject(0).getString("Attendance_Status"));
        assertEquals("P", rows.getJSONObject(1).getString("Attendance_Status"));
        waitFor(() -> "Attendance submitted successfully".equals(toastText()));
        assertEquals("Attendance submitted successfully", toastText());
    }

    @Test
    public void attendanceShowsTheServersMessageWhenTheClassHasNoStudents() throws Exception {
        // A false status with a message stands for an empty class. The screen must show that
        // message and hide the submit button so nothing can be sent.
        replies.put("Student/All_Student.php", "{\"status\":false,\"msg\":\"No student found\"}");
        Activity sheet = open(logIn("T01", "teach1"), "Attendance");
        // Waits for the list request before waiting on the toast that its reply raises.
        sent("Student/All_Student.php");
        waitFor(() -> "No student found".equals(toastText()));
        assertEquals("No student found", toastText());
        assertEquals(View.GONE, sheet.findViewById(R.id.btnSubmit).getVisibility());
    }

    @Test
    public void theClassFilterStaysOpenUntilASectionIsPickedAndThenLoadsIt() throws Exception {
        Activity sheet = attendance();
        // Consumes the first sheet load, so that the check after submitting the filter sees the
        // reload and not the initial request.
        sent("Student/All_Student.php");
        replies.put("Get_Class.php", "{\"status\":true,\"msg\":\"Classes\",\"Class\":[{\"Class_id\":\"2\",\"Class_Name\":\"Class 6\","
                + "\"Section\":[{\"Section_id\":\"2\",\"Section_Name\":\"B\",\"Class_id\":\"2\"}]}]}");
        shadowOf(sheet).clickMenuItem(R.id.action_Classes);
        // The class list is fetched per teacher and branch when the filter menu item is picked.
        assertEquals("Teacher_id=T01&Branch_id=1", sent("Get_Class.php"));
        idle();
        Fragment filter = fragmentIn(sheet, R.id.frameContainer);
        View form = filter.getView();
        Spinner classes = form.findViewById(R.id.spnClass);
        // The one class in the reply plus a leading entry gives a count of 2, which is why the
        // real class is picked at position 1.
        waitFor(() -> classes.getCount() == 2);
        // Submitting with nothing chosen must leave the filter fragment attached, which is checked
        // once the looper has run.
        form.findViewById(R.id.btnSubmit).performClick();
        idle();
        assertTrue(filter.isAdded());
        // The class must be picked before the section, because the section spinner is filled from
        // the chosen class's Section array.
        select(classes, 1);
        select(form.findViewById(R.id.spnSection), 1);
        form.findViewById(R.id.btnSubmit).performClick();
        // Only the start is compared, because the date appended after the branch is not fixed
        // here.
        assertTrue(sent("Student/All_Student.php").startsWith("Class_id=2&Section_id=2&Branch_id=1"));
        idle();
        // A valid pick closes the filter fragment.
        assertFalse(filter.isAdded());
    }

    @Test
    public void attendanceAccessIsGrantedToAChosenTeacherAndRevoked() throws Exception {
        Activity sheet = attendance();
        // Both class teachers come back without access, which is the state where grant is offered
        // and revoke is hidden.
        replies.put("Teacher/All_Class_Teacher.php", "{\"status\":true,\"msg\":\"Class teachers\",\"Class_Teacher\":["
                + "{\"T_id\":\"T02\",\"Teacher_Name\":\"Nisha Rao\",\"Class_Name\":\"Class 6-B\",\"Granted_Access\":false},"
                + "{\"T_id\":\"T03\",\"Teacher_Name\":\"Vikram Singh\",\"Class_Name\":\"Class 6-B\",\"Granted_Access\":false}]}");
        shadowOf(sheet).clickMenuItem(R.id.action_attendance_access);
        assertEquals("Teacher_id=T01&Branch_id=1", sent("Teacher/All_Class_Teacher.php"));
        // Built after the menu click; its constructor idles the looper so the fragment transaction
        // has been committed before any lookup.
        FragmentFinder access = new FragmentFinder((AppCompatActivity) sheet);
        waitFor(() -> access.view(R.id.btnGrantAccess).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, access.view(R.id.btnGrantRevoke).getVisibility());
        access.view(R.id.btnGrantAccess).performClick();
        // Granting with no row chosen is rejected locally with a toast.
        assertEquals("Please select teacher", toastText());

        ListView list = (ListView) access.view(android.R.id.list);
        // Clicks the adapter's view for row 1 to choose the second teacher, which becomes
        // To_Teacher_id T03 in the request.
        list.getAdapter().getView(1, null, list).performClick();
        replies.put("Teacher/Get_All_Class_Assign_Teacher.php", "{\"status\":true,\"msg\":\"Grant successful\"}");
        access.view(R.id.btnGrantAccess).performClick();
        // The grant carries the giving and receiving teacher, the giver's class and section, and
        // the action word Grant.
        assertEquals("From_Teacher_id=T01&To_Teacher_id=T03&Branch_id=1&Class_id=1&Section_id=1&Attendance_Access=Grant",
                sent("Teacher/Get_All_Class_Assign_Teacher.php"));
        waitFor(() -> "Grant successful".equals(toastText()));
        // Lets the pop of the access fragment run after the success toast, so the back stack count
        // is 0 by the next check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((AppCompatActivity) sheet).getSupportFragmentManager().getBackStackEntryCount());

        // Second round: the only teacher listed already has access, which should show revoke
        // instead of grant.
        replies.put("Teacher/All_Class_Teacher.php", "{\"status\":true,\"msg\":\"Class teachers\",\"Class_Teacher\":["
                + "{\"T_id\":\"T03\",\"Teacher_Name\":\"Vikram Singh\",\"Class_Name\":\"Class 6-B\",\"Granted_Access\":true}]}");
        replies.put("Teacher/Get_All_Class_Assign_Teacher.php", "{\"status\":true,\"msg\":\"Revoke successful\"}");
        shadowOf(sheet).clickMenuItem(R.id.action_attendance_access);
        // Consumes the reload of the teacher list before looking for the new fragment.
        sent("Teacher/All_Class_Teacher.php");
        // A new finder is needed because the first access fragment was popped.
        FragmentFinder again = new FragmentFinder((AppCompatActivity) sheet);
        waitFor(() -> again.view(R.id.btnGrantRevoke).getVisibility() == View.VISIBLE);
        again.view(R.id.btnGrantRevoke).performClick();
        // Only the end is compared, because the revoke must target the teacher who holds access
        // and flip the action word to Revoke.
        assertTrue(sent("Teacher/Get_All_Class_Assign_Teacher.php").endsWith("To_Teacher_id=T03&Branch_id=1&Class_id=1&Section_id=1&Attendance_Access=Revoke"));
    }

    /** The views of the attendance-access fragment currently on the screen. */
    private static class FragmentFinder {
        /**
         * Only read, never changed, so every lookup searches the same activity's fragment manager.
         */
        private final AppCompatActivity activity;

        /**
         * Idles the main looper once on creation so that a fragment added by a menu click is
         * attached before the first lookup.
         */
        FragmentFinder(AppCompatActivity activity) {
            this.activity = activity;
            shadowOf(Looper.getMainLooper()).idle();
        }

        /**
         * Scans the fragments on every call rather than caching, so a fresh access fragment shown
         * after a pop is found. A fragment counts only if it is attached and has a view. If none
         * qualifies, it throws an assertion error, which `waitFor` callers see as a failure.
         */
        View view(int id) {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof AttendanceAccessFragment && f.getView() != null && f.isAdded()) return f.getView().findViewById(id);
            }
            throw new AssertionError("no access fragment");
        }
    }

    @Test
    public void attendanceRecordsOfMyClassCanBeSearched() throws Exception {
        Activity sheet = attendance();
        // The record screen is opened from the attendance screen's menu and loads its students
        // from a special-rights endpoint.
        shadowOf(sheet).clickMenuItem(R.id.action_view_record);
        // Profile pictures point at an address nothing listens on, so image loads fail fast and do
        // not hold up the list.
        replies.put("Special_Rights/SP_Class_Student.php", "{\"status\":true,\"msg\":\"Student list\",\"All_Student\":["
                + "{\"Scholar_No\":\"S1001\",\"Student_Name\":\"Asha Verma\",\"Student_Father_Name\":\"Mr. Verma\","
                + "\"Profile_Pic\":\"http://127.0.0.1:9/images/student_1.png\",\"Absent\":\"0\",\"Present\":\"1\",\"Total\":\"1\"},"
                + "{\"Scholar_No\":\"S1002\",\"Student_Name\":\"Ravi Kumar\",\"Student_Father_Name\":\"Mr. Kumar\","
                + "\"Profile_Pic\":\"http://127.0.0.1:9/images/student_2.png\",\"Absent\":\"1\",\"Present\":\"0\",\"Total\":\"1\"}]}");
        Activity records = next(sheet);
        assertTrue(records instanceof AttendanceRecordActivity);
        // The record query uses the teacher's own section, class and branch, in that order.
        assertEquals("Section_id=1&Class_id=1&Branch_id=1", sent("Special_Rights/SP_Class_Student.php"));
        RecyclerView list = records.findViewById(R.id.rvAttendanceRecord);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // Lower-case input must still match, so the expected count drops from 2 to 1 only if the
        // filter ignores case.
        search(records, "ravi");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        // Rows show the name followed by the scholar number in brackets, and the hidden row's text
        // must be gone from the screen.
        shown(records, "Ravi Kumar (S1002)");
        assertNull(findText(records.getWindow().getDecorView(), "Asha Verma (S1001)"));
    }


    /**
     * Waits until the text appears under the given root, then asserts it. The root may be a whole
     * window or a single list, so a list can be checked for its own rows.
     */
    private static void shown(View root, String text) throws InterruptedException {
        waitFor(() -> findText(root, text) != null);
        assertNotNull(text + " not shown", findText(root, text));
    }

    /**
     * Sets the position and then calls the selection listener directly. Android does not report a
     * selection that leaves the position unchanged, so picking position 0 on a fresh spinner would
     * otherwise run no handler. The looper is idled so any request or refill the handler starts is
     * under way on return.
     */
    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns a child view of the row at a position once it exists. The wait needs an adapter, at
     * least position + 1 items and a bound view holder; for position 1 that means two items with
     * the second row laid out.
     */
    private static View row(RecyclerView list, int position, int id) throws InterruptedException {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position
                && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Runs the action, lets the main looper post any toast it raises, and returns the newest
     * toast's text. Used for local checks that reply with a toast and no request.
     */
    private static String toastAfter(Runnable action) throws InterruptedException {
        action.run();
        shadowOf(Looper.getMainLooper()).idle();
        return toastText();
    }

    /**
     * Two subjects; the dialog adds a leading entry, so Science sits at spinner position 2.
     */
    private static final String SUBJECTS = "{\"status\":true,\"msg\":\"Subjects\",\"All_Subject\":["
            + "{\"id\":\"1\",\"Subject\":\"Maths\"},{\"id\":\"2\",\"Subject\":\"Science\"}]}";

    /**
     * Sets the homework list and subject replies, then opens the tile. The message and date are
     * placed into the JSON as they are, so they must contain no double quote or backslash.
     */
    private Activity homework(String date, String message) throws Exception {
        replies.put("Get_Home_Work.php", "{\"status\":true,\"msg\":\"Homework\",\"All_Home_Work\":[{\"id\":\"1\","
                + "\"Subject_id\":\"1\",\"Subject\":\"Maths\",\"Home_Work\":\"" + message + "\",\"Status\":\"1\",\"Date\":\"" + date + "\"}]}");
        replies.put("Get_Subject.php", SUBJECTS);
        Activity homework = open(logIn("T01", "teach1"), "Homework");
        assertTrue(homework instanceof HomeworkActivity);
        return homework;
    }

    @Test
    public void homeworkIsPostedForMyClassAfterItsChecks() throws Exception {
        Activity homework = homework("02 Mar 2026", "Exercise 4.1");
        // The homework query uses a two-digit day, unlike the attendance date.
        String today = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date());
        // The first load has an empty Subject_id and asks for today's entries by date type.
        assertEquals("Branch_id=1&Class_id=1&Section_id=1&Subject_id=&Date=" + today + "&type=Date_Type",
                sent("Get_Home_Work.php"));
        shown(homework.getWindow().getDecorView(), "Exercise 4.1");

        homework.findViewById(R.id.fabAddHomework).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The subjects are fetched when the add dialog opens, not when the screen starts.
        assertEquals("Branch_id=1&Section_id=1&Class_id=1", sent("Get_Subject.php"));
        Spinner subject = dialog.findViewById(R.id.spnSubject);
        // Count 3 is the two subjects plus the leading entry; the check also waits for the adapter
        // to be set.
        waitFor(() -> subject.getAdapter() != null && subject.getAdapter().getCount() == 3);
        // The spinner starts on its leading entry, which counts as no subject.
        assertEquals("Please select a subject.", toastAfter(() -> dialog.findViewById(R.id.btnPostHomework).performClick()));
        select(subject, 2);
        // The message is checked only after a subject is chosen, so this toast proves the subject
        // check passed.
        assertEquals("Please write a homework message.", toastAfter(() -> dialog.findViewById(R.id.btnPostHomework).performClick()));

        ((EditText) dialog.findViewById(R.id.edtHomeworkMsg)).setText("Read chapter 2");
        replies.put("Add_Home_work.php", "{\"status\":true,\"msg\":\"Homework posted successfully\"}");
        dialog.findViewById(R.id.btnPostHomework).performClick();
        // New homework goes out as JSON, with the picked subject id and today's date.
        org.json.JSONObject body = new org.json.JSONObject(sent("Add_Home_work.php"));
        assertEquals("2", body.getString("Subject_id"));
        assertEquals("Read chapter 2", body.getString("Message"));
        assertEquals(today, body.getString("Date"));
        assertEquals("T01", body.getString("Teacher_id"));
        assertEquals("1", body.getString("Class_id"));
        assertEquals("1", body.getString("Section_id"));
        waitFor(() -> "Homework posted successfully".equals(toastText()));
        assertEquals("Homework posted successfully", toastText());
        // A successful post reloads the list, so a second list request must follow.
        sent("Get_Home_Work.php");
    }

    @Test
    public void homeworkIsEditedAndDeleted() throws Exception {
        Activity homework = homework("02 Mar 2026", "Exercise 4.1");
        RecyclerView list = homework.findViewById(R.id.rvCreatedHomeworkList);
        // Row 0 is the one canned entry; its edit action opens the same dialog filled with that
        // entry.
        row(list, 0, R.id.actionEdit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("Exercise 4.1", ((EditText) edit.findViewById(R.id.edtHomeworkMsg)).getText().toString());
        // The post button is relabelled in edit mode.
        assertEquals("Update Homework", ((TextView) edit.findViewById(R.id.btnPostHomework)).getText().toString());
        ((EditText) edit.findViewById(R.id.edtHomeworkMsg)).setText("Exercise 4.2");
        replies.put("Edit_Home_Work.php", "{\"status\":true,\"msg\":\"Homework updated successfully\"}");
        edit.findViewById(R.id.btnPostHomework).performClick();
        // The update keeps the entry's own subject and date, and sends HW_id from the row.
        assertEquals("Teacher_id=T01&HW_id=1&Message=Exercise 4.2&Subject_id=1&Date=02 Mar 2026", sent("Edit_Home_Work.php"));
        waitFor(() -> "Homework updated successfully".equals(toastText()));

        // The delete action asks for confirmation in an AlertDialog before anything is sent.
        row(list, 0, R.id.actionDelete).performClick();
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure?\n Want to delete this homework?",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        replies.put("Delete_Home_Work.php", "{\"status\":true,\"msg\":\"Homework deleted successfully\"}");
        // Only the positive button sends the delete, which carries the teacher and homework ids.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Teacher_id=T01&HW_id=1", sent("Delete_Home_Work.php"));
        waitFor(() -> "Homework deleted successfully".equals(toastText()));
        assertEquals("Homework deleted successfully", toastText());
    }

    @Test
    public void editingHomeworkNeedsAMessageAndADate() throws Exception {
        // A blank date makes the row fail the date check once a message is present.
        Activity homework = homework("", "Exercise 4.1");
        row(homework.findViewById(R.id.rvCreatedHomeworkList), 0, R.id.actionEdit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edtHomeworkMsg)).setText(" ");
        assertEquals("Please write a homework message.", toastAfter(() -> edit.findViewById(R.id.btnPostHomework).performClick()));
        ((EditText) edit.findViewById(R.id.edtHomeworkMsg)).setText("Exercise 4.2");
        // The date check comes after the message check, and a failed check must keep the dialog
        // open.
        assertEquals("Please select a date.", toastAfter(() -> edit.findViewById(R.id.btnPostHomework).performClick()));
        assertTrue(edit.isShowing());
    }

    /**
     * Sets the three lists the communications screen loads: student requests, inbox from teachers,
     * and the outbox. Each entry has an empty Action except the outbox one, which has already been
     * answered.
     */
    private void communicationReplies() {
        replies.put("Teacher/Get_All_Action_Teacher_To_Student.php", "{\"status\":true,\"msg\":\"Communications\","
                + "\"All_Action_Teacher_Student\":[{\"id\":\"1\",\"Student_id\":\"S1001\",\"Student_Name\":\"Asha Verma\","
                + "\"Title\":\"Sports day\",\"Message\":\"May I leave early?\",\"Action\":\"\",\"Date\":\"02 Mar 2026\"}]}");
        replies.put("Teacher/Get_All_Communication_inbox_Teacher.php", "{\"status\":true,\"msg\":\"Inbox\","
                + "\"All_Communication_Inbox_Teacher\":[{\"id\":\"4\",\"From_Teacher_id\":\"T02\",\"From_Teacher_Name\":\"Nisha Rao\","
                + "\"Title\":\"Staff meeting\",\"Message\":\"Friday\",\"Action\":\"\",\"Date\":\"02 Mar 2026\"}]}");
        replies.put("Teacher/Get_All_Communication_Outbox_Teacher.php", "{\"status\":true,\"msg\":\"Outbox\","
                + "\"All_Communication_Teacher\":[{\"To_Teacher_id\":\"T03\",\"To_Teacher_Name\":\"Vikram Singh\","
                + "\"Title\":\"Timetable\",\"Message\":\"Swap periods?\",\"Action\":\"Yes\",\"Date\":\"03 Mar 2026\"}]}");
    }

    /**
     * Opens the tile and takes the three list requests. The student list is queried with the
     * branch, while inbox and outbox use only the teacher id.
     */
    private Activity communications() throws Exception {
        communicationReplies();
        Activity com = open(logIn("T01", "teach1"), "Communications");
        assertEquals("Teacher_id=T01&Branch_id=1", sent("Teacher/Get_All_Action_Teacher_To_Student.php"));
        assertEquals("Teacher_id=T01", sent("Teacher/Get_All_Communication_inbox_Teacher.php"));
        assertEquals("Teacher_id=T01", sent("Teacher/Get_All_Communication_Outbox_Teacher.php"));
        return com;
    }

    /**
     * Waits for the row text in the given list, presses the first row's action button, and returns
     * the reply screen that it starts.
     */
    private Activity replyTo(Activity com, int listId, String shownText) throws Exception {
        RecyclerView list = com.findViewById(listId);
        shown(list, shownText);
        row(list, 0, R.id.Tacke_action).performClick();
        Activity reply = next(com);
        assertTrue(reply instanceof CreateReplyActivity);
        return reply;
    }

    @Test
    public void aStudentsCommunicationIsAnsweredAfterTheEmptyCheck() throws Exception {
        Activity reply = replyTo(communications(), R.id.recyclerView, "Asha Verma(S1001)");
        // The type extra decides which endpoint the reply goes to; for a student row it is
        // "student".
        assertEquals("student", reply.getIntent().getStringExtra("type"));
        reply.findViewById(R.id.btnSubmit).performClick();
        // An empty reply is refused with an error on the field rather than a toast.
        assertEquals("Enter Message", ((EditText) reply.findViewById(R.id.edtReplyMsg)).getError().toString());
        ((EditText) reply.findViewById(R.id.edtReplyMsg)).setText("Yes, you may");
        replies.put("Teacher/Teacher_Action_Student_Communication.php", "{\"status\":true,\"msg\":\"Reply sent successfully\"}");
        reply.findViewById(R.id.btnSubmit).performClick();
        // Action_id is the communication's id from the list row, here 1.
        assertEquals("Action_id=1&Action=Yes, you may", sent("Teacher/Teacher_Action_Student_Communication.php"));
        waitFor(reply::isFinishing);
        assertTrue(reply.isFinishing());
    }

    @Test
    public void aTeachersMessageIsAnsweredAndTheOutboxShowsWhatISent() throws Exception {
        Activity com = communications();
        // Outbox rows show the receiving teacher's name with id in brackets.
        shown(com.findViewById(R.id.rvOutbox), "Vikram Singh(T03)");
        shown(com.findViewById(R.id.rvOutbox), "Swap periods?");
        Activity reply = replyTo(com, R.id.rvTeacherCom, "Nisha Rao(T02)");
        assertEquals("teacher", reply.getIntent().getStringExtra("type"));
        ((EditText) reply.findViewById(R.id.edtReplyMsg)).setText("Noted");
        replies.put("Teacher/Teacher_Action_Teacher_Communication.php", "{\"status\":true,\"msg\":\"Reply sent successfully\"}");
        reply.findViewById(R.id.btnSubmit).performClick();
        // The inbox entry's id 4 becomes Action_id, and the teacher type routes the reply to the
        // teacher endpoint.
        assertEquals("Action_id=4&Action=Noted", sent("Teacher/Teacher_Action_Teacher_Communication.php"));
        waitFor(reply::isFinishing);
        assertTrue(reply.isFinishing());
    }

    @Test
    public void leavingCommunicationsBeforeItsListsArriveDoesNotCrash() throws Exception {
        Activity main = logIn("T01", "teach1");
        communicationReplies();
        // Set before the tile click so that, as noted below, the three list replies arrive only
        // after the activity is gone.
        held = new CountDownLatch(1);
        clickTile(main, "Communications");
        // The activity is built from the intent the tile started, so its full lifecycle can be
        // driven by hand.
        ActivityController<CommunicationActivity> com = Robolectric.buildActivity(CommunicationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        sent("Teacher/Get_All_Action_Teacher_To_Student.php");
        sent("Teacher/Get_All_Communication_inbox_Teacher.php");
        sent("Teacher/Get_All_Communication_Outbox_Teacher.php");
        // Tears the screen down while its three requests are still unanswered.
        com.pause().stop().destroy();
        held.countDown();
        settle();  // the three lists arrive for tabs whose views are gone
        // Reaching this check means the late replies raised no exception on the destroyed screen.
        assertTrue(com.get().isDestroyed());
    }

    @Test
    public void aNewCommunicationGoesToTheChosenTeacherAfterItsChecks() throws Exception {
        Activity com = communications();
        // Designation and category lists feed the teacher filter; each holds one entry with id 1.
        replies.put("Special_Rights/SP_Get_Designation.php", "{\"status\":true,\"msg\":\"Designations\","
                + "\"All_Designation\":[{\"TD_id\":\"1\",\"Designation_Name\":\"Class Teacher\"}],"
                + "\"All_Category\":[{\"TC_id\":\"1\",\"Category_Name\":\"Teaching\"}]}");
        replies.put("Teacher/All_Teacher.php", "{\"status\":true,\"msg\":\"Teachers\",\"All_Teacher\":["
                + "{\"T_id\":\"T02\",\"Teacher_Name\":\"Nisha Rao\",\"Designation_Name\":\"Class Teacher\","
                + "\"Profile_Picture\":\"\",\"Registered_Mobile_NO\":\"9000000202\"}]}");
        com.findViewById(R.id.fabNewCom).performClick();
        Activity create = next(com);
        assertTrue(create instanceof CreateCommunicationActivity);
        // The designation request must be taken before the teacher list requests.
        sent("Special_Rights/SP_Get_Designation.php");
        // The teacher list is requested twice; the first request is taken here and the second is
        // parsed below.
        sent("Teacher/All_Teacher.php");
        org.json.JSONObject filter = new org.json.JSONObject(sent("Teacher/All_Teacher.php"));
        // The teacher filter is JSON with id arrays for branch, designation and category, plus the
        // sender's own id.
        assertEquals("[\"1\"]", filter.getJSONArray("Branch_id").toString());
        assertEquals("[\"1\"]", filter.getJSONArray("Designation_id").toString());
        assertEquals("[\"1\"]", filter.getJSONArray("Category_id").toString());
        assertEquals("T01", filter.getString("Teacher_id"));
        Spinner teachers = create.findViewById(R.id.spnTeacher);
        settled();  // both teacher lists are in, so a late one cannot reset the pick below
        // One teacher plus a leading entry gives 2.
        assertEquals(2, teachers.getAdapter().getCount());

        View send = create.findViewById(R.id.btnComplain);
        // Checks run in order: title, message, then teacher, so each fix reveals the next toast.
        assertEquals("Communication title must not be empty!", toastAfter(send::performClick));
        ((EditText) create.findViewById(R.id.etComplainTitle)).setText("Timetable");
        assertEquals("Communication message must not be empty!", toastAfter(send::performClick));
        ((EditText) create.findViewById(R.id.etComplainBody1)).setText("Swap periods?");
        // Position 0 is the leading entry, which counts as no teacher.
        select(teachers, 0);
        assertEquals("Teacher not selected!", toastAfter(send::performClick));

        select(teachers, 1);
        replies.put("Teacher/Communication_Teacher.php", "{\"status\":true,\"msg\":\"Communication sent successfully\"}");
        send.performClick();
        // The message goes with the sender's class and section, and with the receiving teacher's
        // id taken from the spinner pick.
        assertEquals("Branch_id=1&Class_id=1&Section_id=1&From_Teacher_id=T01&To_Teacher_id=T02&Title=Timetable"
                + "&Message=Swap periods?", sent("Teacher/Communication_Teacher.php"));
        waitFor(create::isFinishing);
        assertEquals("Communication sent successfully", toastText());
    }

    /**
     * Two class students with father and student mobile numbers; the image addresses point at a
     * port nothing listens on.
     */
    private static final String CLASS_STUDENTS = "{\"status\":true,\"msg\":\"Student list\",\"All_Student\":["
            + "{\"Stu_id\":\"1\",\"Scholar_No\":\"S1001\",\"Student_Name\":\"Asha Verma\",\"Student_Father_Name\":\"Mr. Verma\","
            + "\"Student_Father_Mobile_No\":\"9000000102\",\"Student_Mobile_No\":\"9000000101\","
            + "\"Registered_Mobile_No\":\"9000000102\",\"Profile_Pic\":\"http://127.0.0.1:9/images/student_1.png\"},"
            + "{\"Stu_id\":\"2\",\"Scholar_No\":\"S1002\",\"Student_Name\":\"Ravi Kumar\",\"Student_Father_Name\":\"Mr. Kumar\","
            + "\"Student_Father_Mobile_No\":\"9000000202\",\"Student_Mobile_No\":\"9000000201\","
            + "\"Registered_Mobile_No\":\"9000000202\",\"Profile_Pic\":\"http://127.0.0.1:9/images/student_2.png\"}]}";

    /**
     * Sets the student list reply and opens the Student Details tile, whose first request uses the
     * teacher's own section, class and branch.
     */
    private Activity students() throws Exception {
        replies.put("Student/Class_Student.php", CLASS_STUDENTS);
        Activity tabs = open(logIn("T01", "teach1"), "Student Details");
        assertEquals("Section_id=1&Class_id=1&Branch_id=1", sent("Student/Class_Student.php"));
        return tabs;
    }

    /**
     * Idles the looper so the tab fragments are attached, then returns the view of the first
     * fragment of the given type, or fails if none is present.
     */
    private static View tabView(Activity tabs, Class<? extends Fragment> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : ((AppCompatActivity) tabs).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void myClassesStudentsAreListedAndAParentIsCalled() throws Exception {
        Activity tabs = students();
        RecyclerView list = tabView(tabs, StudentDetailListFragment.class).findViewById(R.id.rvStudent);
        shown(list, "Ravi Kumar (S1002)");
        ((com.DraneRel.adapters.teacher.StudentListAdapter) list.getAdapter()).getFilter().filter("ravi");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // After filtering, row 0 is the remaining student, and its call icon opens a dialog with
        // both numbers.
        row(list, 0, R.id.imgMakeCall).performClick();
        Dialog caller = ShadowDialog.getLatestDialog();
        assertEquals("9000000202", ((TextView) caller.findViewById(R.id.tvFatherMobile)).getText().toString());
        assertEquals("9000000201", ((TextView) caller.findViewById(R.id.tvStudentMobile)).getText().toString());
        caller.findViewById(R.id.layoutFather).performClick();
        // Picking the father's line starts a dial intent with a tel URI, not a direct call.
        Intent dial = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000202", dial.getDataString());
    }

    @Test
    public void aStudentRowOpensTheFullProfileAndItsIdCard() throws Exception {
        Activity tabs = students();
        RecyclerView list = tabView(tabs, StudentDetailListFragment.class).findViewById(R.id.rvStudent);
        // The first row opens the full profile, passing the scholar number as an extra.
        row(list, 0, R.id.rowStudent).performClick();
        Intent intent = shadowOf(tabs).peekNextStartedActivity();
        assertEquals("S1001", intent.getStringExtra("SCHOLAR_NO"));
        // The detail reply is set before the profile activity is started, because the profile
        // requests its details on start.
        replies.put("Student/Get_Student_Details.php", "{\"status\":true,\"msg\":\"Student details\",\"Student_Details\":[{"
                + "\"Stu_id\":\"1\",\"Scholar_No\":\"S1001\",\"Roll_No\":\"1\",\"Student_Name\":\"Asha Verma\","
                + "\"Class_Name\":\"Class 5\",\"Section_Name\":\"A\",\"Branch_Name\":\"GV\",\"Dob\":\"2014-05-02\","
                + "\"Student_Father_Name\":\"Mr. Verma\",\"Profile_Pic\":\"http://127.0.0.1:9/images/student_1.png\","
                + "\"Student_Birth_Certificate\":\"images/birth_certificate_S1001.png\",\"Student_Aadhar_Card\":\"1234 5678 9012\",\"Registered_Mobile_No\":\"9000000101\"}]}");
        Activity profile = next(tabs);
        assertTrue(profile instanceof SPSingleStudentProfileActivity);
        assertEquals("Scholar_No=S1001", sent("Student/Get_Student_Details.php"));
        shown(profile.getWindow().getDecorView(), "Asha Verma");
        shown(profile.getWindow().getDecorView(), "Class 5-A");
        // The raw number from the reply is shown unchanged.
        assertEquals("1234 5678 9012", text(profile, R.id.tv_aadhar));
        profile.findViewById(R.id.tvBirthCertificate).performClick();
        idle();
        // The certificate's relative path must resolve against the server base.
        assertEquals(server.url("/images/birth_certificate_S1001.png").toString(), ((ImageFragment) fragmentIn(profile, R.id.frameLayout_new)).getImg());
        profile.onBackPressed();
        profile.findViewById(R.id.tvIdC).performClick();
        Activity card = next(profile);
        assertTrue(card instanceof StudentIdCardByTeacherActivity);
        // The ID card screen receives the whole loaded student record as a parcelable extra.
        assertEquals("S1001", ((com.DraneRel.model_new.teacher.student_detail.StudentDetail)
                card.getIntent().getParcelableExtra("studentProfile")).getScholarNo());
    }

    @Test
    public void aStudentPhotoOfMyClassOpensFullSize() throws Exception {
        Activity tabs = students();
        // The image tab makes its own list request, which is taken before using its grid.
        sent("Student/Class_Student.php");
        RecyclerView grid = tabView(tabs, StudentImageListFragment.class).findViewById(R.id.rvStudent);
        // Row 1 is the second student; tapping its image opens a full-size fragment that holds the
        // picture address as it came from the server.
        row(grid, 1, R.id.imgStudentList).performClick();
        idle();
        Fragment full = fragmentIn(tabs, R.id.frameLayout_new);
        assertTrue(full instanceof FullImageFragment);
        assertEquals("http://127.0.0.1:9/images/student_2.png", full.getArguments().getString("PICTURE"));
    }

    @Test
    public void studentPhotoChecksTheFilterThenTakesAndUploadsTheChosenStudentsPhoto() throws Exception {
        Activity main = logIn("T01", "teach1");
        replies.put("Special_Rights/SP_Get_Class.php", "{\"status\":true,\"msg\":\"Classes\",\"All_Class\":["
                + "{\"Class_id\":\"1\",\"Class_Name\":\"Class 5\",\"Section\":[{\"Section_id\":\"1\",\"Section_Name\":\"A\",\"Class_id\":\"1\"}]}]}");
        clickTile(main, "Student Photo");
        // The tile opens a filter dialog first instead of starting a screen.
        Dialog filter = ShadowDialog.getLatestDialog();
        View get = filter.findViewById(R.id.btnGetStudent);
        Spinner branch = filter.findViewById(R.id.spnBranch);
        select(branch, 0);
        // Each spinner's position 0 is a prompt, and picking it gives the matching toast.
        assertEquals("Select a Branch", toastAfter(get::performClick));
        select(branch, 1);
        // Choosing a branch loads that branch's classes.
        assertEquals("Branch_id=1", sent("Special_Rights/SP_Get_Class.php"));
        Spinner classes = filter.findViewById(R.id.spnClass);
        // One class plus the prompt gives 2.
        waitFor(() -> classes.getAdapter().getCount() == 2);
        settle();  // a branch pick may be reported twice and reload the classes
        select(classes, 0);
        assertEquals("Select a Class", toastAfter(get::performClick));
        select(classes, 1);
        Spinner sections = filter.findViewById(R.id.spnSection);
        select(sections, 0);
        assertEquals("Select a Section", toastAfter(get::performClick));
        select(sections, 1);
        get.performClick();

        // The filter passes the chosen ids as extras.
        Intent intent = shadowOf(main).peekNextStartedActivity();
        assertEquals("1", intent.getStringExtra("branchId"));
        assertEquals("1", intent.getStringExtra("classId"));
        assertEquals("1", intent.getStringExtra("sectionId"));
        // The chosen names are also stored as preferences for the photo folder.
        assertEquals("GV", AppPreference.getStringPreference(RuntimeEnvironment.getApplication(), "folderLocationBranch"));
        assertEquals("Class 5", AppPreference.getStringPreference(RuntimeEnvironment.getApplication(), "folderLocationClass"));
        assertEquals("A", AppPreference.getStringPreference(RuntimeEnvironment.getApplication(), "folderLocationSection"));
        replies.put("Student/Class_Student.php", CLASS_STUDENTS);
        // The reply is set before the photo screen is started, because it loads the class on
        // start.
        Activity photos = next(main);
        assertTrue(photos instanceof StudentPhotoActivity);
        assertEquals("Section_id=1&Class_id=1&Branch_id=1", sent("Student/Class_Student.php"));
        // Row 1 is the second student, whose scholar number and display text the camera screen
        // must receive.
        row(photos.findViewById(R.id.rvStudent), 1, R.id.rowStudent).performClick();
        Activity camera = next(photos);
        assertTrue(camera instanceof TakePictureFromCameraActivity);
        assertEquals("S1002", camera.getIntent().getStringExtra("SCHOLAR_NO"));
        assertEquals("Ravi Kumar (S1002)", ((TextView) camera.findViewById(R.id.txtName)).getText().toString());

        camera.findViewById(R.id.btnCapture).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvGallery).performClick();
        // Uses the rights tests' helper to deliver a gallery image, then saves it before
        // uploading.
        RightsJobsTest.pickImage(camera);
        camera.findViewById(R.id.btnSave).performClick();
        replies.put("Teacher/Teacher_To_Student_Pic.php", "{\"status\":true,\"msg\":\"Image uploaded successfully\"}");
        camera.findViewById(R.id.btnUpload).performClick();
        // The upload is multipart, so the raw body is read and single parts are pulled out by
        // name.
        String body = request("Teacher/Teacher_To_Student_Pic.php").getBody().readUtf8();
        assertEquals("S1002", RightsJobsTest.part(body, "Scholar_No"));
        // The image part's file name is the student's display text followed by .jpg.
        assertEquals("Ravi Kumar (S1002).jpg", RightsJobsTest.part(body, "Images"));
        waitFor(camera::isFinishing);
        assertEquals("Image uploaded successfully", toastText());
    }

    // Taking a student's photo from the TeacherEdit and TeacherRead dashboards: their tile gives no class, so the teacher's own is listed
    @Test
    public void specialRightsStudentPhotoListsTheTeachersClass() throws Exception {
        // Set once for both logins, so the reply persists across the loop.
        replies.put("Student/Class_Student.php", CLASS_STUDENTS);
        for (String[] user : new String[][]{{"T03", "teach3"}, {"T04", "teach4"}}) {
            Activity photos = open(logIn(user[0], user[1]), "Student Photo");
            // These accounts have no class on their tile, so their own class, section 2 and class
            // 2, is queried.
            assertEquals("Section_id=2&Class_id=2&Branch_id=1", sent("Student/Class_Student.php"));
            shown(photos.findViewById(R.id.rvStudent), "Ravi Kumar (S1002)");
        }
    }
}
