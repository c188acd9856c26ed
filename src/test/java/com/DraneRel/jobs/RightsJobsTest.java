/*
 * Robolectric tests for the special-rights screens, run against the same mock server. Each test
 * logs in with an account whose rights decide the dashboard tiles, opens a tile and works its
 * filter dialog. It then checks the request body, form-encoded, JSON or multipart, and the list,
 * toast or started activity that follows. Filter dialogs are driven through choose, which sets a
 * spinner and runs the looper for a second, and filterClass, which picks the branch, waits for the
 * class list that pick requests, then picks class and section. A reply has to be in replies before
 * the action that sends its request, and bodies are read back field by field with part or
 * JSONObject.
 */
package com.DraneRel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.DraneRel.R;
import com.DraneRel.ServerTestBase;
import com.DraneRel.model_new.TeacherLoginModel;
import com.DraneRel.ui.fragments.AdminDashboardFragment;
import com.DraneRel.ui.fragments.FullImageFragment;
import com.DraneRel.ui.fragments.admin.sport_teacher.SPSportEventListFragment;
import com.DraneRel.ui.fragments.admin.sport_teacher.SPSportEventSelectedListFragment;
import com.DraneRel.ui.fragments.admin.sport_teacher.SPSportEventSelectionListFragment;
import com.DraneRel.utils.AppPreference;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Special rights: notices, teacher and student pictures, class attendance, student lookup, time-table, attendance for any class, editing a student or a teacher, messaging students, teacher attendance and profiles, the Sport rights' three sports tabs; and the admin's drawer. */
public class RightsJobsTest extends ServerTestBase {
    /**
     * Two classes with one section each; once loaded, the class spinner has three entries, a first
     * entry at position 0 and then Class 5 (id 1, section A id 1) and Class 6 (id 2, section B id
     * 2).
     */
    static final String CLASSES = "{\"status\":true,\"msg\":\"\",\"All_Class\":["
            + "{\"Class_id\":\"1\",\"Class_Name\":\"Class 5\",\"Section\":[{\"Section_id\":\"1\",\"Section_Name\":\"A\",\"Class_id\":\"1\"}]},"
            + "{\"Class_id\":\"2\",\"Class_Name\":\"Class 6\",\"Section\":[{\"Section_id\":\"2\",\"Section_Name\":\"B\",\"Class_id\":\"2\"}]}]}";

    /** The value of the multipart part with this name. */
    static String part(String body, String name) {
        // Finds name="X", an optional filename, any further header lines, the blank line, then the
        // value up to the CRLF before the next boundary's "--"; DOTALL lets the lazy value span
        // lines and stop at the first boundary.
        Matcher m = Pattern.compile("name=\"" + name + "\"(?:; filename=\"([^\"]*)\")?\r\n(?:[^\r\n]+\r\n)*\r\n(.*?)\r\n--",
                Pattern.DOTALL).matcher(body);
        if (!m.find()) throw new AssertionError("no part " + name);
        // File parts give their filename, for example something ending in .jpg, not their bytes;
        // plain parts give their value.
        return m.group(1) != null ? m.group(1) : m.group(2);
    }

    /** Chooses the spinner's entry at this position and runs what it set off (the pick is reported on the next layout frame). */
    static void choose(Dialog dialog, int spinner, int position) {
        ((Spinner) dialog.findViewById(spinner)).setSelection(position);
        // The selection is reported on a later frame, so the looper clock is moved a second ahead
        // to run that callback and whatever it posts.
        shadowOf(Looper.getMainLooper()).idleFor(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** Answers the image picker the activity started with a small camera picture. */
    static void pickImage(Activity activity) {
        // Takes the picker intent the activity started for a result and answers it with RESULT_OK
        // and an 8x8 bitmap under "data", the form a camera thumbnail result has.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
    }

    /** Picks GV, then the class and section at these positions of the filter dialog (class list answered by CLASSES). */
    void filterClass(Dialog dialog, int classPos, int sectionPos) throws Exception {
        // The reply goes in first because picking the branch is what sends the class request.
        replies.put("Special_Rights/SP_Get_Class.php", CLASSES);
        choose(dialog, R.id.spnBranch, 1);
        // Branch position 1 sends Branch_id=1, the branch other assertions show as GV.
        assertEquals("Branch_id=1", request("Special_Rights/SP_Get_Class.php").getBody().readUtf8());
        settle(); // the branch pick is often reported twice, so a second class list may replace the first
        Spinner classes = dialog.findViewById(R.id.spnClass);
        // Three entries means the class list has arrived: the leading entry plus the two classes.
        waitFor(() -> classes.getCount() == 3);
        choose(dialog, R.id.spnClass, classPos);
        choose(dialog, R.id.spnSection, sectionPos);
    }

    /**
     * Zero when no adapter is set, so a list that was never filled counts as empty instead of
     * throwing.
     */
    static int rows(Activity activity, int list) {
        RecyclerView rv = activity.findViewById(list);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /**
     * The notice editor opened by noticeForASection, kept in a field so the test can wait for it
     * to finish.
     */
    private Activity create;

    /** Writes a notice with a picture on {@link #create} and picks class 1, section 1 in its audience filter. */
    private Dialog noticeForASection() throws Exception {
        // T02 holds notice rights; the editor is opened from its Notice Board tile.
        Activity main = logIn("T02", "teach2");
        clickTile(main, "Notice Board");
        create = next(main);
        ((EditText) create.findViewById(R.id.etNoticeSubject)).setText("Sports Day");
        ((EditText) create.findViewById(R.id.etNoticeBody)).setText("Wear whites.");
        // The camera icon starts a picker that pickImage answers; without a picture the notice is
        // refused, as a later test shows.
        create.findViewById(R.id.imgCamera).performClick();
        pickImage(create);
        // The publish button opens the audience filter dialog instead of sending at once.
        create.findViewById(R.id.btnNotice).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        filterClass(dialog, 1, 1);
        return dialog;
    }

    // Publishing a notice with an image
    @Test
    public void noticeRightsPublishNoticeWithImageForASection() throws Exception {
        Dialog dialog = noticeForASection();
        replies.put("Special_Rights/SP_Create_Notice.php", "{\"status\":true,\"msg\":\"Notice published\"}");
        dialog.findViewById(R.id.btnGetStudent).performClick();
        // The notice goes out as multipart, with the picture as a file part.
        String body = request("Special_Rights/SP_Create_Notice.php").getBody().readUtf8();
        assertEquals("T02", part(body, "Teacher_id"));
        assertEquals("1", part(body, "Branch_id"));
        assertEquals("1", part(body, "Class_id"));
        assertEquals("1", part(body, "Section_id"));
        assertEquals("Sports Day", part(body, "Title"));
        assertEquals("Wear whites.", part(body, "Notes"));
        // Class and section both chosen give type SPECIFIC_SECTION; setting the section back to
        // position 0 gives SPECIFIC_CLASS, and the all-branches entry gives ALL.
        assertEquals("SPECIFIC_SECTION", part(body, "type"));
        assertTrue(part(body, "images").endsWith(".jpg"));
        waitFor(create::isFinishing);
        assertTrue(create.isFinishing());
        assertEquals("Notice published", toastText());
    }

    @Test
    public void noticeGoesToTheWholeClassWhenTheSectionIsSetBackToAll() throws Exception {
        Dialog dialog = noticeForASection();
        choose(dialog, R.id.spnSection, 0);
        replies.put("Special_Rights/SP_Create_Notice.php", "{\"status\":true,\"msg\":\"Notice published\"}");
        dialog.findViewById(R.id.btnGetStudent).performClick();
        String body = request("Special_Rights/SP_Create_Notice.php").getBody().readUtf8();
        assertEquals("1", part(body, "Class_id"));
        assertEquals("SPECIFIC_CLASS", part(body, "type"));
    }

    @Test
    public void noticeGoesToEveryBranchWhenTheBranchIsSetToAll() throws Exception {
        Dialog dialog = noticeForASection();
        // The new branch pick sends another class request, answered here with no classes.
        replies.put("Special_Rights/SP_Get_Class.php", "{\"status\":true,\"msg\":\"\",\"All_Class\":[]}");
        // Branch position 3 is the all-branches entry: the body then carries Branch_id 0 and type
        // ALL.
        choose(dialog, R.id.spnBranch, 3);
        settle();
        replies.put("Special_Rights/SP_Create_Notice.php", "{\"status\":true,\"msg\":\"Notice published\"}");
        dialog.findViewById(R.id.btnGetStudent).performClick();
        String body = request("Special_Rights/SP_Create_Notice.php").getBody().readUtf8();
        assertEquals("0", part(body, "Branch_id"));
        assertEquals("ALL", part(body, "type"));
    }

    @Test
    public void noticeNeedsTitleMessageAndImage() throws Exception {
        Activity main = logIn("T02", "teach2");
        clickTile(main, "Notice Board");
        Activity create = next(main);
        create.findViewById(R.id.btnNotice).performClick();
        // The same dialog button is pressed after each field is filled; the refusals come in the
        // order title, message, image.
        View done = ShadowDialog.getLatestDialog().findViewById(R.id.btnGetStudent);
        done.performClick();
        assertEquals("Please input a notice Title", toastText());
        ((EditText) create.findViewById(R.id.etNoticeSubject)).setText("Sports Day");
        done.performClick();
        assertEquals("Please input a notice Message", toastText());
        ((EditText) create.findViewById(R.id.etNoticeBody)).setText("Wear whites.");
        done.performClick();
        assertEquals("Please Select a image file", toastText());
        // After idling the count is unchanged, so none of the three refusals sent the notice.
        int sent = server.getRequestCount();
        idle();
        assertEquals(sent, server.getRequestCount());
    }

    // Notices (Sport): all notices, a tap shows the picture, the menu opens a new notice
    @Test
    public void sportRightsReviewAllNoticesAndOpenTheirImages() throws Exception {
        // The reply is ready before login because the board asks for every notice as soon as it
        // opens, with no filter dialog.
        replies.put("Special_Rights/SP_Notice_Board.php", "{\"status\":true,\"msg\":\"\",\"All_Notice\":[{\"Title\":\"Annual Day\","
                + "\"Notes\":\"On Friday.\",\"Images\":\"http://127.0.0.1:9/images/notice_1.png\"}]}");
        Activity main = logIn("T07", "teach7");
        clickTile(main, "Notice Board");
        Activity board = next(main);
        request("Special_Rights/SP_Notice_Board.php");
        waitFor(() -> rows(board, R.id.rvSpNotice) == 1);
        RecyclerView list = board.findViewById(R.id.rvSpNotice);
        idle();
        assertNotNull(findText(list, "Annual Day"));
        // The picture in a row opens FullImageFragment in frameLayout_new, with the image address
        // under "PICTURE".
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgStudent).performClick();
        idle();
        FullImageFragment image = (FullImageFragment) fragmentIn(board, R.id.frameLayout_new);
        assertEquals("http://127.0.0.1:9/images/notice_1.png", image.getArguments().getString("PICTURE"));
        // The add menu item starts the create-notice activity.
        shadowOf(board).clickMenuItem(R.id.action_add_new);
        assertEquals(".ui.activities.admin.notice.SPCreateNoticeActivity",
                shadowOf(board).getNextStartedActivity().getComponent().getShortClassName());
    }

    // Notices (TeacherRead): notices of one branch, class and section
    @Test
    public void teacherReadRightsReviewNoticesOfASection() throws Exception {
        Activity main = logIn("T04", "teach4");
        clickTile(main, "Notice Board");
        Activity board = next(main);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Class position 2 is Class 6, whose section list has just B, so section position 1 sends
        // Section_id=2: the body reads Branch_id=1&Section_id=2&Class_id=2.
        filterClass(dialog, 2, 1);
        replies.put("Notice_Board.php", "{\"status\":true,\"msg\":\"\",\"All_Notice\":[{\"Title\":\"Annual Day\","
                + "\"Notes\":\"On Friday.\",\"Notes_Date\":\"2026-07-01\",\"Images\":\"http://127.0.0.1:9/images/notice_1.png\"}]}");
        dialog.findViewById(R.id.btnGetStudent).performClick();
        assertEquals("Branch_id=1&Section_id=2&Class_id=2", request("Notice_Board.php").getBody().readUtf8());
        waitFor(() -> rows(board, R.id.rvNotice) == 1);
        idle();
        assertNotNull(findText(board.findViewById(R.id.rvNotice), "Annual Day"));
    }

    @Test
    public void noticeFilterNeedsBranchClassAndSectionAndShowsTheServersMessage() throws Exception {
        Activity main = logIn("T04", "teach4");
        clickTile(main, "Notice Board");
        Activity board = next(main);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View apply = dialog.findViewById(R.id.btnGetStudent);
        // The filter refuses in order: branch, then class, then section.
        apply.performClick();
        assertEquals("Select a Branch", toastText());
        replies.put("Special_Rights/SP_Get_Class.php", CLASSES);
        choose(dialog, R.id.spnBranch, 1);
        settle();
        Spinner classes = dialog.findViewById(R.id.spnClass);
        waitFor(() -> classes.getCount() == 3);
        apply.performClick();
        assertEquals("Select a Class", toastText());
        choose(dialog, R.id.spnClass, 1);
        apply.performClick();
        assertEquals("Select a Section", toastText());
        choose(dialog, R.id.spnSection, 1);
        replies.put("Notice_Board.php", "{\"status\":false,\"msg\":\"No notice found\",\"All_Notice\":[]}");
        apply.performClick();
        request("Notice_Board.php");
        waitFor(() -> "No notice found".equals(toastText()));
        assertEquals("No notice found", toastText());
        // A false status shows the server's message and leaves the list with no rows.
        assertEquals(0, rows(board, R.id.rvNotice));
    }

    /**
     * Two students, Stu_id 1 and 2 with scholar numbers S1001 and S1002, so position 1 stands for
     * the second student in later checks.
     */
    static final String STUDENTS = "{\"status\":true,\"msg\":\"\",\"All_Student\":["
            + "{\"Stu_id\":\"1\",\"Scholar_No\":\"S1001\",\"Student_Name\":\"Asha Verma\",\"Student_Father_Name\":\"Mr. Verma\","
            + "\"Student_Father_Mobile_No\":\"9000000102\",\"Student_Mobile_No\":\"9000000101\",\"Registered_Mobile_No\":\"9000000102\","
            + "\"Profile_Pic\":\"http://127.0.0.1:9/images/student_1.png\"},"
            + "{\"Stu_id\":\"2\",\"Scholar_No\":\"S1002\",\"Student_Name\":\"Ravi Kumar\",\"Student_Father_Name\":\"Mr. Kumar\","
            + "\"Student_Father_Mobile_No\":\"9000000112\",\"Student_Mobile_No\":\"9000000111\",\"Registered_Mobile_No\":\"9000000112\","
            + "\"Profile_Pic\":\"http://127.0.0.1:9/images/student_2.png\"}]}";

    /** Opens the rights dashboard tile, picks GV / Class 5 / A in its filter dialog and presses its button. */
    Activity filteredScreen(String login, String password, String tile) throws Exception {
        Activity main = logIn(login, password);
        clickTile(main, tile);
        Activity screen = next(main);
        Dialog dialog = ShadowDialog.getLatestDialog();
        filterClass(dialog, 1, 1);
        // Pressing apply sends the screen's list request, so callers put the reply in before
        // calling this.
        dialog.findViewById(R.id.btnGetStudent).performClick();
        return screen;
    }

    /**
     * Idles first so the list is laid out; findViewHolderForAdapterPosition returns null for a
     * position with no laid-out row.
     */
    static View row(Activity activity, int list, int position) {
        RecyclerView rv = activity.findViewById(list);
        idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    // Teacher photos
    @Test
    public void noticeRightsTakeAndUploadATeachersPhoto() throws Exception {
        // One designation and one category; their spinners then count two entries each, a leading
        // entry plus the one item.
        replies.put("Special_Rights/SP_Get_Designation.php", "{\"status\":true,\"msg\":\"\",\"All_Designation\":[{\"TD_id\":\"1\","
                + "\"Designation_Name\":\"Class Teacher\"}],\"All_Category\":[{\"TC_id\":\"1\",\"Category_Name\":\"Teaching\"}]}");
        replies.put("Teacher/All_Teacher.php", "{\"status\":true,\"msg\":\"\",\"All_Teacher\":[{\"T_id\":\"T01\",\"Teacher_Name\":\"Anil Sharma\","
                + "\"Designation_Name\":\"Class Teacher\",\"Profile_Picture\":\"http://127.0.0.1:9/images/teacher_T01.png\","
                + "\"Registered_Mobile_NO\":\"9000000201\"}]}");
        Activity main = logIn("T02", "teach2");
        clickTile(main, "Teacher Pictures");
        Activity list = next(main);
        request("Special_Rights/SP_Get_Designation.php");
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor(() -> ((Spinner) dialog.findViewById(R.id.spnDesignation)).getCount() == 2);
        // Applying without choosing anything sends every id as JSON: branches 0, 1 and 2, and
        // designation and category 0 and 1, with 0 first in each list.
        dialog.findViewById(R.id.btnGetStudent).performClick();
        JSONObject sent = new JSONObject(request("Teacher/All_Teacher.php").getBody().readUtf8());
        assertEquals("T02", sent.getString("Teacher_id"));
        assertEquals("[\"0\",\"1\",\"2\"]", sent.getJSONArray("Branch_id").toString());
        assertEquals("[\"0\",\"1\"]", sent.getJSONArray("Designation_id").toString());
        assertEquals("[\"0\",\"1\"]", sent.getJSONArray("Category_id").toString());
        waitFor(() -> rows(list, R.id.rvSpStudentDetails) == 1);
        // A row tap opens the camera screen with the teacher's id under TEACHER_ID.
        row(list, R.id.rvSpStudentDetails, 0).findViewById(R.id.rowStudent).performClick();
        Activity camera = next(list);
        assertEquals("T01", camera.getIntent().getStringExtra("TEACHER_ID"));
        camera.findViewById(R.id.btnCapture).performClick();
        // The capture button opens a chooser dialog, and its gallery entry starts the picker
        // pickImage answers.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvGallery).performClick();
        pickImage(camera);
        // The picture is saved before upload is pressed.
        camera.findViewById(R.id.btnSave).performClick();
        replies.put("Special_Rights/SP_Teacher_Pic.php", "{\"status\":true,\"msg\":\"Picture uploaded\"}");
        camera.findViewById(R.id.btnUpload).performClick();
        String body = request("Special_Rights/SP_Teacher_Pic.php").getBody().readUtf8();
        assertEquals("T01", part(body, "Teacher_id"));
        // The uploaded file name starts with the teacher's name, spaces turned into underscores,
        // then the id in parentheses.
        assertTrue(part(body, "Images").startsWith("Anil_Sharma_(T01)"));
        waitFor(camera::isFinishing);
        assertEquals("Picture uploaded", toastText());
    }

    // Student photos from a class picture grid
    @Test
    public void studentPicturesOfAClassOpenTheCameraForAStudent() throws Exception {
        replies.put("Student/Class_Student.php", STUDENTS);
        Activity grid = filteredScreen("T03", "teach3", "Student Pictures");
        // The class student request sends its fields as Section_id, Class_id, Branch_id, in that
        // order.
        assertEquals("Section_id=1&Class_id=1&Branch_id=1", request("Student/Class_Student.php").getBody().readUtf8());
        // Applying the filter stores the chosen class name under folderLocationClass.
        assertEquals("Class 5", AppPreference.getStringPreference(grid, "folderLocationClass"));
        waitFor(() -> rows(grid, R.id.rvSpStudentDetails) == 2);
        // The picture in row 1 starts the camera screen for the second student, passing S1002 as
        // SCHOLAR_NO.
        row(grid, R.id.rvSpStudentDetails, 1).findViewById(R.id.imgStudentList).performClick();
        Intent camera = shadowOf(grid).getNextStartedActivity();
        assertEquals(".ui.TakePictureFromCameraActivity", camera.getComponent().getShortClassName());
        assertEquals("S1002", camera.getStringExtra("SCHOLAR_NO"));
    }

    // Class-wise attendance for a branch and a day
    @Test
    public void classAttendanceOfABranchForToday() throws Exception {
        Activity main = logIn("T06", "teach6");
        clickTile(main, "Class Attendance");
        Activity screen = next(main);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Class attendance needs only a branch, so no class request is sent and no class is
        // picked.
        choose(dialog, R.id.spnBranch, 1);
        replies.put("Special_Rights/SP_Class_Attendance.php", "{\"status\":true,\"msg\":\"\",\"All_Class_Attendance\":[{\"Class_Name\":\"Class 5\","
                + "\"Section\":[{\"Section_Name\":\"A\",\"Student\":\"2\",\"Present\":\"1\",\"Absent\":\"1\",\"Sports\":\"0\"}]}]}");
        dialog.findViewById(R.id.btnGetStudent).performClick();
        // Today in English "d MMM yyyy", so a single-digit day has no leading zero; the body is
        // URL-encoded, hence the decode before comparing.
        String today = new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH).format(new Date());
        assertEquals("Branch_id=1&Date=" + today,
                URLDecoder.decode(request("Special_Rights/SP_Class_Attendance.php").getBody().readUtf8(), "UTF-8"));
        waitFor(() -> rows(screen, R.id.rvSpClassAttendance) == 1);
        assertNotNull(findText(row(screen, R.id.rvSpClassAttendance, 0), "Class : Class 5"));
        // The chip shows the chosen branch name.
        assertEquals("Branch : GV", ((TextView) screen.findViewById(R.id.chipsBranch)).getText().toString());
    }

    @Test
    public void classAttendanceNeedsABranchAndSaysWhenNoClassIsFound() throws Exception {
        Activity main = logIn("T06", "teach6");
        clickTile(main, "Class Attendance");
        Activity screen = next(main);
        // Applying with no branch gives a toast and, even after idling, no new request.
        int sent = server.getRequestCount();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnGetStudent).performClick();
        assertEquals("Select a Branch", toastText());
        idle();
        assertEquals(sent, server.getRequestCount());
        // Tapping the chips reopens the filter dialog.
        screen.findViewById(R.id.llChips).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        choose(dialog, R.id.spnBranch, 2);
        replies.put("Special_Rights/SP_Class_Attendance.php", "{\"status\":false,\"msg\":\"No class found\",\"All_Class_Attendance\":[]}");
        dialog.findViewById(R.id.btnGetStudent).performClick();
        request("Special_Rights/SP_Class_Attendance.php");
        // For this screen the test expects a fixed "No class found..." toast, not the server's own
        // message.
        waitFor(() -> "No class found...".equals(toastText()));
        assertEquals("No class found...", toastText());
    }

    // Students' attendance records
    @Test
    public void studentAttendanceRecordsOfASection() throws Exception {
        replies.put("Special_Rights/SP_Class_Student.php", "{\"status\":true,\"msg\":\"\",\"All_Student\":[{\"Scholar_No\":\"S1001\","
                + "\"Student_Name\":\"Asha Verma\",\"Student_Father_Name\":\"Mr. Verma\",\"Profile_Pic\":\"http://127.0.0.1:9/images/student_1.png\","
                + "\"Absent\":\"0\",\"Present\":\"1\",\"Total\":\"1\"}]}");
        Activity screen = filteredScreen("T06", "teach6", "Student Attendance");
        assertEquals("Section_id=1&Class_id=1&Branch_id=1", request("Special_Rights/SP_Class_Student.php").getBody().readUtf8());
        waitFor(() -> rows(screen, R.id.rvSpStudentAttendance) == 1);
        View record = row(screen, R.id.rvSpStudentAttendance, 0);
        // Each record row shows the name with the scholar number in parentheses, and the present
        // count.
        assertNotNull(findText(record, "Asha Verma (S1001)"));
        assertNotNull(findText(record, "Present : 1"));
    }

    // Student lookup
    @Test
    public void studentDetailsOfAClassCallAParentAndOpenAProfile() throws Exception {
        replies.put("Student/Class_Student.php", STUDENTS);
        Activity screen = filteredScreen("T06", "teach6", "Student Details");
        assertEquals("Section_id=1&Class_id=1&Branch_id=1", request("Student/Class_Student.php").getBody().readUtf8());
        waitFor(() -> rows(screen, R.id.rvSpStudentDetails) == 2);
        // The call icon opens a dialog of numbers; its father entry dials the father's mobile from
        // the list reply.
        row(screen, R.id.rvSpStudentDetails, 0).findViewById(R.id.imgMakeCall).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutFather).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000102", dial.getDataString());
        // The lowercase query matches the second student's capitalised name, so the search ignores
        // case and leaves one row.
        search(screen, "ravi");
        waitFor(() -> rows(screen, R.id.rvSpStudentDetails) == 1);
        row(screen, R.id.rvSpStudentDetails, 0).findViewById(R.id.rowStudent).performClick();
        // peek leaves the profile intent queued; the details reply is put in before next(screen)
        // starts the profile, which asks for the details.
        Intent profile = shadowOf(screen).peekNextStartedActivity();
        assertEquals(".ui.activities.teacher.SingleStudentProfileActivity", profile.getComponent().getShortClassName());
        assertEquals("S1002", profile.getStringExtra("SCHOLAR_NO"));
        replies.put("Student/Get_Student_Details.php", "{\"status\":true,\"msg\":\"\",\"Student_Details\":[{\"Scholar_No\":\"S1002\","
                + "\"Student_Aadhar_Card\":\"1234 5678 9012\",\"Registered_Mobile_No\":\"9000000101\"}]}");
        Activity shown = next(screen);
        waitFor(() -> "1234 5678 9012".equals(text(shown, R.id.tv_aadhar)));
    }

    // Time-table of any class
    @Test
    public void classTimeTableOfAnyClass() throws Exception {
        replies.put("Time_Table.php", "{\"status\":true,\"msg\":\"\",\"Time_Table\":{\"Images\":\"http://127.0.0.1:9/images/tt.png\"}}");
        Activity screen = filteredScreen("T02", "teach2", "Class Time Table");
        // Class Time Table sends Teacher_id=0 and its own Type, with the space encoded, hence the
        // decode.
        assertEquals("Branch_id=1&Class_id=1&Section_id=1&Teacher_id=0&Type=Class Time Table",
                URLDecoder.decode(request("Time_Table.php").getBody().readUtf8(), "UTF-8"));
        assertNotNull(screen.findViewById(R.id.imgTimeTable));
    }

    // The class filter of the SP screens checks its choices before it asks
    @Test
    public void classFiltersNeedBranchClassAndSection() throws Exception {
        Activity main = logIn("T06", "teach6");
        // The same filter rules hold on four tiles; each iteration uses the dialog the tile just
        // opened.
        for (String tile : new String[]{"Student Pictures", "Student Attendance", "Student Details", "Class Time Table"}) {
            clickTile(main, tile);
            next(main);
            Dialog dialog = ShadowDialog.getLatestDialog();
            View apply = dialog.findViewById(R.id.btnGetStudent);
            apply.performClick();
            // The tile name is the assertion message, so a failure names the tile it happened on.
            assertEquals(tile, "Select a Branch", toastText());
            replies.put("Special_Rights/SP_Get_Class.php", CLASSES);
            choose(dialog, R.id.spnBranch, 1);
            settle();
            Spinner classes = dialog.findViewById(R.id.spnClass);
            waitFor(() -> classes.getCount() == 3);
            apply.performClick();
            assertEquals(tile, "Select a Class", toastText());
            choose(dialog, R.id.spnClass, 1);
            apply.performClick();
            assertEquals(tile, "Select a Section", toastText());
            // While refusing, the filter dialog stays open.
            assertTrue(tile, dialog.isShowing());
        }
    }

    // An admin opens each drawer entry, refreshes its dashboard and opens each tile's screen without a
    // crash, with its own record (A01, GV's Class 5 A)
    @Test
    public void adminUsesTheDrawerEntriesAndTheTiles() throws Exception {
        Activity main = logIn("A01", "admin1");
        // Each drawer entry opens a screen from main; settle lets it run its start-up work before
        // the check that it has not finished.
        int[] entries = {R.id.nav_tv_ChangePassword, R.id.nav_tv_About, R.id.nav_tv_ChangePin, R.id.nav_tv_ContactUs,
                R.id.nav_tv_Guideline, R.id.nav_tv_Help};
        for (int entry : entries) {
            main.findViewById(entry).performClick();
            Activity screen = next(main);
            settle();
            assertFalse(screen.getClass().getSimpleName(), screen.isFinishing());
        }
        // The fragment shown now is kept so the wait below can tell when the refresh has replaced
        // it.
        Object shown = fragmentIn(main, R.id.frame_layout);
        TeacherLoginModel.setTeacherModel(null);  // lost, as after a restart: the refresh restores it from the stored login
        main.findViewById(R.id.nav_tv_refresh_normal).performClick();
        // A different fragment instance means the refresh has rebuilt the dashboard.
        waitFor(() -> fragmentIn(main, R.id.frame_layout) != shown);
        assertTrue(fragmentIn(main, R.id.frame_layout) instanceof AdminDashboardFragment);
        assertNotNull(findText(main.getWindow().getDecorView(), "Office Admin"));
        for (String tile : new String[]{"My Profile", "Attendance", "Apply Leave", "Student Details", "Student leave status",
                "Student Photo", "Send Message", "Communications", "School Calender"}) {
            Activity screen = open(main, tile);
            settle();
            assertFalse(tile, screen.isFinishing());
            if (tile.equals("My Profile")) assertNotNull(findText(screen.getWindow().getDecorView(), "Office Admin"));
        }
        // sent(...) gives a body sent to that endpoint; the admin's tiles use the admin's own
        // class, id 1 in branch 1.
        assertTrue(sent("Student/All_Student.php").startsWith("Class_id=1&Section_id=1&Branch_id=1&date="));
        assertEquals("Teacher_id=A01", sent("Teacher/Get_All_Leave_Teacher.php"));
        assertEquals("Teacher_id=A01", sent("Teacher/All_Leave_Student_To_Teacher.php"));
        // Four of the tiles each ask for the class students once, all with the same class.
        for (int i = 0; i < 4; i++) assertEquals("Section_id=1&Class_id=1&Branch_id=1", sent("Student/Class_Student.php"));
        assertEquals("Teacher_id=A01&Branch_id=1", sent("Teacher/Get_All_Action_Teacher_To_Student.php"));
    }

    /**
     * Two students: the first with no status yet, the second marked A; the screen then shows a
     * count of 2 and 1 absent, and marking all present sends P for both.
     */
    static final String SHEET = "{\"status\":true,\"msg\":\"\",\"Class_Name\":\"Class 5\",\"Section_Name\":\"A\",\"All_Student\":["
            + "{\"Stu_id\":\"1\",\"Roll_No\":\"1\",\"Student_Name\":\"Asha Verma\",\"Profile_Pic\":\"\",\"Absent\":\"0\",\"Present\":\"1\","
            + "\"Total\":\"1\",\"Attendance_Status\":\"\"},"
            + "{\"Stu_id\":\"2\",\"Roll_No\":\"2\",\"Student_Name\":\"Ravi Kumar\",\"Profile_Pic\":\"\",\"Absent\":\"1\",\"Present\":\"0\","
            + "\"Total\":\"1\",\"Attendance_Status\":\"A\"}]}";

    /**
     * T05 holds student-edit rights; the screen sends a student request as it opens, and taking it
     * here makes the later request for that endpoint the one the filter sends.
     */
    private Activity takeAttendanceScreen() throws Exception {
        Activity main = logIn("T05", "teach5");
        clickTile(main, "Student Attendance");
        Activity screen = next(main);
        request("Student/All_Student.php");
        return screen;
    }

    // Attendance for any class, its parents notified, and its record
    @Test
    public void studentEditRightsTakeAttendanceOfAClassAndNotify() throws Exception {
        Activity screen = takeAttendanceScreen();
        Dialog filter = ShadowDialog.getLatestDialog();
        filterClass(filter, 1, 1);
        replies.put("Student/All_Student.php", SHEET);
        filter.findViewById(R.id.btnGetStudent).performClick();
        String today = new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH).format(new Date());
        assertEquals("Class_id=1&Section_id=1&Branch_id=1&date=" + today,
                URLDecoder.decode(request("Student/All_Student.php").getBody().readUtf8(), "UTF-8"));
        waitFor(() -> "2".equals(text(screen, R.id.count)));
        assertEquals("Class 5", text(screen, R.id.class_name));
        assertEquals("1", text(screen, R.id.totalAbsent));
        screen.findViewById(R.id.checkBoxPresent).performClick();
        assertEquals("2", text(screen, R.id.totalPresent));
        screen.findViewById(R.id.btnSubmit).performClick();
        Dialog notify = ShadowDialog.getLatestDialog();
        ((RadioGroup) notify.findViewById(R.id.rgAction)).check(R.id.rbMessage);
        replies.put("Student/Student_Attendance.php", "{\"status\":true,\"msg\":\"Attendance saved\"}");
        notify.findViewById(R.id.btnSubmit).performClick();
        // The attendance sheet goes as JSON with the class, section, branch, teacher and today's
        // date.
        JSONObject sent = new JSONObject(request("Student/Student_Attendance.php").getBody().readUtf8());
        assertEquals("1", sent.getString("Class_id"));
        assertEquals("1", sent.getString("Section_id"));
        assertEquals("1", sent.getString("Branch_id"));
        assertEquals("T05", sent.getString("Teacher_id"));
        assertEquals(today, sent.getString("Date"));
        assertEquals("Message", sent.getString("Notify_Type"));
        JSONArray sheet = sent.getJSONArray("Attendance_Sheet");
        assertEquals(2, sheet.length());
        // Index 1 is the second student, marked A in the reply and now P after the present-all
        // box.
        assertEquals("P", sheet.getJSONObject(1).getString("Attendance_Status"));
        waitFor(() -> "Attendance saved".equals(toastText()));
        assertEquals("Attendance saved", toastText());

        // The record menu passes the filter's class and section ids to the record screen.
        shadowOf(screen).clickMenuItem(R.id.action_view_record);
        Intent record = shadowOf(screen).getNextStartedActivity();
        assertEquals(".ui.activities.admin.student_edit.SPAttendanceRecordActivity", record.getComponent().getShortClassName());
        assertEquals("1", record.getStringExtra("CLASS_ID"));
        assertEquals("1", record.getStringExtra("SECTION_ID"));
    }

    @Test
    public void attendanceRecordNeedsAClassAndSubmitNeedsAnAction() throws Exception {
        Activity screen = takeAttendanceScreen();
        // Closing the filter without choosing leaves no branch, so the record menu refuses.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(screen).clickMenuItem(R.id.action_view_record);
        assertEquals("Please select a branch first!", toastText());
        screen.findViewById(R.id.btnSubmit).performClick();
        Dialog notify = ShadowDialog.getLatestDialog();
        ((RadioGroup) notify.findViewById(R.id.rgAction)).clearCheck();
        notify.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please select an action.", toastText());
    }

    static final String STUDENT_DETAIL = "{\"status\":true,\"msg\":\"\",\"Student_Details\":[{\"Stu_id\":\"1\",\"Scholar_No\":\"S1001\","
            + "\"Roll_No\":\"1\",\"Student_Name\":\"Asha Verma\",\"Student_Father_Name\":\"Mr. Verma\",\"Student_Mother_Name\":\"Mrs. Verma\","
            + "\"Gender\":\"Female\",\"Dob\":\"2014-05-02\",\"Caste\":\"General\",\"Religion\":\"Hindu\",\"Branch_Name\":\"GV\","
            + "\"Class_Name\":\"Class 5\",\"Section_Name\":\"A\",\"Subject\":\"Maths\",\"Student_Address\":\"12 Lake Road\",\"Prev_School\":\"\","
            + "\"Student_Mobile_No\":\"9000000101\",\"Student_Father_Mobile_No\":\"9000000102\",\"Student_Mother_Mobile_No\":\"9000000103\","
            + "\"Registered_Mobile_No\":\"9000000102\",\"User_Pin\":\"1111\",\"Admission_Class\":\"Class 5\",\"Admission_Date\":\"2020-04-01\","
            + "\"Profile_Pic\":\"http://127.0.0.1:9/images/student_1.png\",\"Family_Group_Photo\":\"\",\"Student_Aadhar_Card\":\"\","
            + "\"Student_Father_Aadhar_Card\":\"\",\"Student_Mother_Aadhar_Card\":\"\",\"Student_Birth_Certificate\":\"\",\"Tuition_Fees_Certificate\":\"\"}]}";

    /** From the StudentEdit "Student Details" tile through the list and the profile to the editor of Asha Verma. */
    private Activity studentEditor() throws Exception {
        Activity main = logIn("T05", "teach5");
        clickTile(main, "Student Details");
        Activity list = next(main);
        Dialog filter = ShadowDialog.getLatestDialog();
        filterClass(filter, 1, 1);
        replies.put("Student/Class_Student.php", STUDENTS);
        filter.findViewById(R.id.btnGetStudent).performClick();
        assertEquals("Section_id=1&Class_id=1&Branch_id=1", request("Student/Class_Student.php").getBody().readUtf8());
        waitFor(() -> rows(list, R.id.rvSpStudentDetails) == 2);
        row(list, R.id.rvSpStudentDetails, 0).findViewById(R.id.rowStudent).performClick();
        replies.put("Student/Get_Student_Details.php", STUDENT_DETAIL);
        Activity profile = next(list);
        // The profile asks for one student by scholar number.
        assertEquals("Scholar_No=S1001", request("Student/Get_Student_Details.php").getBody().readUtf8());
        waitFor(() -> "Asha Verma".equals(text(profile, R.id.studentName)));
        assertEquals("Asha Verma", text(profile, R.id.studentName));
        // The edit menu opens the editor, filled from the profile's details.
        shadowOf(profile).clickMenuItem(R.id.action_edit);
        return next(profile);
    }

    // Editing a student's profile, photo and documents
    @Test
    public void studentEditRightsEditAStudentsProfileAndPhoto() throws Exception {
        Activity editor = studentEditor();
        assertEquals("Asha Verma", text(editor, R.id.etName));
        ((EditText) editor.findViewById(R.id.etName)).setText("Asha R. Verma");
        editor.findViewById(R.id.imgCamera).performClick();
        // The camera icon starts the picture screen for a result, passing the scholar number under
        // PC_ID.
        Intent camera = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(".ui.activities.admin.TakeSinglePictureFromCameraOfOtherActivity", camera.getComponent().getShortClassName());
        assertEquals("S1001", camera.getStringExtra("PC_ID"));
        // the file is written after the preview has given up on it (Robolectric can't close a decoded file on Java 17)
        File photo = new File(editor.getCacheDir(), "photo.png");
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("PICTURE_FILE", photo));
        java.nio.file.Files.write(photo.toPath(), new byte[]{1});
        replies.put("Special_Rights/SP_Edit_Student.php", "{\"status\":true,\"msg\":\"Student updated\"}");
        editor.findViewById(R.id.btnUpdate).performClick();
        String body = request("Special_Rights/SP_Edit_Student.php").getBody().readUtf8();
        assertEquals("1", part(body, "Student_id"));
        assertEquals("S1001", part(body, "Scholar_No"));
        assertEquals("Asha R. Verma", part(body, "Student_Name"));
        assertEquals("9000000102", part(body, "Registered_Mobile_No"));
        assertEquals("9000000103", part(body, "Student_Mother_Mobile_No"));
        // The profile picture part is named from the edited name followed by the scholar number in
        // parentheses and .png, spaces kept.
        assertEquals("Asha R. Verma(S1001).png", part(body, "Profile_Pic"));
        // The family photo was not replaced, so its part carries "false" instead of a file.
        assertEquals("false", part(body, "Family_Group_Photo"));
        waitFor(editor::isFinishing);
        assertEquals("Student updated", toastText());
    }

    @Test
    public void studentEditorNeedsNameAndRegisteredMobile() throws Exception {
        Activity editor = studentEditor();
        ((EditText) editor.findViewById(R.id.etName)).setText("");
        editor.findViewById(R.id.btnUpdate).performClick();
        assertEquals("Please enter student name.", toastText());
        ((EditText) editor.findViewById(R.id.etName)).setText("Asha Verma");
        ((EditText) editor.findViewById(R.id.etRegMobile)).setText("");
        editor.findViewById(R.id.btnUpdate).performClick();
        assertEquals("Please enter registered mobile number.", toastText());
        settle();
        // Drains every recorded request without waiting; none of them may be a student edit, since
        // both refusals stop before sending.
        for (okhttp3.mockwebserver.RecordedRequest r; (r = server.takeRequest(0, java.util.concurrent.TimeUnit.SECONDS)) != null; ) {
            assertFalse(r.getPath().contains("SP_Edit_Student"));
        }
    }

    // A message to students of any class
    @Test
    public void studentEditRightsPickStudentsOfAClassToMessage() throws Exception {
        Activity main = logIn("T05", "teach5");
        clickTile(main, "Send Message");
        Activity screen = next(main);
        Dialog filter = ShadowDialog.getLatestDialog();
        filterClass(filter, 1, 1);
        replies.put("Student/Class_Student.php", STUDENTS);
        filter.findViewById(R.id.btnGetStudent).performClick();
        assertEquals("Section_id=1&Class_id=1&Branch_id=1", request("Student/Class_Student.php").getBody().readUtf8());
        waitFor(() -> rows(screen, R.id.rvSendSpStudentMessage) == 2);
        // With nothing selected the send button is refused.
        screen.findViewById(R.id.fabSendSPMessage).performClick();
        assertEquals("First you have to select student...", toastText());
        shadowOf(screen).clickMenuItem(R.id.actionSelectAll);
        screen.findViewById(R.id.fabSendSPMessage).performClick();
        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals(".ui.activities.teacher.SendMessageToStudentActivity", send.getComponent().getShortClassName());
        // Select all passes the Stu_id values 1 and 2, in list order, under SELECTED_STUDENT.
        assertEquals(java.util.Arrays.asList("1", "2"), send.getSerializableExtra("SELECTED_STUDENT"));
    }

    // Teacher attendance for a branch
    @Test
    public void teacherEditRightsTakeTeacherAttendanceOfABranch() throws Exception {
        // The reply is ready before login: the screen asks at once for its branch's teachers, with
        // no filter dialog. The first teacher is marked A, the second has no status.
        replies.put("Special_Rights/SP_Branch_Teacher.php", "{\"status\":true,\"msg\":\"\",\"All_Teacher\":["
                + "{\"T_id\":\"T01\",\"Teacher_Name\":\"Anil Sharma\",\"Absent\":\"0\",\"Present\":\"1\",\"Total\":\"1\",\"Attendance_Status\":\"A\"},"
                + "{\"T_id\":\"T02\",\"Teacher_Name\":\"Nisha Rao\",\"Absent\":\"0\",\"Present\":\"0\",\"Total\":\"1\",\"Attendance_Status\":\"\"}]}");
        Activity main = logIn("T03", "teach3");
        clickTile(main, "Teacher Attendance");
        Activity screen = next(main);
        String today = new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH).format(new Date());
        // The request carries branch 1, today's date and the id of the teacher taking attendance.
        assertEquals("Branch_id=1&date=" + today + "&Teacher_id=T03",
                URLDecoder.decode(request("Special_Rights/SP_Branch_Teacher.php").getBody().readUtf8(), "UTF-8"));
        waitFor(() -> "2".equals(text(screen, R.id.count)));
        assertEquals("1", text(screen, R.id.totalAbsent));
        // Marking all present turns the first teacher's A into P, so present becomes 2.
        screen.findViewById(R.id.checkBoxPresent).performClick();
        assertEquals("2", text(screen, R.id.totalPresent));
        screen.findViewById(R.id.btnSubmit).performClick();
        replies.put("Special_Rights/SP_Teacher_Attendance.php", "{\"status\":true,\"msg\":\"Attendance saved\"}");
        // The done button with the default action sends Notify_Type "All".
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDone).performClick();
        JSONObject sent = new JSONObject(request("Special_Rights/SP_Teacher_Attendance.php").getBody().readUtf8());
        // SP_Teacher_id is who took the attendance; each sheet entry's Teacher_id is the teacher
        // marked.
        assertEquals("T03", sent.getString("SP_Teacher_id"));
        assertEquals(today, sent.getString("Date"));
        assertEquals("All", sent.getString("Notify_Type"));
        assertEquals("1", sent.getString("Branch_id"));
        JSONObject first = sent.getJSONArray("Attendance_Sheet").getJSONObject(0);
        assertEquals("T01", first.getString("Teacher_id"));
        assertEquals("P", first.getString("Attendance_Status"));
        waitFor(() -> "Attendance saved".equals(toastText()));
        assertEquals("Attendance saved", toastText());

        // A second submit with the action cleared is refused by a toast.
        screen.findViewById(R.id.btnSubmit).performClick();
        Dialog notify = ShadowDialog.getLatestDialog();
        ((RadioGroup) notify.findViewById(R.id.rgAction)).clearCheck();
        notify.findViewById(R.id.btnDone).performClick();
        assertEquals("Please select an action.", toastText());
    }

    // Teacher attendance records
    @Test
    public void teacherReadRightsSeeTeacherAttendanceByStatus() throws Exception {
        replies.put("Special_Rights/SP_Get_Designation.php", "{\"status\":true,\"msg\":\"\",\"All_Designation\":[{\"TD_id\":\"1\","
                + "\"Designation_Name\":\"Class Teacher\"}],\"All_Category\":[{\"TC_id\":\"1\",\"Category_Name\":\"Teaching\"}]}");
        Activity main = logIn("T04", "teach4");
        clickTile(main, "Teacher Attendance");
        Activity screen = next(main);
        request("Special_Rights/SP_Get_Designation.php");
        Dialog filter = ShadowDialog.getLatestDialog();
        // A category count of 2 means the designation reply has filled the dialog.
        waitFor(() -> ((Spinner) filter.findViewById(R.id.spnCategory)).getCount() == 2);
        // Status position 1 sends the list ["A"].
        choose(filter, R.id.spnStatus, 1);
        replies.put("Special_Rights/SP_Count_Teacher_Attendance.php", "{\"status\":true,\"msg\":\"\",\"All_Teacher\":[{\"T_id\":\"T01\","
                + "\"Teacher_Name\":\"Anil Sharma\",\"Designation_Name \":\"Class Teacher\",\"Profile_Picture\":\"http://127.0.0.1:9/images/teacher_T01.png\",\"Absent\":\"1\","
                + "\"Present\":\"1\",\"Total\":\"2\"}]}");
        filter.findViewById(R.id.btnGetStudent).performClick();
        JSONObject sent = new JSONObject(request("Special_Rights/SP_Count_Teacher_Attendance.php").getBody().readUtf8());
        assertEquals("[\"0\",\"1\",\"2\"]", sent.getJSONArray("Branch_id").toString());
        assertEquals("[\"0\",\"1\"]", sent.getJSONArray("Category_id").toString());
        assertEquals("[\"A\"]", sent.getJSONArray("Status").toString());
        waitFor(() -> rows(screen, R.id.rvSpStudentDetails) == 1);
        android.view.View row = row(screen, R.id.rvSpStudentDetails, 0);
        assertNotNull(findText(row, "Anil Sharma (T01)"));
        assertNotNull(findText(row, "Absent : 1"));
    }

    // Teacher details and profiles
    @Test
    public void teacherReadRightsLookUpATeachersProfile() throws Exception {
        replies.put("Special_Rights/SP_Get_Designation.php", "{\"status\":true,\"msg\":\"\",\"All_Designation\":[],\"All_Category\":[]}");
        replies.put("Teacher/All_Teacher.php", "{\"status\":true,\"msg\":\"\",\"All_Teacher\":[{\"T_id\":\"T01\",\"Teacher_Name\":\"Anil Sharma\","
                + "\"Designation_Name\":\"Class Teacher\",\"Profile_Picture\":\"http://127.0.0.1:9/images/teacher_T01.png\","
                + "\"Registered_Mobile_NO\":\"9000000201\"}]}");
        Activity main = logIn("T04", "teach4");
        clickTile(main, "Teacher Details");
        Activity list = next(main);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnGetStudent).performClick();
        assertEquals("T04", new JSONObject(request("Teacher/All_Teacher.php").getBody().readUtf8()).getString("Teacher_id"));
        waitFor(() -> rows(list, R.id.rvSpStudentDetails) == 1);
        // For teachers the call icon dials straight away, with no dialog of numbers.
        row(list, R.id.rvSpStudentDetails, 0).findViewById(R.id.imgMakeCall).performClick();
        assertEquals("tel:9000000201", shadowOf(list).getNextStartedActivity().getDataString());
        row(list, R.id.rvSpStudentDetails, 0).findViewById(R.id.rowStudent).performClick();
        replies.put("Special_Rights/SP_Get_Teacher_Details.php", "{\"status\":true,\"msg\":\"\",\"Teacher_Details\":{\"T_id\":\"T01\","
                + "\"Teacher_Name\":\"Anil Sharma\",\"Class_Name\":\"Class 5\",\"Section_Name\":\"A\",\"Branch_Name\":\"GV\","
                + "\"Registered_Mobile_NO\":\"9000000201\",\"Profile_Picture\":\"http://127.0.0.1:9/images/teacher_T01.png\","
                + "\"X_Marksheet\":\"http://127.0.0.1:9/images/x_T01.png\"}}");
        Activity profile = next(list);
        assertEquals("Teacher_id=T01", request("Special_Rights/SP_Get_Teacher_Details.php").getBody().readUtf8());
        waitFor(() -> "Anil Sharma".equals(text(profile, R.id.teacherName)));
        // Class and section are shown joined by a hyphen.
        assertEquals("Class 5-A", text(profile, R.id.teacherClass));
        assertEquals("9000000201", text(profile, R.id.tvMobile));
        // The X marksheet link opens its image in FullImageFragment.
        profile.findViewById(R.id.tvXMark).performClick();
        idle();
        assertEquals("http://127.0.0.1:9/images/x_T01.png", fragmentIn(profile, R.id.frameLayout_new).getArguments().getString("PICTURE"));
    }

    /** Picks GV, Class 5 and section A in the class filter dialog. */
    static final String TEACHERS = "{\"status\":true,\"msg\":\"\",\"All_Teacher\":[{\"T_id\":\"T01\",\"Teacher_Name\":\"Anil Sharma\","
            + "\"Designation_Name\":\"Class Teacher\",\"Profile_Picture\":\"http://127.0.0.1:9/images/teacher_T01.png\","
            + "\"Registered_Mobile_NO\":\"9000000201\"}]}";
    /**
     * Teacher details with two format slots, the name and then the registered mobile, so a test
     * can answer with edited values.
     */
    static final String DETAIL = "{\"status\":true,\"msg\":\"\",\"Teacher_Details\":{\"T_id\":\"T01\",\"Teacher_Name\":\"%s\","
            + "\"Class_Name\":\"Class 5\",\"Section_Name\":\"A\",\"Branch_Name\":\"GV\",\"Gender\":\"Male\",\"Registered_Mobile_NO\":\"%s\","
            + "\"Teacher_Father_Name\":\"Mr. Sharma\",\"Address\":\"4 Hill Road\",\"Profile_Picture\":\"http://127.0.0.1:9/images/teacher_T01.png\"}}";

    /** Opens the TeacherEdit tile, asks for every teacher and waits for the one answered. */
    private Activity teacherList(String tile) throws Exception {
        replies.put("Special_Rights/SP_Get_Designation.php", "{\"status\":true,\"msg\":\"\",\"All_Designation\":[],\"All_Category\":[]}");
        replies.put("Teacher/All_Teacher.php", TEACHERS);
        Activity main = logIn("T03", "teach3");
        clickTile(main, tile);
        Activity list = next(main);
        // Applying with empty designation and category lists still sends the request with the
        // caller's Teacher_id.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnGetStudent).performClick();
        assertEquals("T03", new JSONObject(request("Teacher/All_Teacher.php").getBody().readUtf8()).getString("Teacher_id"));
        waitFor(() -> rows(list, R.id.rvSpStudentDetails) == 1);
        return list;
    }

    /** The edit request's multipart body, after checking it carries the twelve file parts. */
    private String sentEdit(Activity editor) throws Exception {
        replies.put("Teacher/Edit_Teacher_Profile.php", "{\"status\":true,\"msg\":\"Profile updated successfully\"}");
        editor.findViewById(R.id.btnUpdate).performClick();
        String body = request("Teacher/Edit_Teacher_Profile.php").getBody().readUtf8();
        // Counting "filename=" through split: a body with twelve occurrences splits into thirteen
        // pieces, so twelve file parts were sent.
        assertEquals(12, body.split("filename=").length - 1);
        assertEquals("T01", part(body, "Teacher_id"));
        // No new profile picture was chosen, so that part is "false".
        assertEquals("false", part(body, "Profile_Picture"));
        waitFor(editor::isFinishing);
        assertEquals("Profile updated successfully", toastText());
        return body;
    }

    // Editing a teacher, route 1: Teacher Details → profile → edit → the profile read back
    @Test
    public void teacherEditRightsEditATeachersProfileFromTheirDetails() throws Exception {
        Activity list = teacherList("Teacher Details");
        row(list, R.id.rvSpStudentDetails, 0).findViewById(R.id.rowStudent).performClick();
        replies.put("Special_Rights/SP_Get_Teacher_Details.php", String.format(DETAIL, "Anil Sharma", "9000000201"));
        Activity profile = next(list);
        assertEquals("Teacher_id=T01", request("Special_Rights/SP_Get_Teacher_Details.php").getBody().readUtf8());
        waitFor(() -> "Anil Sharma".equals(text(profile, R.id.teacherName)));
        shadowOf(profile).clickMenuItem(R.id.action_edit);
        Activity editor = next(profile);
        assertEquals("4 Hill Road", text(editor, R.id.etAddress));
        ((EditText) editor.findViewById(R.id.etName)).setText("Anil K. Sharma");
        String body = sentEdit(editor);
        assertEquals("Anil K. Sharma", part(body, "Teacher_Name"));
        assertEquals("9000000201", part(body, "Registered_Mobile_NO"));
        assertEquals("Mr. Sharma", part(body, "Teacher_Father_Name"));

        // After saving, the editor starts the profile again, which asks for the details; the reply
        // now has the edited name.
        replies.put("Special_Rights/SP_Get_Teacher_Details.php", String.format(DETAIL, "Anil K. Sharma", "9000000201"));
        Activity readBack = next(editor);
        assertEquals("Teacher_id=T01", request("Special_Rights/SP_Get_Teacher_Details.php").getBody().readUtf8());
        waitFor(() -> "Anil K. Sharma".equals(text(readBack, R.id.teacherName)));
        assertEquals("Anil K. Sharma", text(readBack, R.id.tvName));
    }

    // Editing a teacher, route 2: Teacher Pictures → a teacher's picture → edit → back to the grid
    @Test
    public void teacherEditRightsEditATeacherFromThePictureGrid() throws Exception {
        Activity grid = teacherList("Teacher Pictures");
        // From the picture grid the picture opens the editor directly, and the editor asks for the
        // details itself.
        row(grid, R.id.rvSpStudentDetails, 0).findViewById(R.id.imgStudentList).performClick();
        replies.put("Special_Rights/SP_Get_Teacher_Details.php", String.format(DETAIL, "Anil Sharma", "9000000201"));
        Activity editor = next(grid);
        assertEquals("Teacher_id=T01", request("Special_Rights/SP_Get_Teacher_Details.php").getBody().readUtf8());
        waitFor(() -> "Anil Sharma".equals(text(editor, R.id.etName)));
        ((EditText) editor.findViewById(R.id.etMobile)).setText("9000000299");
        String body = sentEdit(editor);
        assertEquals("Anil Sharma", part(body, "Teacher_Name"));
        assertEquals("9000000299", part(body, "Registered_Mobile_NO"));
        // After saving from this route the editor starts the grid again with the teacher's id.
        Intent back = shadowOf(editor).getNextStartedActivity();
        assertEquals(".ui.activities.admin.teacher_read.SPTeacherPictureGridActivity", back.getComponent().getShortClassName());
        assertEquals("T01", back.getStringExtra("TEACHER_ID"));
    }

    /** Logs in with Sport rights, opens the Sports tile and shows the tab at this position; returns the tab's view. */
    private View sportsTab(int position, Class<? extends Fragment> page) throws Exception {
        // T07 holds Sport rights; after setCurrentItem the idle lets the pager attach the page,
        // and the fragment is found by class since neighbouring pages are attached too.
        Activity main = logIn("T07", "teach7");
        clickTile(main, "Sports");
        Activity sports = next(main);
        ((ViewPager) sports.findViewById(R.id.pager)).setCurrentItem(position);
        idle();
        for (Fragment f : ((AppCompatActivity) sports).getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no tab " + page.getSimpleName());
    }

    /** Picks GV, then (once its classes are in) Class 5 in the sports event filter. */
    private void branchAndClass(Dialog filter) throws Exception {
        replies.put("Special_Rights/SP_Get_Class.php", CLASSES);
        choose(filter, R.id.spnBranch, 1);
        // The class request carries just the branch id.
        assertEquals("Branch_id=1", request("Special_Rights/SP_Get_Class.php").getBody().readUtf8());
        settle(); // the branch pick is often reported twice
        Spinner classes = filter.findViewById(R.id.spnClass);
        waitFor(() -> classes.getCount() == 3);
    }

    // Sport events of any branch and class
    @Test
    public void sportRightsBrowseTheEventsOfABranchsClass() throws Exception {
        replies.put("Teacher/Get_All_Sports_List.php", "{\"status\":true,\"msg\":\"Events\",\"All_Event\":"
                + "[{\"Event_Name\":\"100m Race\",\"Last_Date\":\"20/01/2027\"}]}");
        View tab = sportsTab(0, SPSportEventListFragment.class);
        tab.findViewById(R.id.cardEventType).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        branchAndClass(filter);
        choose(filter, R.id.spnClass, 1);
        // Event type position 2 is the school sports filter: the body carries SCHOOL_SPORTS and
        // the screen shows "School Sport".
        choose(filter, R.id.spnEventType, 2);
        filter.findViewById(R.id.rbMale).performClick();
        filter.findViewById(R.id.btnGetEvent).performClick();
        assertEquals("Branch_id=1&Class_id=1&Event_Type=SCHOOL_SPORTS&Gender=Male",
                request("Teacher/Get_All_Sports_List.php").getBody().readUtf8());
        waitFor(() -> findText(tab, "100m Race") != null);
        // Each event row shows its last date after a "last Date : " label.
        assertNotNull(findText(tab, "last Date : 20/01/2027"));
        assertEquals("School Sport", text(tab, R.id.tvEventType));
        assertEquals("Branch : GV", text(tab, R.id.chipsBranch));
        assertEquals("Class : Class 5", text(tab, R.id.chipsClass));
    }

    @Test
    public void sportEventFilterNeedsBranchClassTypeAndGender() throws Exception {
        View tab = sportsTab(0, SPSportEventListFragment.class);
        tab.findViewById(R.id.cardEventType).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        // Idling first lets the new dialog settle before its button is pressed.
        idle();
        View get = filter.findViewById(R.id.btnGetEvent);
        get.performClick();
        // The event filter refuses in order: branch, class, sports filter, gender.
        assertEquals("Please select a branch.", toastText());
        branchAndClass(filter);
        get.performClick();
        assertEquals("Please select a class.", toastText());
        choose(filter, R.id.spnClass, 1);
        get.performClick();
        assertEquals("Please select a sports filter.", toastText());
        choose(filter, R.id.spnEventType, 1);
        get.performClick();
        assertEquals("Please select a gender.", toastText());
    }

    /** Filters GV / Class 5 / A on the Select Event tab, waits for its students and picks Asha Verma in the student dialog. */
    private void pickStudent(View tab) throws Exception {
        tab.findViewById(R.id.filterView).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        branchAndClass(filter);
        choose(filter, R.id.spnClass, 1);
        choose(filter, R.id.spnSection, 1);
        replies.put("Student/Class_Student.php", STUDENTS);
        filter.findViewById(R.id.btnGetStudent).performClick();
        // The latest dialog right after apply is the loading dialog; once it closes the students
        // are in.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("Section_id=1&Class_id=1&Branch_id=1", request("Student/Class_Student.php").getBody().readUtf8());
        waitFor(() -> !loading.isShowing());
        tab.findViewById(R.id.cardStudent).performClick();
        Dialog students = ShadowDialog.getLatestDialog();
        RecyclerView list = students.findViewById(R.id.rvSportStudent);
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rowStudentSport).performClick();
        // Picking a row fills the student name with the scholar number in parentheses.
        assertEquals("Asha Verma (S1001)", text(tab, R.id.tvStudentName));
    }

    /**
     * Like choose, but for a spinner inside a tab view instead of a dialog.
     */
    private static void select(View tab, int spinner, int position) {
        ((Spinner) tab.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /** The check box of the event row showing this name in the list. */
    private static View event(View tab, int list, String name) {
        // Scrolls each position into view and idles so its row exists, then returns the cbSport
        // box of the first row showing the name.
        RecyclerView rv = tab.findViewById(list);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(i);
            if (row != null && findText(row.itemView, name) != null) return row.itemView.findViewById(R.id.cbSport);
        }
        throw new AssertionError("no event " + name);
    }

    /**
     * Two school sport events, SP_id 1 and 2, neither selected.
     */
    static final String SPORTS = "{\"status\":true,\"msg\":\"Sport events\",\"Sport_Events\":["
            + "{\"SP_id\":\"1\",\"Event_Name\":\"100 m Race\",\"Last_Date\":\"15 Jan 2027\",\"selected\":false},"
            + "{\"SP_id\":\"2\",\"Event_Name\":\"Long Jump\",\"Last_Date\":\"15 Jan 2027\",\"selected\":false}]}";

    // Registering any student for sports or a tournament
    @Test
    public void sportRightsRegisterAStudentOfAnyClassForSportEvents() throws Exception {
        View tab = sportsTab(1, SPSportEventSelectionListFragment.class);
        pickStudent(tab);
        // Type position 2 asks Sports_List for school sports; position 1 asks Tournament_List.
        select(tab, R.id.spnEventType, 2);
        replies.put("Student/Sports_List.php", SPORTS);
        tab.findViewById(R.id.btnGet).performClick();
        assertEquals("Student_id=1", request("Student/Sports_List.php").getBody().readUtf8());
        View register = tab.findViewById(R.id.btnSportRegister);
        waitFor(() -> register.getVisibility() == View.VISIBLE);
        assertEquals("Register", ((TextView) register).getText().toString());
        // The first press, before any event is ticked, opens a dialog that the test closes with
        // its OK.
        register.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOK).performClick();
        event(tab, R.id.rvSport, "Long Jump").performClick();
        register.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("You will get register with selected sport event.", ((TextView) confirm.findViewById(R.id.tvMsg)).getText().toString());
        replies.put("Student/Sports_Registration.php", "{\"status\":true,\"msg\":\"Registered for the sport events\"}");
        confirm.findViewById(R.id.tvOK).performClick();
        // Event_1 carries the SP_id of the ticked event, 2, and the unused slots Event_2 and
        // Event_3 are sent as 0.
        assertEquals("Student_id=1&Event_1=2&Event_2=0&Event_3=0", request("Student/Sports_Registration.php").getBody().readUtf8());
        waitFor(() -> "Registered for the sport events".equals(toastText()));
        assertEquals("Registered for the sport events", toastText());
    }

    @Test
    public void sportRegistrationNeedsStudentsAStudentAnEventAndATournament() throws Exception {
        View tab = sportsTab(1, SPSportEventSelectionListFragment.class);
        tab.findViewById(R.id.cardStudent).performClick();
        // Without a filtered class the student card shows an alert instead of a list.
        assertEquals("Their is no student to show, please select proper filter before view student",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        tab.findViewById(R.id.btnGet).performClick();
        assertEquals("Please select a student.", toastText());
        pickStudent(tab);
        tab.findViewById(R.id.btnGet).performClick();
        assertEquals("Please select an event.", toastText());
        select(tab, R.id.spnEventType, 1);
        replies.put("Student/Tournament_List.php", "{\"status\":true,\"msg\":\"Tournaments\",\"Tournament_Events\":["
                + "{\"SP_id\":\"1\",\"Event_Name\":\"Inter-school Chess\",\"Last_Date\":\"20 Dec 2026\",\"selected\":false}]}");
        tab.findViewById(R.id.btnGet).performClick();
        assertEquals("Student_id=1", request("Student/Tournament_List.php").getBody().readUtf8());
        View register = tab.findViewById(R.id.btnTournamentRegister);
        waitFor(() -> register.getVisibility() == View.VISIBLE);
        register.performClick();
        // Registering with no tournament ticked is refused by a toast.
        assertEquals("Select a Tournament first...", toastText());
    }

    /** Picks GV / Class 5 / A in the Selected Event tab's filter and returns the dialog. */
    private Dialog selectedFilter(View tab) throws Exception {
        tab.findViewById(R.id.filterView).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        branchAndClass(filter);
        choose(filter, R.id.spnClass, 1);
        choose(filter, R.id.spnSection, 1);
        return filter;
    }

    // Students' chosen sports for any branch, class and section
    @Test
    public void sportRightsSeeTheChosenSportsOfASection() throws Exception {
        View tab = sportsTab(2, SPSportEventSelectedListFragment.class);
        Dialog filter = selectedFilter(tab);
        replies.put("Special_Rights/SP_Sports_View.php", "{\"status\":true,\"msg\":\"\",\"All_Student\":[{\"Student_id\":\"S1001\","
                + "\"Student_Name\":\"Asha Verma\",\"Profile_Pic\":\"http://127.0.0.1:9/images/student_1.png\","
                + "\"SCHOOL_SPORTS\":[{\"Event_1\":\"100 m Race\",\"Event_2\":\"Kabaddi\"}],\"TOURNAMENT\":[{\"Event_1\":\"District Football Cup\"}]}]}");
        filter.findViewById(R.id.btnGetStudent).performClick();
        // This endpoint takes a JSON body with one-element arrays for branch, class and section.
        assertEquals("{\"Branch_id\":[\"1\"],\"Class_id\":[\"1\"],\"Section_id\":[\"1\"]}",
                request("Special_Rights/SP_Sports_View.php").getBody().readUtf8());
        RecyclerView list = tab.findViewById(R.id.rvEvent);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        idle();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertNotNull(findText(row, "Asha Verma(S1001)"));
        // Expanding the row shows the events: school sports labelled "Event n :", tournaments
        // "Event :".
        row.findViewById(R.id.imgExpandMore).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.llExpand).getVisibility());
        assertEquals("Event 1 : 100 m Race", text(row, R.id.tvSEv1));
        assertEquals("Event 2 : Kabaddi", text(row, R.id.tvSEv2));
        assertEquals("Event : District Football Cup", text(row, R.id.tvTEv1));
    }

    @Test
    public void chosenSportsFilterNeedsBranchClassAndSectionAndShowsTheServersMessage() throws Exception {
        View tab = sportsTab(2, SPSportEventSelectedListFragment.class);
        tab.findViewById(R.id.filterView).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        idle();
        View get = filter.findViewById(R.id.btnGetStudent);
        get.performClick();
        assertEquals("Select a Branch", toastText());
        branchAndClass(filter);
        get.performClick();
        assertEquals("Select a Class", toastText());
        choose(filter, R.id.spnClass, 1);
        get.performClick();
        assertEquals("Select a Section", toastText());
        choose(filter, R.id.spnSection, 1);
        replies.put("Special_Rights/SP_Sports_View.php", "{\"status\":false,\"msg\":\"No student has chosen a sport\",\"All_Student\":[]}");
        get.performClick();
        request("Special_Rights/SP_Sports_View.php");
        // A false status shows the server's message in the tab's message text, not as a toast.
        waitFor(() -> "No student has chosen a sport".equals(text(tab, R.id.tvTabMsg)));
        assertEquals("No student has chosen a sport", text(tab, R.id.tvTabMsg));
    }

    /**
     * Reads a TextView's text under root as a String.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
