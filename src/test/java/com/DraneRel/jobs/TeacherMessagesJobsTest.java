/*
 * Robolectric tests that drive the teacher screens against the inherited mock web server. Each
 * test registers canned JSON replies by endpoint path in `replies`, logs in or starts a screen
 * directly, and clicks through the UI. It then takes the recorded request for a path and checks
 * its form, JSON or multipart body, and waits for the toast, dialog or list that the reply
 * produces. Helpers at the top put PNG photos in the local database and read the window, the
 * latest dialog and its message. In each test, `replies` gets its entry before the click that
 * makes that call.
 */
package com.DraneRel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.DraneRel.R;
import com.DraneRel.ServerTestBase;
import com.DraneRel.db.DataBaseHelper;
import com.DraneRel.db.db_model.StudentImageModel;
import com.DraneRel.ui.activities.teacher.SendMessageToStudentActivity;
import com.DraneRel.ui.activities.teacher.SendMessageToTeacherActivity;
import com.DraneRel.ui.activities.teacher.StudentPhotoActivity;

import java.io.ByteArrayOutputStream;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A teacher's photos offline, messages, time-tables, notes, leave approvals, sports events and student search. */
public class TeacherMessagesJobsTest extends ServerTestBase {
    /**
     * The Robolectric application context, used to build intents, open `DataBaseHelper` and create
     * cache files.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Two students with `Stu_id` 1 and 2. Rows are found by the text "Name (Scholar_No)", but the
     * send test expects `Student_id` "2" for the ticked second row, so the payload carries
     * `Stu_id`, not the scholar number.
     */
    private static final String STUDENTS = "{\"status\":true,\"msg\":\"\",\"All_Student\":["
            + "{\"Stu_id\":\"1\",\"Scholar_No\":\"S1001\",\"Student_Name\":\"Asha Verma\"},"
            + "{\"Stu_id\":\"2\",\"Scholar_No\":\"S1002\",\"Student_Name\":\"Ravi Kumar\"}]}";

    /**
     * Stores one offline photo row keyed by scholar number. A 4x4 ARGB bitmap is compressed to PNG
     * (lossless, so the quality argument of 100 has no effect), and the bytes go into a new
     * `StudentImageModel`. Each call adds one row, so two calls give the two rows the list shows
     * and uploads.
     */
    private void saveImage(String scholarNo, String name) {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        StudentImageModel image = new StudentImageModel();
        image.setStudentId(scholarNo);
        image.setStudentName(name);
        image.setStudentImage(out.toByteArray());
        new DataBaseHelper(app).addStudentImage(image);
    }

    /**
     * The decor view covers the whole window, toolbar included, so `findText` searches every view
     * of the activity.
     */
    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * Robolectric's most recently shown dialog. It is null until a dialog has been shown, which is
     * why the wait below checks it before reading the message.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * `android.R.id.message` is the text view of a standard `AlertDialog`. This throws if no
     * dialog exists or it has no such view, so callers guard first.
     */
    private static String alertMessage() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    // Photos saved offline are listed from the student photo screen's menu and uploaded in one go.
    @Test
    public void savedStudentPhotosAreUploadedInOneGo() throws Exception {
        logIn("T01", "teach1");
        saveImage("S1001", "Asha Verma");
        saveImage("S1002", "Ravi Kumar");
        // One success reply per path, so both uploads are answered with it.
        replies.put("Teacher/Teacher_To_Student_Pic.php", "{\"status\":true,\"msg\":\"Picture uploaded\"}");
        Activity photos = start(StudentPhotoActivity.class, new Intent(app, StudentPhotoActivity.class)
                .putExtra("branchId", "1").putExtra("classId", "1").putExtra("sectionId", "1"));
        // The `action_database` menu item starts the list of saved photos, which `next` returns as
        // the newly started activity.
        shadowOf(photos).clickMenuItem(R.id.action_database);
        Activity list = next(photos);
        // Lets the list fill from the database before its rows are looked up.
        idle();
        assertNotNull(findText(root(list), "Asha Verma (S1001)"));
        assertNotNull(findText(root(list), "Ravi Kumar (S1002)"));

        // One click sends one request per saved row. The two `request` calls take them in saving
        // order, S1001 first, then S1002.
        list.findViewById(R.id.btnUploadAll).performClick();
        String first = request("Teacher/Teacher_To_Student_Pic.php").getBody().readUtf8();
        String second = request("Teacher/Teacher_To_Student_Pic.php").getBody().readUtf8();
        // The upload is a multipart form: the scholar number goes in a `Scholar_No` part and the
        // picture in an `Images` part.
        assertTrue(first.contains("name=\"Scholar_No\"") && first.contains("S1001") && first.contains("name=\"Images\""));
        assertTrue(second.contains("S1002"));
        // Polls until the success alert is up. The null checks keep `alertMessage` from throwing
        // while no dialog, or a dialog without a message view, is current.
        waitFor(() -> dialog() != null && dialog().findViewById(android.R.id.message) != null
                && "All Student Images Uploaded Successfully.".equals(alertMessage()));
        assertEquals("All Student Images Uploaded Successfully.", alertMessage());
        // After a full success the saved rows are deleted from the database and the adapter is
        // emptied too.
        assertEquals(0, new DataBaseHelper(app).getAllStudentImage().size());
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.rvSpDBStudent)).getAdapter().getItemCount());

        // With nothing saved, the same button only shows a toast.
        list.findViewById(R.id.btnUploadAll).performClick();
        assertEquals("Nothing to Upload", toastText());
    }

    @Test
    public void aFailedUploadKeepsTheSavedPhotos() throws Exception {
        // The list screen is started directly, without logging in, and reads the single saved row.
        saveImage("S1001", "Asha Verma");
        // A reply with `status` false counts as a failed upload.
        replies.put("Teacher/Teacher_To_Student_Pic.php", "{\"status\":false,\"msg\":\"No such student\"}");
        Activity list = start(com.DraneRel.ui.activities.admin.notice.DBStudentImageListActivityActivity.class, null);
        list.findViewById(R.id.btnUploadAll).performClick();
        // Taking the request first proves the call reached the server before the toast is awaited.
        request("Teacher/Teacher_To_Student_Pic.php");
        waitFor(() -> "An error has occurred.".equals(toastText()));
        assertEquals("An error has occurred.", toastText());
        // The failed row stays in the database, ready for another try.
        assertEquals(1, new DataBaseHelper(app).getAllStudentImage().size());
    }

    /**
     * Opens the student send-message tabs as teacher T01. It checks the SMS permission request and
     * the class-student request, then waits until the student rows are shown. It returns the tabs
     * activity for ticking students.
     */
    private Activity sendMessageScreen() throws Exception {
        Activity main = logIn("T01", "teach1");
        // `persmission` "0" leaves the send button visible; the last part of the selection test
        // shows that "1" hides it.
        replies.put("Teacher/Sms_Permission.php", "{\"status\":\"true\",\"msg\":\"\",\"persmission\":\"0\"}");
        replies.put("Student/Class_Student.php", STUDENTS);
        clickTile(main, "Send Message");
        Activity tabs = next(main);
        assertEquals("Teacher_id=T01", request("Teacher/Sms_Permission.php").getBody().readUtf8());
        // The class-student lookup is form-encoded with the logged-in teacher's section, class and
        // branch, all 1 here.
        assertEquals("Section_id=1&Class_id=1&Branch_id=1", request("Student/Class_Student.php").getBody().readUtf8());
        // Both rows come from the same reply, so after waiting for the second, the first is
        // asserted without another wait.
        waitFor(() -> findText(root(tabs), "Ravi Kumar (S1002)") != null);
        assertNotNull(findText(root(tabs), "Asha Verma (S1001)"));
        return tabs;
    }

    /**
     * Climbs from the row's text view through its parents until one contains `cbSelect`, then
     * clicks that checkbox. If the text is absent, `row` is null and the call throws; if no
     * ancestor holds the checkbox, the cast of a non-View parent fails.
     */
    private static void tick(Activity tabs, String name) {
        View row = findText(root(tabs), name);
        while (row.findViewById(R.id.cbSelect) == null) row = (View) row.getParent();
        row.findViewById(R.id.cbSelect).performClick();
    }

    // A teacher picks a student, writes the message from the templates and sends it.
    @Test
    public void teacherSendsAMessageToSelectedStudents() throws Exception {
        // A single template. The subject spinner shows it after a leading entry, so its count
        // becomes 2.
        replies.put("Pre_Defined_Message.php", "{\"status\":true,\"msg\":\"\",\"All_Pre_Defined_Message\":"
                + "[{\"id\":\"1\",\"Subject\":\"Holiday\",\"Message\":\"School stays closed on Monday.\"}]}");
        replies.put("Teacher/Teacher_Message_To_Student.php", "{\"status\":true,\"msg\":\"Message sent\"}");
        Activity tabs = sendMessageScreen();
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.fabStudentSendMessage).getVisibility());
        tick(tabs, "Ravi Kumar (S1002)");
        tabs.findViewById(R.id.fabStudentSendMessage).performClick();
        Activity compose = next(tabs);
        assertTrue(compose instanceof SendMessageToStudentActivity);
        request("Pre_Defined_Message.php");
        // Count 2 means the leading entry plus the one template have been loaded.
        waitFor(() -> ((Spinner) compose.findViewById(R.id.spnSubject)).getCount() == 2);
        ((Spinner) compose.findViewById(R.id.spnStartUp)).setSelection(2);
        ((Spinner) compose.findViewById(R.id.spnSubject)).setSelection(1);
        ((Spinner) compose.findViewById(R.id.spnEnd)).setSelection(4);
        // Runs the selection callbacks. Subject position 1 copies the template's message into the
        // body, and opening position 2 and ending position 4 give the "Dear Student" and "From
        // Class Teacher" lines seen in the preview.
        idle();
        assertEquals("School stays closed on Monday.", ((EditText) compose.findViewById(R.id.etMessageBody)).getText().toString());
        // The preview joins opening, " Subject: " plus the subject, body and ending with newlines,
        // and counts the ticked students.
        compose.findViewById(R.id.btnPreview).performClick();
        Dialog preview = dialog();
        EditText box = preview.findViewById(R.id.etMessageBox);
        assertEquals("Dear Student\n Subject: Holiday\nSchool stays closed on Monday.\nFrom Class Teacher", box.getText().toString());
        assertEquals("Total Student Selected : 1", ((TextView) preview.findViewById(R.id.tvReceiverCount)).getText().toString());
        // OK in the preview sends the message as JSON.
        preview.findViewById(R.id.tvOK).performClick();

        JSONObject sent = new JSONObject(request("Teacher/Teacher_Message_To_Student.php").getBody().readUtf8());
        // The ticked row with `Stu_id` 2 is the only entry, so `Count` is 1.
        assertEquals("2", sent.getJSONArray("Student_Message").getJSONObject(0).getString("Student_id"));
        assertEquals(1, sent.getJSONArray("Student_Message").length());
        assertEquals("T01", sent.getString("Teacher_id"));
        assertEquals("TEACHER", sent.getString("Type"));
        // In this case the receiver value is the chosen opening with its space turned into an
        // underscore.
        assertEquals("Dear_Student", sent.getString("Message_Receiver"));
        assertEquals("All", sent.getString("Notify_Type"));
        assertEquals(1, sent.getInt("Count"));
        // The sent message is the preview text, which starts with the opening and subject lines.
        assertTrue(sent.getString("Message").startsWith("Dear Student\n Subject: Holiday"));
        waitFor(() -> "Message sent".equals(toastText()));
        assertEquals("Message sent", toastText());
    }

    @Test
    public void sendMessageChecksTheSelectionAndEachPartOfTheMessage() throws Exception {
        Activity tabs = sendMessageScreen();
        // Clicked with nothing ticked: a toast appears and no compose screen is started.
        tabs.findViewById(R.id.fabStudentSendMessage).performClick();
        assertEquals("First you have to select student...", toastText());
        assertNull(shadowOf(tabs).getNextStartedActivity());

        // The compose screen gets the selected `Stu_id` values as a string list extra.
        java.util.ArrayList<String> ids = new java.util.ArrayList<>(java.util.Arrays.asList("1"));
        // The template's message is empty, so picking its subject leaves the body blank and the
        // body check can be reached.
        replies.put("Pre_Defined_Message.php", "{\"status\":true,\"msg\":\"\",\"All_Pre_Defined_Message\":"
                + "[{\"id\":\"1\",\"Subject\":\"Holiday\",\"Message\":\"\"}]}");
        Activity compose = start(SendMessageToStudentActivity.class,
                new Intent(app, SendMessageToStudentActivity.class).putExtra("SELECTED_STUDENT", ids));
        waitFor(() -> ((Spinner) compose.findViewById(R.id.spnSubject)).getCount() == 2);
        // Each preview click reports the first missing part, in the order opening, subject, body,
        // ending, and shows no preview until all four are set.
        View preview = compose.findViewById(R.id.btnPreview);
        preview.performClick();
        assertEquals("Select a start message", toastText());
        ((Spinner) compose.findViewById(R.id.spnStartUp)).setSelection(1);
        idle();
        preview.performClick();
        assertEquals("Select a subject", toastText());
        ((Spinner) compose.findViewById(R.id.spnSubject)).setSelection(1);
        idle();
        preview.performClick();
        assertEquals("Enter some message", toastText());
        ((EditText) compose.findViewById(R.id.etMessageBody)).setText("Bring your books.");
        preview.performClick();
        assertEquals("Select a end message", toastText());
        ((Spinner) compose.findViewById(R.id.spnEnd)).setSelection(1);
        idle();
        // All parts are set, so this opens the preview dialog.
        preview.performClick();
        ((EditText) dialog().findViewById(R.id.etMessageBox)).setText("");
        // Clearing the editable preview and pressing OK gives a toast instead of a send.
        dialog().findViewById(R.id.tvOK).performClick();
        assertEquals("Write some message...", toastText());

        // Permission "1" makes the tabs screen hide its send button.
        replies.put("Teacher/Sms_Permission.php", "{\"status\":\"true\",\"msg\":\"\",\"persmission\":\"1\"}");
        Activity barred = start(com.DraneRel.ui.activities.teacher.SendMessageTabActivity.class, null);
        request("Teacher/Sms_Permission.php");
        waitFor(() -> barred.findViewById(R.id.fabStudentSendMessage).getVisibility() == View.GONE);
        assertEquals(View.GONE, barred.findViewById(R.id.fabStudentSendMessage).getVisibility());
    }

    /** Waits for the app to ask the test server for this path outside /Api/ (e.g. an image). */
    private void fetched(String path) throws InterruptedException {
        // `nanoTime` is monotonic, so the ten-second limit is not affected by clock changes.
        long deadline = System.nanoTime() + java.util.concurrent.TimeUnit.SECONDS.toNanos(10);
        while (System.nanoTime() < deadline) {
            // Polls in 20 ms slices. Between polls, `idle` runs the main looper so the screen can
            // go on to request the image. Requests for other paths are taken and dropped here, so
            // `request` can no longer see them afterwards.
            RecordedRequest r = server.takeRequest(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (r == null) idle();
            else if (r.getPath().equals(path)) return;
        }
        // Fails the test if the path is not asked for within the deadline.
        throw new AssertionError("nothing fetched from " + path);
    }

    // The teacher's own time-table, the stored image shown.
    @Test
    public void teacherSeesTheirTimeTable() throws Exception {
        Activity main = logIn("T01", "teach1");
        // The image URL points back at the mock server, so the screen's download of it can be seen
        // by `fetched`.
        replies.put("Time_Table.php", "{\"status\":true,\"msg\":\"Time Table\",\"Time_Table\":{\"Images\":\""
                + server.url("/images/teacher_tt_T01.png") + "\"}}");
        clickTile(main, "Teacher Time-Table");
        Activity table = next(main);
        // Form-encoded, so the space in the `Type` value arrives as `%20`.
        assertEquals("Branch_id=1&Class_id=1&Section_id=1&Teacher_id=T01&Type=Teacher%20Time%20Table",
                request("Time_Table.php").getBody().readUtf8());
        fetched("/images/teacher_tt_T01.png");
        assertEquals("Teacher Time Table", table.getTitle().toString());
    }

    // The class teacher's students' leave requests, one approved or disapproved.
    @Test
    public void teacherDisapprovesAStudentsLeave() throws Exception {
        Activity main = logIn("T01", "teach1");
        // `Action` is empty, so the row offers "Take Action"; an "Approved" action in the next
        // test gives "Edit Action" instead.
        replies.put("Teacher/All_Leave_Student_To_Teacher.php", "{\"status\":true,\"msg\":\"Leaves\",\"All_Leave_Student\":["
                + "{\"Leave_id\":\"1\",\"Student_Name\":\"Asha Verma\",\"Scholar_No\":\"S1001\",\"Subject\":\"Sick leave\","
                + "\"Message\":\"Fever\",\"From_Date\":\"05/01/2027\",\"To_Date\":\"06/01/2027\",\"Action\":\"\"}]}");
        replies.put("Teacher/Teacher_Action_Student_Leave.php", "{\"status\":true,\"msg\":\"Leave Disapproved\"}");
        clickTile(main, "Student leave status");
        Activity leaves = next(main);
        assertEquals("Teacher_id=T01", request("Teacher/All_Leave_Student_To_Teacher.php").getBody().readUtf8());
        waitFor(() -> findText(root(leaves), "Asha Verma (S1001)") != null);
        assertNotNull(findText(root(leaves), "Sick leave"));
        assertNotNull(findText(root(leaves), "Leave for 2 day(s)"));
        findText(root(leaves), "Take Action").performClick();
        Dialog action = dialog();
        // Submitting before choosing a radio button only shows a toast.
        action.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please select an action.", toastText());
        action.findViewById(R.id.rbDisApprove).performClick();
        action.findViewById(R.id.btnSubmit).performClick();
        // `Action_id` carries the row's `Leave_id`, and `Action` carries the chosen radio button's
        // word.
        assertEquals("Action_id=1&Action=Disapproved",
                request("Teacher/Teacher_Action_Student_Leave.php").getBody().readUtf8());
        // After a success the row shows the new action and its button turns into "Edit Action"
        // without reloading the list.
        waitFor(() -> findText(root(leaves), "Disapproved") != null);
        assertNotNull(findText(root(leaves), "Edit Action"));
    }

    @Test
    public void aRefusedLeaveActionKeepsTheRowAndNoLeavesShowTheEmptyText() throws Exception {
        logIn("T01", "teach1");
        replies.put("Teacher/All_Leave_Student_To_Teacher.php", "{\"status\":true,\"msg\":\"Leaves\",\"All_Leave_Student\":["
                + "{\"Leave_id\":\"2\",\"Student_Name\":\"Ravi Kumar\",\"Scholar_No\":\"S1002\",\"Subject\":\"Trip\","
                + "\"Message\":\"\",\"From_Date\":\"10/01/2027\",\"To_Date\":\"10/01/2027\",\"Action\":\"Approved\"}]}");
        replies.put("Teacher/Teacher_Action_Student_Leave.php", "{\"status\":false,\"msg\":\"No such leave\"}");
        Activity leaves = start(com.DraneRel.ui.activities.teacher.StudentLeaveActivity.class, null);
        waitFor(() -> findText(root(leaves), "Edit Action") != null);
        findText(root(leaves), "Edit Action").performClick();
        // Editing starts from the row's stored action, so "Approved" preselects the approve
        // button.
        assertTrue(((android.widget.RadioButton) dialog().findViewById(R.id.rbApprove)).isChecked());
        dialog().findViewById(R.id.rbDisApprove).performClick();
        dialog().findViewById(R.id.btnSubmit).performClick();
        request("Teacher/Teacher_Action_Student_Leave.php");
        // A reply with `status` false gives the toast "Failed", and the row keeps its old action.
        waitFor(() -> "Failed".equals(toastText()));
        assertEquals("Failed", toastText());
        assertNotNull(findText(root(leaves), "Approved"));

        // A list reply with `status` false shows the empty text instead of rows.
        replies.put("Teacher/All_Leave_Student_To_Teacher.php", "{\"status\":false,\"msg\":\"No leave found\"}");
        Activity none = start(com.DraneRel.ui.activities.teacher.StudentLeaveActivity.class, null);
        request("Teacher/All_Leave_Student_To_Teacher.php");
        waitFor(() -> none.findViewById(R.id.txtEmpty).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, none.findViewById(R.id.txtEmpty).getVisibility());
    }

    // The toolbar search finds students of the teacher's branch and opens one's profile.
    @Test
    public void teacherSearchesAStudentAndOpensTheProfile() throws Exception {
        Activity main = logIn("T01", "teach1");
        replies.put("Global_Search.php", "{\"status\":true,\"msg\":\"Students\",\"All_Student\":["
                + "{\"Scholar_No\":\"S1002\",\"Student_Name\":\"Ravi Kumar\",\"Student_Father_Name\":\"Mr. Kumar\","
                + "\"Branch_Name\":\"GV\",\"Class_Name\":\"Class 5\"},"
                + "{\"Scholar_No\":\"S1003\",\"Student_Name\":\"Meena Kumar\",\"Student_Father_Name\":\"Mr. Kumar\","
                + "\"Branch_Name\":\"GV\",\"Class_Name\":\"Class 6\"}]}");
        shadowOf(main).clickMenuItem(R.id.action_global);
        Activity search = next(main);
        // An empty search box gives a toast, and no search request is sent.
        search.findViewById(R.id.imgSearch).performClick();
        assertEquals("Please enter a value to search", toastText());
        ((EditText) search.findViewById(R.id.etSearch)).setText("kumar");
        search.findViewById(R.id.imgSearch).performClick();
        // The search text is sent as typed, together with the logged-in teacher's branch.
        assertEquals("Branch_id=1&global_id=kumar", request("Global_Search.php").getBody().readUtf8());
        waitFor(() -> findText(root(search), "Meena Kumar (S1003)") != null);
        assertNotNull(findText(root(search), "Ravi Kumar (S1002)"));
        View row = findText(root(search), "Meena Kumar (S1003)");
        while (row.getId() != R.id.rowStudent) row = (View) row.getParent();
        // The click listener sits on the `rowStudent` container, so the code climbs up from the
        // text view to it before clicking.
        row.performClick();
        Intent profile = shadowOf(search).getNextStartedActivity();
        // `getShortClassName` strips the package, leaving the leading dot.
        assertEquals(".ui.activities.teacher.SingleStudentProfileActivity", profile.getComponent().getShortClassName());
        // The profile screen gets the clicked row's scholar number.
        assertEquals("S1003", profile.getStringExtra("SCHOLAR_NO"));
    }

    /**
     * One class with one section, so the class and section spinners each reach a count of 2 with
     * their leading entry.
     */
    private static final String CLASSES = "{\"status\":true,\"msg\":\"\",\"All_Class\":[{\"Class_id\":\"1\",\"Class_Name\":\"Class 5\","
            + "\"Section\":[{\"Section_id\":\"1\",\"Section_Name\":\"A\",\"Class_id\":\"1\"}]}]}";

    /**
     * Takes an `Activity` or a `Dialog`, which both have `findViewById` but share no type;
     * anything else fails the cast. After setting the selection it idles, so the spinner's
     * selection callback and any request it makes run before the test asserts.
     */
    private static void choose(Object spinnerHolder, int id, int position) {
        Spinner spinner = spinnerHolder instanceof Activity ? ((Activity) spinnerHolder).findViewById(id) : ((Dialog) spinnerHolder).findViewById(id);
        spinner.setSelection(position);
        idle();
    }

    /** A small PNG file, as a picker hands it back. */
    private java.io.File pictureFile() throws Exception {
        // A temporary PNG in the app cache directory. Its generated name is later expected as the
        // multipart filename.
        java.io.File file = java.io.File.createTempFile("timetable", ".png", app.getCacheDir());
        // try-with-resources closes the stream, so the bytes are written before the file is
        // returned.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    // A teacher time-table is uploaded for a chosen teacher, with the file from the picker.
    @Test
    public void teacherUploadsATeacherTimeTable() throws Exception {
        Activity main = logIn("T01", "teach1");
        replies.put("Special_Rights/SP_Get_Class.php", CLASSES);
        replies.put("Teacher/Get_Teacher_list.php", "{\"status\":\"true\",\"msg\":\"2 teacher(s)\",\"list\":["
                + "{\"T_id\":\"T01\",\"Teacher_Name\":\"Anil Sharma\"},{\"T_id\":\"T02\",\"Teacher_Name\":\"Nisha Rao\"}]}");
        replies.put("Add_Time_Table.php", "{\"status\":\"true\",\"msg\":\"Time Table uploaded\"}");
        // This tile opens a filter dialog rather than a new activity; its choices pass to the
        // upload screen.
        clickTile(main, "Upload Time Table");
        Dialog filter = dialog();
        // Branch position 1 makes the dialog load the classes of branch 1.
        choose(filter, R.id.spnBranch, 1);
        assertEquals("Branch_id=1", request("Special_Rights/SP_Get_Class.php").getBody().readUtf8());
        waitFor(() -> ((Spinner) filter.findViewById(R.id.spnClass)).getCount() == 2);
        settle();  // a branch pick may be reported twice and reload the classes
        choose(filter, R.id.spnClass, 1);
        choose(filter, R.id.spnSection, 1);
        // The button starts the upload screen, which shows the chosen class.
        filter.findViewById(R.id.btnGetStudent).performClick();
        Activity upload = next(main);
        assertEquals("Class :Class 5", ((TextView) upload.findViewById(R.id.chipsClass)).getText().toString());

        // Type position 3 is the teacher time-table, which needs a teacher, so it loads the
        // branch's teacher list.
        choose(upload, R.id.spinTimeTableType, 3);
        assertEquals("Branch_id=1", request("Teacher/Get_Teacher_list.php").getBody().readUtf8());
        // Count 3 is the leading entry plus two teachers, so position 2 selects T02, as the
        // payload confirms.
        waitFor(() -> ((Spinner) upload.findViewById(R.id.spinTeacher)).getCount() == 3);
        settle();  // the type pick may be reported twice, and a second teacher list would reset the pick
        choose(upload, R.id.spinTeacher, 2);
        ((EditText) upload.findViewById(R.id.edtRemark)).setText("Term 2");
        upload.findViewById(R.id.btnSubmit).performClick();
        // Submitting before a file is picked gives this toast.
        assertEquals("Fields are empty", toastText());

        upload.findViewById(R.id.selectTimeTable).performClick();
        dialog().findViewById(R.id.imgPick).performClick();
        // The pick button launches a chooser for a result; the shadow returns that intent so the
        // result can be fed back.
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        java.io.File file = pictureFile();
        // The returned file URI is shown as the file's path.
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
        assertEquals(file.getPath(), ((TextView) upload.findViewById(R.id.txtTimeTableView)).getText().toString());
        upload.findViewById(R.id.btnSubmit).performClick();

        String sent = request("Add_Time_Table.php").getBody().readUtf8();
        // Each fragment must appear in the multipart body: part names end in a quote, values are
        // plain text, and the `Images` part carries the picked file's name.
        for (String part : new String[]{"Teacher_id\"", "T02", "Type\"", "Teacher Time Table", "Branch_id\"", "Class_id\"",
                "Section_id\"", "Remark\"", "Term 2", "name=\"Images\"; filename=\"" + file.getName() + "\""}) {
            assertTrue(part, sent.contains(part));
        }
        waitFor(() -> "Time Table uploaded".equals(toastText()));
        assertEquals("Time Table uploaded", toastText());
    }

    @Test
    public void aCancelledPickLeavesNoTimeTableFile() throws Exception {
        Activity main = logIn("T01", "teach1");
        Activity upload = start(com.DraneRel.ui.activities.teacher.UploadTimeTableActivity.class,
                new Intent(app, com.DraneRel.ui.activities.teacher.UploadTimeTableActivity.class)
                        .putExtra("branchId", "1").putExtra("classId", "1").putExtra("sectionId", "1"));
        upload.findViewById(R.id.selectTimeTable).performClick();
        dialog().findViewById(R.id.imgPick).performClick();
        // A cancelled pick with no data gives a toast and leaves no file set.
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("You haven't picked File", toastText());
    }

    // From the important notes screen a note with a picture, class and subject is created.
    @Test
    public void teacherCreatesAnImportantNote() throws Exception {
        Activity main = logIn("T01", "teach1");
        replies.put("Special_Rights/SP_Get_Class.php", CLASSES);
        replies.put("Get_Subject.php", "{\"status\":true,\"msg\":\"\",\"All_Subject\":[{\"id\":\"3\",\"Subject\":\"Maths\"}]}");
        replies.put("Teacher/Create_Notes.php", "{\"status\":true,\"msg\":\"Note created\"}");
        clickTile(main, "Important Notes");
        Activity notes = next(main);
        // The `action_add_new` menu item starts the create-note screen, which loads the classes.
        shadowOf(notes).clickMenuItem(R.id.action_add_new);
        Activity create = next(notes);
        waitFor(() -> ((Spinner) create.findViewById(R.id.spnClass)).getCount() == 2);
        // Checks run in the order image, class, subject, each toast naming the first missing one.
        create.findViewById(R.id.btnCreateNote).performClick();
        assertEquals("Please Select a image file", toastText());

        create.findViewById(R.id.imgCamera).performClick();
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        // A camera-style result passes a bitmap in the "data" extra, which is enough for the image
        // check.
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        create.findViewById(R.id.btnCreateNote).performClick();
        assertEquals("Please Select a class", toastText());

        choose(create, R.id.spnClass, 1);
        // The subject lookup for a class sends `Section_id` 0 with the branch and the chosen
        // class.
        assertEquals("Branch_id=1&Section_id=0&Class_id=1", request("Get_Subject.php").getBody().readUtf8());
        waitFor(() -> ((Spinner) create.findViewById(R.id.spnSubject)).getCount() == 2);
        // The subject spinner reaches a count of 2, the leading entry plus the one subject, before
        // the pick.
        settle();  // the class pick may be reported twice, and a second subject list would reset the pick
        create.findViewById(R.id.btnCreateNote).performClick();
        assertEquals("Please Select a subject", toastText());

        choose(create, R.id.spnSubject, 1);
        ((EditText) create.findViewById(R.id.etShortDescription)).setText("Fractions revision");
        create.findViewById(R.id.btnCreateNote).performClick();
        String sent = request("Teacher/Create_Notes.php").getBody().readUtf8();
        for (String part : new String[]{"Teacher_id\"", "T01", "Class_id\"", "Subject_id\"", "Description\"",
                "Fractions revision", "name=\"Images\"; filename=\""}) {
            assertTrue(part, sent.contains(part));
        }
        waitFor(() -> "Note created".equals(toastText()));
        assertEquals("Note created", toastText());
        // After a successful create the screen closes itself.
        assertTrue(create.isFinishing());
    }

    // A teacher with TeacherEdit rights filters the teachers, picks one and sends a message.
    @Test
    public void editRightsTeacherSendsAMessageToSelectedTeachers() throws Exception {
        // T03 is logged in; with it the "Message" tile leads to the teacher picker.
        Activity main = logIn("T03", "teach3");
        replies.put("Special_Rights/SP_Get_Designation.php", "{\"status\":true,\"msg\":\"\",\"All_Designation\":"
                + "[{\"TD_id\":\"1\",\"Designation_Name\":\"Class Teacher\"}],\"All_Category\":[{\"TC_id\":\"1\",\"Category_Name\":\"Teaching\"}]}");
        replies.put("Teacher/All_Teacher.php", "{\"status\":true,\"msg\":\"\",\"All_Teacher\":["
                + "{\"T_id\":\"T01\",\"Teacher_Name\":\"Anil Sharma\",\"Designation_Name\":\"Class Teacher\"},"
                + "{\"T_id\":\"T02\",\"Teacher_Name\":\"Nisha Rao\",\"Designation_Name\":\"Notice In-charge\"}]}");
        replies.put("Pre_Defined_Message.php", "{\"status\":true,\"msg\":\"\",\"All_Pre_Defined_Message\":"
                + "[{\"id\":\"2\",\"Subject\":\"Meeting\",\"Message\":\"Staff meeting at 3 pm.\"}]}");
        replies.put("Teacher/Teacher_Message_To_Teacher.php", "{\"status\":true,\"msg\":\"Message sent to 1 teacher(s)\"}");
        clickTile(main, "Message");
        Activity pick = next(main);
        request("Special_Rights/SP_Get_Designation.php");
        // Sending before any teacher is ticked gives a toast.
        pick.findViewById(R.id.fabSPTeacherSendMessage).performClick();
        assertEquals("First you have to select teacher...", toastText());

        // The latest dialog is the teacher filter. Submitting it unchanged sends this `Branch_id`
        // array of three values in a JSON body.
        dialog().findViewById(R.id.btnGetStudent).performClick();
        JSONObject filter = new JSONObject(request("Teacher/All_Teacher.php").getBody().readUtf8());
        assertEquals("[\"0\",\"1\",\"2\"]", filter.getJSONArray("Branch_id").toString());
        waitFor(() -> findText(root(pick), "Nisha Rao (T02)") != null);
        tick(pick, "Nisha Rao (T02)");
        pick.findViewById(R.id.fabSPTeacherSendMessage).performClick();
        // The compose screen starts and loads the templates.
        Activity compose = next(pick);
        request("Pre_Defined_Message.php");
        waitFor(() -> ((Spinner) compose.findViewById(R.id.spnSubject)).getCount() == 2);
        choose(compose, R.id.spnStartUp, 1);
        choose(compose, R.id.spnSubject, 1);
        // On this screen ending position 2 is "From Principal"; the lists differ between the
        // teacher and student screens.
        choose(compose, R.id.spnEnd, 2);
        compose.findViewById(R.id.btnPreview).performClick();
        assertEquals("Dear Teacher\n Subject: Meeting\nStaff meeting at 3 pm.\nFrom Principal",
                ((EditText) dialog().findViewById(R.id.etMessageBox)).getText().toString());
        dialog().findViewById(R.id.tvOK).performClick();

        JSONObject sent = new JSONObject(request("Teacher/Teacher_Message_To_Teacher.php").getBody().readUtf8());
        // One object per ticked teacher, holding that teacher's id.
        assertEquals("[{\"To_Teacher_id\":\"T02\"}]", sent.getJSONArray("Teacher_Message").toString());
        assertEquals("T03", sent.getString("Teacher_id"));
        assertEquals(1, sent.getInt("Count"));
        assertEquals("All", sent.getString("Notify_Type"));
        assertTrue(sent.getString("Message").endsWith("From Principal"));
        waitFor(() -> "Message sent to 1 teacher(s)".equals(toastText()));
        assertEquals("Message sent to 1 teacher(s)", toastText());
    }

    @Test
    public void previewWithoutTemplatesAsksForASubject() throws Exception {
        logIn("T03", "teach3");
        // With no templates the subject spinner holds nothing to pick.
        replies.put("Pre_Defined_Message.php", "{\"status\":false,\"msg\":\"No template found\"}");
        java.util.ArrayList<String> ids = new java.util.ArrayList<>(java.util.Arrays.asList("T02"));
        Activity compose = start(SendMessageToTeacherActivity.class,
                new Intent(app, SendMessageToTeacherActivity.class).putExtra("SELECTED_TEACHER", ids));
        request("Pre_Defined_Message.php");
        // Waits for the reply to be handled before choosing the opening.
        settled();
        choose(compose, R.id.spnStartUp, 1);
        compose.findViewById(R.id.btnPreview).performClick();
        // Preview stops at the subject check even though the opening is set.
        assertEquals("Select a subject", toastText());
    }

    // The sports screen's first tab lists the events of the teacher's class for a type and gender.
    @Test
    public void teacherBrowsesTheSportEventsOfTheClass() throws Exception {
        Activity main = logIn("T01", "teach1");
        replies.put("Teacher/Get_All_Sports_List.php", "{\"status\":true,\"msg\":\"Events\",\"All_Event\":"
                + "[{\"Event_Name\":\"100m Race\",\"Last_Date\":\"20/01/2027\"}]}");
        clickTile(main, "School Sports");
        Activity sports = next(main);
        // Finds the events tab among the activity's fragments. If it is not there, `tab` stays
        // null and the click below throws.
        View tab = null;
        for (android.support.v4.app.Fragment f : ((android.support.v7.app.AppCompatActivity) sports).getSupportFragmentManager().getFragments()) {
            if (f instanceof com.DraneRel.ui.fragments.teacher.SportEventListFragment) tab = f.getView();
        }
        tab.findViewById(R.id.cardEventType).performClick();
        Dialog filter = dialog();
        filter.findViewById(R.id.btnGetEvent).performClick();
        // The filter checks the event type before the gender.
        assertEquals("Please select an MonthEvent Type.", toastText());
        // Type position 2 is sent as `SCHOOL_SPORTS` and shown in the tab as "School Sport".
        choose(filter, R.id.spnEventType, 2);
        filter.findViewById(R.id.btnGetEvent).performClick();
        assertEquals("Please select a gender.", toastText());
        filter.findViewById(R.id.rbMale).performClick();
        filter.findViewById(R.id.btnGetEvent).performClick();
        // The events request is form-encoded with the teacher's branch and class, the chosen type
        // and the gender.
        assertEquals("Branch_id=1&Class_id=1&Event_Type=SCHOOL_SPORTS&Gender=Male",
                request("Teacher/Get_All_Sports_List.php").getBody().readUtf8());
        // A final copy of `tab`, since the lambda cannot capture the reassigned variable.
        View shown = tab;
        waitFor(() -> findText(shown, "100m Race") != null);
        assertNotNull(findText(tab, "last Date : 20/01/2027"));
        assertEquals("School Sport", ((TextView) tab.findViewById(R.id.tvEventType)).getText().toString());
    }
}
