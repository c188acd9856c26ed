/*
 * Drives the shared daily screens end to end under Robolectric for student and teacher logins,
 * with a mock web server answering each API path from the replies map that every test fills before
 * it acts. Each test logs in, opens a screen from a home tile or directly, then checks the exact
 * form-encoded body or path sent, the rows, toasts and dialogs shown, and which activity is
 * started next. The helpers here cover steps that recur: driving the lifecycle through a kept
 * ActivityController so a list fetches again, draining recorded requests, choosing spinner items,
 * picking dates and picking leave templates. Replies must be registered before the action that
 * fetches them. A reply can be swapped mid-test so that the next fetch sees new data.
 */
package com.DraneRel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.DraneRel.R;
import com.DraneRel.ServerTestBase;
import com.DraneRel.ui.activities.student.HomeworkListActivity;
import com.DraneRel.ui.activities.student.NoteListActivity;
import com.DraneRel.ui.activities.student.StudentCreateRemarkActivity;
import com.DraneRel.ui.activities.student.StudentLeaveStatusActivity;
import com.DraneRel.ui.activities.student.StudentRemarkActivity;
import com.DraneRel.ui.activities.teacher.HomeworkActivity;
import com.DraneRel.ui.activities.teacher.ImportantNoteActivity;
import com.DraneRel.ui.activities.teacher.TeacherCreateRemarkActivity;
import com.DraneRel.ui.activities.teacher.TeacherLeaveStatusActivity;
import com.DraneRel.ui.activities.teacher.TeacherRemarkActivity;
import com.DraneRel.ui.fragments.FullImageFragment;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/** Remarks, applying for leave, leave status, important notes and homework. */
public class SharedJobsDailyTest extends ServerTestBase {

    /** Waits for the toast with this text and checks it is the latest one. */
    private static void assertToast(String text) throws InterruptedException {
        // Polls until the latest toast matches; the plain assertion after the wait makes a failure
        // name the toast actually shown.
        waitFor(() -> text.equals(toastText()));
        assertEquals(text, toastText());
    }

    /** The activity the given one started last, built with its controller (to take it through onStart again). */
    private static ActivityController<? extends Activity> nextController(Activity from) throws Exception {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call sees
        // the next start or null; a null here fails with NullPointerException at getComponent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class is loaded by name from the intent so the started activity is built with its
        // own intent; setup() takes it through create, start and resume, and the returned
        // controller is kept so restart can drive it again.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    private static void restart(ActivityController<? extends Activity> controller) {
        // Steps the activity through leaving and returning in the order ActivityController
        // requires; tests call this after a child screen finishes so the list screen fetches again
        // and shows the swapped reply.
        controller.pause().stop().restart().start().resume();
    }

    /** The body of the last request sent to this path once the app has gone quiet. */
    private String lastBody(String path) throws InterruptedException {
        String last = null;
        // Lets pending work run before the first take so requests the app is about to send are
        // already queued.
        idle();
        // Each take waits up to 300 ms and removes the request from the server's queue; the looper
        // is idled after each so follow-up requests land too, and the loop ends at the first empty
        // wait. The query string is stripped before comparing, so a GET with parameters still
        // matches its path.
        for (RecordedRequest r; (r = server.takeRequest(300, java.util.concurrent.TimeUnit.MILLISECONDS)) != null; idle()) {
            if (r.getPath().replaceFirst("\\?.*", "").equals("/Api/" + path)) last = r.getBody().readUtf8();
        }
        // Null when no request to the path arrived, so the caller's assertEquals fails with a
        // message rather than throwing.
        return last;
    }

    private static void select(Spinner spinner, int position) {
        // Idling after setSelection lets the item-selected callback run, so any request it
        // triggers is sent before the caller checks it.
        spinner.setSelection(position);
        idle();
    }

    // ---- remarks ----

    private static final String STUDENT_REMARKS = "{\"status\":true,\"msg\":\"Found\",\"All_Student_Remark\":["
            + "{\"id\":\"7\",\"Student_id\":\"S1001\",\"Subject\":\"Maths practice\",\"body\":\"Revise fractions\",\"Date\":\"01 Jul 2026\"}]}";

    @Test
    public void studentListsAndAddsARemark() throws Exception {
        // Registered before login so the list screen finds its reply on its first fetch.
        replies.put("Student/Get_All_Remark.php", STUDENT_REMARKS);
        Activity main = logIn("S1001", "pass1");
        clickTile(main, "Remarks");
        // Kept as a controller because this screen is restarted later to show the added remark.
        ActivityController<? extends Activity> list = nextController(main);
        Activity remarks = list.get();
        assertTrue(remarks instanceof StudentRemarkActivity);
        // The list fetch is keyed by the logged-in scholar number.
        assertEquals("Scholar_No=S1001", body(request("Student/Get_All_Remark.php")));
        // Rows are bound after the reply arrives, hence the wait before reading them.
        waitFor(() -> findText(view(remarks, R.id.rvStuRemark), "Maths practice") != null);
        assertNotNull(findText(view(remarks, R.id.rvStuRemark), "Revise fractions"));

        remarks.findViewById(R.id.fabCreateRemark).performClick();
        Activity create = next(remarks);
        assertTrue(create instanceof StudentCreateRemarkActivity);
        ((EditText) create.findViewById(R.id.etRemarkTitle)).setText("Science");
        ((EditText) create.findViewById(R.id.etRemarkBody)).setText("Bring a leaf");
        replies.put("Student/Add_Remark.php", "{\"status\":true,\"msg\":\"Remark added\"}");
        // Save is a menu item, so it is clicked through the shadow rather than a view.
        shadowOf(create).clickMenuItem(R.id.action_save);
        // A student's remark goes with Teacher_id fixed at 0; spaces in values are percent-encoded
        // as %20.
        assertEquals("Teacher_id=0&Scholar_No=S1001&Subject=Science&body=Bring%20a%20leaf",
                body(request("Student/Add_Remark.php")));
        assertToast("Remark added");
        // A successful save finishes the create screen.
        assertTrue(create.isFinishing());

        // Inserting before the closing "]}" adds a second row to the same array, so the refetched
        // list holds both the first remark and the new one.
        replies.put("Student/Get_All_Remark.php", STUDENT_REMARKS.replace("]}", ",{\"id\":\"8\",\"Student_id\":\"S1001\","
                + "\"Subject\":\"Science\",\"body\":\"Bring a leaf\",\"Date\":\"02 Jul 2026\"}]}"));
        restart(list);
        // Waits for the fetch that the restart triggers, so the new reply has been served before
        // the rows are checked.
        request("Student/Get_All_Remark.php");
        waitFor(() -> findText(view(remarks, R.id.rvStuRemark), "Bring a leaf") != null);
        assertNotNull(findText(view(remarks, R.id.rvStuRemark), "Bring a leaf"));
    }

    @Test
    public void studentEditsAndDeletesARemark() throws Exception {
        replies.put("Student/Get_All_Remark.php", STUDENT_REMARKS);
        logIn("S1001", "pass1");
        // Opened directly instead of through the home tile; the login still supplies the scholar
        // number used in requests.
        Activity remarks = start(StudentRemarkActivity.class, null);
        // The edit button lives in a list row, so it exists only once the first row is bound.
        waitFor(() -> remarks.findViewById(R.id.actionEdit) != null);

        remarks.findViewById(R.id.actionEdit).performClick();
        Activity edit = next(remarks);
        // The edit screen learns its mode from the FROM extra and opens with the row's fields
        // filled in.
        assertEquals("EDIT", edit.getIntent().getStringExtra("FROM"));
        assertEquals("Maths practice", ((EditText) edit.findViewById(R.id.etRemarkTitle)).getText().toString());
        ((EditText) edit.findViewById(R.id.etRemarkBody)).setText("Revise decimals");
        replies.put("Student/Edit_Remark.php", "{\"status\":true,\"msg\":\"Remark updated\"}");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        // An edit sends the row's id first and resends the unchanged subject alongside the new
        // body.
        assertEquals("Remark_id=7&Scholar_No=S1001&Teacher_id=0&Subject=Maths%20practice&body=Revise%20decimals",
                body(request("Student/Edit_Remark.php")));
        assertToast("Remark updated");

        remarks.findViewById(R.id.actionDelete).performClick();
        // Delete asks for confirmation first; the request follows only the positive button.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure? Want to delete this Remark?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        replies.put("Student/Delete_Remark.php", "{\"status\":true,\"msg\":\"Remark deleted\"}");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecordedRequest delete = request("Student/Delete_Remark.php");
        // Unlike the form posts, delete is a GET carrying the id in the query string.
        assertEquals("GET", delete.getMethod());
        assertEquals("/Api/Student/Delete_Remark.php?Remark_id=7", delete.getPath());
        assertToast("Remark deleted");
        // Lets the list update run before checking that the deleted row is gone.
        idle();
        assertNull(findText(view(remarks, R.id.rvStuRemark), "Maths practice"));
    }

    @Test
    public void remarksStopAtFiftyAndNeedASubjectAndABody() throws Exception {
        StringBuilder fifty = new StringBuilder();
        for (int i = 1; i <= 50; i++) {
            // Builds fifty entries with ids and subjects R1 to R50, writing a comma before every
            // entry but the first so the array stays valid JSON.
            fifty.append(i == 1 ? "" : ",").append("{\"id\":\"").append(i).append("\",\"Teacher_id\":\"T01\",\"Subject\":\"R")
                    .append(i).append("\",\"body\":\"b\",\"Date\":\"01 Jul 2026\"}");
        }
        replies.put("Teacher/Get_All_Remark_Teacher.php", "{\"status\":true,\"msg\":\"Found\",\"All_Teacher_Remark\":[" + fifty + "]}");
        Activity main = logIn("T01", "teach1");
        clickTile(main, "Remarks");
        Activity remarks = next(main);
        assertTrue(remarks instanceof TeacherRemarkActivity);
        assertEquals("Teacher_id=T01", body(request("Teacher/Get_All_Remark_Teacher.php")));
        // Waiting for R1 makes sure the rows have arrived before the add button is pressed.
        waitFor(() -> findText(view(remarks, R.id.rvStuRemark), "R1") != null);
        remarks.findViewById(R.id.fabCreateRemark).performClick();
        // With fifty remarks the add button shows this dialog instead of opening the create
        // screen, which the null next-started activity confirms.
        AlertDialog full = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You reached the maximum remarks. You can't create more than 50 remarks.",
                ((TextView) full.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(remarks).getNextStartedActivity());

        // Opened directly with FROM set to CREATE so the empty-field checks can be tested despite
        // the limit.
        Activity create = start(TeacherCreateRemarkActivity.class,
                new Intent(remarks, TeacherCreateRemarkActivity.class).putExtra("FROM", "CREATE"));
        // The request count is captured so the two rejected saves can be shown to send nothing.
        int before = server.getRequestCount();
        shadowOf(create).clickMenuItem(R.id.action_save);
        // Subject is checked before body: with both empty only the subject message appears.
        assertEquals("Remark subject should not be empty!", toastText());
        ((EditText) create.findViewById(R.id.etRemarkTitle)).setText("Notebooks");
        shadowOf(create).clickMenuItem(R.id.action_save);
        assertEquals("Remark body should not be empty!", toastText());
        assertEquals(before, server.getRequestCount());

        ((EditText) create.findViewById(R.id.etRemarkBody)).setText("Check them");
        // A false status reply: its msg is shown as a toast and the screen stays open.
        replies.put("Student/Add_Remark.php", "{\"status\":false,\"msg\":\"Could not add\"}");
        shadowOf(create).clickMenuItem(R.id.action_save);
        // A teacher's new remark goes to the same add path as a student's, with Scholar_No set to
        // 0 and the teacher's id filled in.
        assertEquals("Teacher_id=T01&Scholar_No=0&Subject=Notebooks&body=Check%20them", body(request("Student/Add_Remark.php")));
        assertToast("Could not add");
        assertTrue(!create.isFinishing());
    }

    @Test
    public void teacherEditsItsRemark() throws Exception {
        replies.put("Teacher/Get_All_Remark_Teacher.php", "{\"status\":true,\"msg\":\"Found\",\"All_Teacher_Remark\":[{\"id\":\"3\","
                + "\"Teacher_id\":\"T01\",\"Subject\":\"Class 5 A\",\"body\":\"Check notebooks\",\"Date\":\"02 Jul 2026\"}]}");
        logIn("T01", "teach1");
        Activity remarks = start(TeacherRemarkActivity.class, null);
        // Waits until the row is bound so its edit button exists.
        waitFor(() -> remarks.findViewById(R.id.actionEdit) != null);
        remarks.findViewById(R.id.actionEdit).performClick();
        Activity edit = next(remarks);
        assertTrue(edit instanceof TeacherCreateRemarkActivity);
        assertEquals("Check notebooks", ((EditText) edit.findViewById(R.id.etRemarkBody)).getText().toString());
        replies.put("Student/Edit_Remark.php", "{\"status\":true,\"msg\":\"Remark updated\"}");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        // Saved unchanged; the teacher's edit sends an empty Scholar_No and encodes the subject's
        // spaces as %20.
        assertEquals("Remark_id=3&Scholar_No=&Teacher_id=T01&Subject=Class%205%20A&body=Check%20notebooks",
                body(request("Student/Edit_Remark.php")));
        assertToast("Remark updated");
    }

    // ---- applying for leave, leave status ----

    private static final String TEMPLATES = "{\"status\":true,\"msg\":\"Found\",\"Leave_Body\":[{\"Subject\":\"Sick leave\","
            + "\"Body\":\"I am unwell.\"},{\"Subject\":\"Family function\",\"Body\":\"I have a family function.\"}]}";

    private static void pickDate(Activity activity, int field, int year, int month, int day) {
        // Clicking the date field opens the picker, taken here as the latest dialog.
        activity.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based in DatePickerDialog, so month 6 comes out as 07 in the request
        // body.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the date-set callback, which fills the field and recomputes the day count.
        idle();
    }

    /** Picks the template at this position in the subject box's drop-down. */
    private static void pickTemplate(Activity activity, int position) throws InterruptedException {
        AutoCompleteTextView subject = activity.findViewById(R.id.etLeaveSubject);
        // Waits until the template list has loaded far enough to hold this position.
        waitFor(() -> subject.getAdapter() != null && subject.getAdapter().getCount() > position);
        Object template = subject.getAdapter().getItem(position);
        // Instead of opening the real popup, a one-row list holding just this template is passed
        // as the clicked parent, so the listener finds the chosen template at position 0 whichever
        // position was picked.
        ListView dropDown = new ListView(activity);
        dropDown.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Collections.singletonList(template)));
        // The box's text is set first, as a real drop-down choice would do, because the listener
        // is then called directly.
        subject.setText(template.toString());
        subject.getOnItemClickListener().onItemClick(dropDown, new View(activity), 0, 0);
    }

    @Test
    public void studentAppliesForLeaveAndSeesItInTheStatusList() throws Exception {
        // A false status makes the screen show the message instead of rows.
        replies.put("Student/Get_All_Leave_Student.php", "{\"status\":false,\"msg\":\"No records found\"}");
        replies.put("Pre_Defined_Message_Leave.php", TEMPLATES);
        Activity main = logIn("S1001", "pass1");
        clickTile(main, "My Leave status");
        ActivityController<? extends Activity> status = nextController(main);
        Activity leaves = status.get();
        assertTrue(leaves instanceof StudentLeaveStatusActivity);
        // The student's leave list is requested with Student_id=1, not the scholar number used by
        // remarks.
        assertEquals("Student_id=1", body(request("Student/Get_All_Leave_Student.php")));
        waitFor(() -> "No records found".equals(text(leaves, R.id.tvMsg)));
        assertEquals(View.VISIBLE, view(leaves, R.id.tvMsg).getVisibility());

        leaves.findViewById(R.id.fabLeave).performClick();
        Activity apply = next(leaves);
        assertEquals("com.DraneRel.ui.activities.student.CreateLeaveActivity", apply.getClass().getName());
        // Opening the apply screen fetches the templates by POST.
        assertEquals("POST", request("Pre_Defined_Message_Leave.php").getMethod());
        // Lets the template reply be delivered before the drop-down is read.
        idle();
        pickTemplate(apply, 0);
        // Picking a template copies its body into the application text.
        assertEquals("I am unwell.", text(apply, R.id.etApplicationBody));
        pickDate(apply, R.id.etLeaveFrom, 2026, 6, 10);
        pickDate(apply, R.id.etLeaveTill, 2026, 6, 12);
        // Both end days count: day 10 to day 12 gives 12 - 10 + 1 = 3 days.
        assertEquals("Leave for 3 days", text(apply, R.id.tvDayCount));
        replies.put("Student/Student_Leave.php", "{\"status\":true,\"msg\":\"Leave applied\"}");
        apply.findViewById(R.id.btnComplain).performClick();
        // Dates go as dd/MM/yyyy with each slash encoded as %2F; the student's request also ends
        // with Teacher_id=T01.
        assertEquals("Student_id=1&From_Date=10%2F07%2F2026&To_Date=12%2F07%2F2026&Subject=Sick%20leave"
                + "&Message=I%20am%20unwell.&Teacher_id=T01", body(request("Student/Student_Leave.php")));
        assertToast("Leave applied");
        assertTrue(apply.isFinishing());

        replies.put("Student/Get_All_Leave_Student.php", "{\"status\":true,\"msg\":\"Found\",\"All_Leave_Student\":[{\"Subject\":"
                + "\"Sick leave\",\"Message\":\"I am unwell.\",\"From_Date\":\"10/07/2026\",\"To_Date\":\"12/07/2026\",\"Action\":\"Pending\"}]}");
        restart(status);
        // Waits for the fetch caused by restarting the kept controller.
        request("Student/Get_All_Leave_Student.php");
        waitFor(() -> findText(view(leaves, R.id.rvStudentLeave), "Sick leave") != null);
        // The row's count comes from From_Date and To_Date with both ends counted, giving 3 here.
        assertNotNull(findText(view(leaves, R.id.rvStudentLeave), "Leave For 3 day(s)"));
        assertNotNull(findText(view(leaves, R.id.rvStudentLeave), "Pending"));
        // Once rows exist the message view is hidden.
        assertEquals(View.GONE, view(leaves, R.id.tvMsg).getVisibility());
    }

    @Test
    public void teacherAppliesForLeaveAndAReversedRangeIsFlagged() throws Exception {
        replies.put("Teacher/Get_All_Leave_Teacher.php", "{\"status\":true,\"msg\":\"Found\",\"All_Leave_Teacher\":[{\"Subject\":"
                + "\"Family function\",\"Message\":\"Wedding\",\"From_Date\":\"03/07/2026\",\"To_Date\":\"03/07/2026\",\"Action\":\"Approved\"}]}");
        replies.put("Pre_Defined_Message_Leave.php", TEMPLATES);
        Activity main = logIn("T01", "teach1");
        clickTile(main, "Apply Leave");
        Activity leaves = next(main);
        assertTrue(leaves instanceof TeacherLeaveStatusActivity);
        assertEquals("Teacher_id=T01", body(request("Teacher/Get_All_Leave_Teacher.php")));
        waitFor(() -> findText(view(leaves, R.id.rvStudentLeave), "Approved") != null);
        // A leave that starts and ends on the same day counts as 1.
        assertNotNull(findText(view(leaves, R.id.rvStudentLeave), "Leave For 1 day(s)"));

        leaves.findViewById(R.id.fabLeave).performClick();
        Activity apply = next(leaves);
        assertEquals("com.DraneRel.ui.activities.teacher.CreateLeaveActivity", apply.getClass().getName());
        // Waits for the template fetch before picking.
        request("Pre_Defined_Message_Leave.php");
        idle();
        pickTemplate(apply, 1);
        assertEquals("I have a family function.", text(apply, R.id.etApplicationBody));
        pickDate(apply, R.id.etLeaveFrom, 2026, 6, 12);
        pickDate(apply, R.id.etLeaveTill, 2026, 6, 9);
        // An end day before the start day is refused with a toast, and the count drops to 0.
        assertEquals("Wrong date selection!", toastText());
        assertEquals("Leave for 0 days", text(apply, R.id.tvDayCount));
        pickDate(apply, R.id.etLeaveTill, 2026, 6, 13);
        // Day 12 to day 13 counts both ends: 2 days.
        assertEquals("Leave for 2 days", text(apply, R.id.tvDayCount));
        replies.put("Teacher/Teacher_Leave.php", "{\"status\":true,\"msg\":\"Leave applied\"}");
        apply.findViewById(R.id.btnComplain).performClick();
        // The teacher's request leads with Teacher_id instead of ending with it.
        assertEquals("Teacher_id=T01&From_Date=12%2F07%2F2026&To_Date=13%2F07%2F2026&Subject=Family%20function"
                + "&Message=I%20have%20a%20family%20function.", body(request("Teacher/Teacher_Leave.php")));
        assertToast("Leave applied");

        // A second teacher login; its status screen must request that teacher's own leaves, keyed
        // by T04.
        Activity sp = logIn("T04", "teach4");
        clickTile(sp, "Apply Leave");
        assertTrue(next(sp) instanceof TeacherLeaveStatusActivity);
        assertEquals("Teacher_id=T04", body(request("Teacher/Get_All_Leave_Teacher.php")));
    }

    // ---- important notes ----

    private static final String SUBJECTS = "{\"status\":true,\"msg\":\"Found\",\"All_Subject\":[{\"id\":\"1\",\"Subject\":\"Maths\"},"
            + "{\"id\":\"2\",\"Subject\":\"Science\"}]}";

    /**
     * One-note reply whose Images value is the path the note's picture opens; each test passes its
     * own so the opened path can be checked.
     */
    private String notes(String image) {
        return "{\"status\":true,\"msg\":\"Found\",\"All_Notes\":[{\"Description\":\"Fractions summary\",\"Subject\":\"Maths\","
                + "\"Teacher_Name\":\"Anil Sharma\",\"Images\":\"" + image + "\"}]}";
    }

    @Test
    public void studentPicksASubjectReadsItsNotesAndOpensTheImage() throws Exception {
        replies.put("Get_Subject.php", SUBJECTS);
        replies.put("Student/Get_All_Notes_Student.php", notes("http://127.0.0.1:9/images/note_1.png"));
        Activity main = logIn("S1001", "pass1");
        clickTile(main, "Important Notes");
        Activity notes = next(main);
        assertTrue(notes instanceof NoteListActivity);
        // Opening the screen fetches the subject list for the student's class, with Section_id
        // sent as 0.
        assertEquals("Branch_id=1&Section_id=0&Class_id=1", body(request("Get_Subject.php")));
        // No subject is chosen on open, so the screen asks for one instead of showing notes.
        assertToast("Please select a Subject");

        // Position 0 is the spinner's prompt, so position 1 is the first subject and sends
        // Subject_id=1.
        select(notes.findViewById(R.id.spnSubject), 1);
        assertEquals("Class_id=1&Subject_id=1", body(request("Student/Get_All_Notes_Student.php")));
        waitFor(() -> findText(view(notes, R.id.rvSNotes), "Fractions summary") != null);
        assertNotNull(findText(view(notes, R.id.rvSNotes), "Created By : Anil Sharma"));
        // Clicking the note's picture shows FullImageFragment in the frame, with the note's image
        // path as the PICTURE argument.
        notes.findViewById(R.id.imgNote).performClick();
        idle();
        assertTrue(fragmentIn(notes, R.id.frameLayout_new) instanceof FullImageFragment);
        assertEquals("http://127.0.0.1:9/images/note_1.png",
                ((FullImageFragment) fragmentIn(notes, R.id.frameLayout_new)).getArguments().getString("PICTURE"));

        // An empty reply for the next subject.
        replies.put("Student/Get_All_Notes_Student.php", "{\"status\":false,\"msg\":\"No records found\",\"All_Notes\":[]}");
        select(notes.findViewById(R.id.spnSubject), 2);
        // lastBody drains everything sent after the selection, so the assertion sees the latest
        // notes request.
        assertEquals("Class_id=1&Subject_id=2", lastBody("Student/Get_All_Notes_Student.php"));
        // A false status shows this toast rather than the reply's msg.
        assertToast("Notes not found!!!");
    }

    @Test
    public void teacherFiltersNotesByClassAndSubject() throws Exception {
        replies.put("Special_Rights/SP_Get_Class.php", "{\"status\":true,\"msg\":\"Found\",\"All_Class\":[{\"Class_id\":\"1\","
                + "\"Class_Name\":\"Class 5\",\"Section\":[{\"Section_id\":\"1\",\"Section_Name\":\"A\",\"Class_id\":\"1\"}]}]}");
        replies.put("Get_Subject.php", SUBJECTS);
        replies.put("Teacher/Get_All_Notes_Teacher.php", notes("http://127.0.0.1:9/images/note_2.png"));
        Activity main = logIn("T01", "teach1");
        clickTile(main, "Important Notes");
        Activity notes = next(main);
        assertTrue(notes instanceof ImportantNoteActivity);
        // The teacher's screen fetches classes for the branch and opens the filter dialog on
        // start.
        assertEquals("Branch_id=1", body(request("Special_Rights/SP_Get_Class.php")));
        AlertDialog filter = (AlertDialog) ShadowDialog.getLatestDialog();
        // More than one entry means the single class has loaded after the prompt row.
        waitFor(() -> ((Spinner) filter.findViewById(R.id.classSpinner)).getCount() > 1);
        filter.findViewById(R.id.btnApplyFilter).performClick();
        // Applying with no class chosen is refused with a toast.
        assertEquals("Select a Class", toastText());

        select(filter.findViewById(R.id.classSpinner), 1);
        // Choosing a class fetches its subjects, with Section_id sent as 0.
        assertEquals("Branch_id=1&Section_id=0&Class_id=1", body(request("Get_Subject.php")));
        // The prompt row plus two subjects makes more than two entries.
        waitFor(() -> ((Spinner) filter.findViewById(R.id.subjectSpinner)).getCount() > 2);
        filter.findViewById(R.id.btnApplyFilter).performClick();
        // With a class but no subject, applying is still refused, with the toast asserted here.
        assertEquals("Select a Section", toastText());

        select(filter.findViewById(R.id.subjectSpinner), 2);
        filter.findViewById(R.id.btnApplyFilter).performClick();
        // Position 2 is the second subject, so Subject_id=2 is sent with the class and the
        // teacher's id.
        assertEquals("Class_id=1&Subject_id=2&Teacher_id=T01", body(request("Teacher/Get_All_Notes_Teacher.php")));
        // The chips show the names chosen in the dialog, not their ids.
        assertEquals("Class : Class 5", text(notes, R.id.chipsClass));
        assertEquals("Subject : Science", text(notes, R.id.chipsSubject));
        waitFor(() -> findText(view(notes, R.id.rvNotes), "Fractions summary") != null);
        notes.findViewById(R.id.imgNote).performClick();
        idle();
        assertEquals("http://127.0.0.1:9/images/note_2.png",
                ((FullImageFragment) fragmentIn(notes, R.id.frameLayout_new)).getArguments().getString("PICTURE"));
    }

    // ---- homework ----

    private static final String TODAY = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date());
    /**
     * TODAY is formatted once when the class loads, in English so the month name does not depend
     * on the device locale; the single row carries that date so it appears under the screen's
     * default date query.
     */
    private static final String HOMEWORK = "{\"status\":true,\"msg\":\"Found\",\"All_Home_Work\":[{\"id\":\"1\",\"Subject_id\":\"1\","
            + "\"Subject\":\"Maths\",\"Home_Work\":\"Exercise 4.2\",\"Status\":\"Active\",\"Date\":\"" + TODAY + "\"}]}";

    @Test
    public void studentSeesTodaysHomework() throws Exception {
        replies.put("Get_Home_Work.php", HOMEWORK);
        Activity main = logIn("S1001", "pass1");
        clickTile(main, "Homework");
        Activity homework = next(main);
        assertTrue(homework instanceof HomeworkListActivity);
        // On open the list is queried by today's date with an empty subject; the spaces in the
        // date are sent as %20.
        assertEquals("Branch_id=1&Class_id=1&Section_id=1&Subject_id=&Date=" + TODAY.replace(" ", "%20") + "&type=Date_Type",
                body(request("Get_Home_Work.php")));
        waitFor(() -> findText(view(homework, R.id.rvCreatedHomeworkList), "Exercise 4.2") != null);
        assertNotNull(findText(view(homework, R.id.rvCreatedHomeworkList), "Maths"));
        // With a row found the error message stays hidden, and a student gets no add button.
        assertEquals(View.GONE, view(homework, R.id.tvHomeworkError).getVisibility());
        assertEquals(View.GONE, view(homework, R.id.fabAddHomework).getVisibility());
    }

    @Test
    public void theHomeworkFilterNeedsASubjectOrADateAndAnEmptyDayShowsTheError() throws Exception {
        replies.put("Get_Home_Work.php", HOMEWORK);
        replies.put("Get_Subject.php", SUBJECTS);
        logIn("S1001", "pass1");
        Activity homework = start(HomeworkListActivity.class, null);
        request("Get_Home_Work.php");
        // The filter menu item opens the dialog and fetches subjects for the class.
        shadowOf(homework).clickMenuItem(R.id.action_filter);
        assertEquals("Branch_id=1&Section_id=1&Class_id=1", body(request("Get_Subject.php")));
        AlertDialog filter = (AlertDialog) ShadowDialog.getLatestDialog();
        // Waits for the prompt row plus both subjects.
        waitFor(() -> ((Spinner) filter.findViewById(R.id.spnFilterSubject)).getCount() > 2);
        ((RadioButton) filter.findViewById(R.id.rbSubject)).setChecked(true);
        filter.findViewById(R.id.btnApplyHomeworkFilter).performClick();
        // Subject mode with no subject picked is refused with a toast.
        assertEquals("Please select a subject to apply filter.", toastText());
        ((RadioButton) filter.findViewById(R.id.rbDate)).setChecked(true);
        filter.findViewById(R.id.btnApplyHomeworkFilter).performClick();
        // Date mode with no date picked is refused the same way.
        assertEquals("Please select a date to apply filter.", toastText());

        ((RadioButton) filter.findViewById(R.id.rbSubject)).setChecked(true);
        select(filter.findViewById(R.id.spnFilterSubject), 2);
        replies.put("Get_Home_Work.php", "{\"status\":false,\"msg\":\"No records found\"}");
        filter.findViewById(R.id.btnApplyHomeworkFilter).performClick();
        // Only the subject part is checked, since the date part follows today.
        assertTrue(body(request("Get_Home_Work.php")).contains("&Subject_id=2&"));
        // A false status reply makes the error message visible, and the dialog has been dismissed.
        waitFor(() -> view(homework, R.id.tvHomeworkError).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, view(homework, R.id.tvHomeworkError).getVisibility());
        assertTrue(!filter.isShowing());

        // Restores the populated reply so the All filter that follows gets rows back.
        replies.put("Get_Home_Work.php", HOMEWORK);
        allAfterASubject(homework);
    }

    /** Filters by a subject, then by "All": the day's whole list comes back, with no subject sent. */
    private void allAfterASubject(Activity homework) throws Exception {
        // Two passes over fresh dialogs: first subject mode with the second subject, then All mode
        // with no choice.
        for (int id : new int[]{R.id.rbSubject, R.id.rbAll}) {
            shadowOf(homework).clickMenuItem(R.id.action_filter);
            // Each opening of the filter fetches subjects again, and that request is awaited
            // before the dialog is read.
            request("Get_Subject.php");
            AlertDialog filter = (AlertDialog) ShadowDialog.getLatestDialog();
            waitFor(() -> ((Spinner) filter.findViewById(R.id.spnFilterSubject)).getCount() > 2);
            ((RadioButton) filter.findViewById(id)).setChecked(true);
            if (id == R.id.rbSubject) select(filter.findViewById(R.id.spnFilterSubject), 2);
            filter.findViewById(R.id.btnApplyHomeworkFilter).performClick();
            // Subject mode sends Subject_id=2; All mode sends an empty Subject_id, which brings
            // the whole day's list back.
            assertTrue(body(request("Get_Home_Work.php")).contains(id == R.id.rbSubject ? "&Subject_id=2&" : "&Subject_id=&"));
        }
        waitFor(() -> findText(view(homework, R.id.rvCreatedHomeworkList), "Exercise 4.2") != null);
        assertNotNull(findText(view(homework, R.id.rvCreatedHomeworkList), "Exercise 4.2"));
    }

    @Test
    public void teacherSeesTheClassHomework() throws Exception {
        replies.put("Get_Home_Work.php", HOMEWORK);
        Activity main = logIn("T01", "teach1");
        clickTile(main, "Homework");
        Activity homework = next(main);
        // Same tile, but a teacher login opens the teacher homework screen with the same first
        // query.
        assertTrue(homework instanceof HomeworkActivity);
        assertEquals("Branch_id=1&Class_id=1&Section_id=1&Subject_id=&Date=" + TODAY.replace(" ", "%20") + "&type=Date_Type",
                body(request("Get_Home_Work.php")));
        waitFor(() -> findText(view(homework, R.id.rvCreatedHomeworkList), "Exercise 4.2") != null);
        // A teacher, unlike a student, gets the add-homework button.
        assertEquals(View.VISIBLE, view(homework, R.id.fabAddHomework).getVisibility());
        // Needed by the filter dialogs that allAfterASubject opens.
        replies.put("Get_Subject.php", SUBJECTS);
        allAfterASubject(homework);
    }
}
