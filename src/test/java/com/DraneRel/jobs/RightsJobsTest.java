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
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.DraneRel.R;
import com.DraneRel.ServerTestBase;
import com.DraneRel.model_new.TeacherLoginModel;
import com.DraneRel.ui.fragments.AdminDashboardFragment;
import com.DraneRel.ui.fragments.FullImageFragment;
import com.DraneRel.utils.AppPreference;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Special rights (notices, teacher and student pictures, class attendance, student lookup, time-table) and the admin's drawer. */
public class RightsJobsTest extends ServerTestBase {
    static final String CLASSES = "{\"status\":true,\"msg\":\"\",\"All_Class\":["
            + "{\"Class_id\":\"1\",\"Class_Name\":\"Class 5\",\"Section\":[{\"Section_id\":\"1\",\"Section_Name\":\"A\",\"Class_id\":\"1\"}]},"
            + "{\"Class_id\":\"2\",\"Class_Name\":\"Class 6\",\"Section\":[{\"Section_id\":\"2\",\"Section_Name\":\"B\",\"Class_id\":\"2\"}]}]}";

    /** The value of the multipart part with this name. */
    static String part(String body, String name) {
        Matcher m = Pattern.compile("name=\"" + name + "\"(?:; filename=\"([^\"]*)\")?\r\n(?:[^\r\n]+\r\n)*\r\n(.*?)\r\n--",
                Pattern.DOTALL).matcher(body);
        if (!m.find()) throw new AssertionError("no part " + name);
        return m.group(1) != null ? m.group(1) : m.group(2);
    }

    /** Chooses the spinner's entry at this position and runs what it set off (the pick is reported on the next layout frame). */
    static void choose(Dialog dialog, int spinner, int position) {
        ((Spinner) dialog.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** Answers the image picker the activity started with a small camera picture. */
    static void pickImage(Activity activity) {
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
    }

    /** Picks GV, then the class and section at these positions of the filter dialog (class list answered by CLASSES). */
    void filterClass(Dialog dialog, int classPos, int sectionPos) throws Exception {
        replies.put("Special_Rights/SP_Get_Class.php", CLASSES);
        choose(dialog, R.id.spnBranch, 1);
        assertEquals("Branch_id=1", request("Special_Rights/SP_Get_Class.php").getBody().readUtf8());
        settle(); // the branch pick is often reported twice, so a second class list may replace the first
        Spinner classes = dialog.findViewById(R.id.spnClass);
        waitFor(() -> classes.getCount() == 3);
        choose(dialog, R.id.spnClass, classPos);
        choose(dialog, R.id.spnSection, sectionPos);
    }

    static int rows(Activity activity, int list) {
        RecyclerView rv = activity.findViewById(list);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private Activity create;

    /** Writes a notice with a picture on {@link #create} and picks class 1, section 1 in its audience filter. */
    private Dialog noticeForASection() throws Exception {
        Activity main = logIn("T02", "teach2");
        clickTile(main, "Notice Board");
        create = next(main);
        ((EditText) create.findViewById(R.id.etNoticeSubject)).setText("Sports Day");
        ((EditText) create.findViewById(R.id.etNoticeBody)).setText("Wear whites.");
        create.findViewById(R.id.imgCamera).performClick();
        pickImage(create);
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
        String body = request("Special_Rights/SP_Create_Notice.php").getBody().readUtf8();
        assertEquals("T02", part(body, "Teacher_id"));
        assertEquals("1", part(body, "Branch_id"));
        assertEquals("1", part(body, "Class_id"));
        assertEquals("1", part(body, "Section_id"));
        assertEquals("Sports Day", part(body, "Title"));
        assertEquals("Wear whites.", part(body, "Notes"));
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
    public void noticeNeedsTitleMessageAndImage() throws Exception {
        Activity main = logIn("T02", "teach2");
        clickTile(main, "Notice Board");
        Activity create = next(main);
        create.findViewById(R.id.btnNotice).performClick();
        View done = ShadowDialog.getLatestDialog().findViewById(R.id.btnGetStudent);
        done.performClick();
        assertEquals("Please input a notice Title", toastText());
        ((EditText) create.findViewById(R.id.etNoticeSubject)).setText("Sports Day");
        done.performClick();
        assertEquals("Please input a notice Message", toastText());
        ((EditText) create.findViewById(R.id.etNoticeBody)).setText("Wear whites.");
        done.performClick();
        assertEquals("Please Select a image file", toastText());
        int sent = server.getRequestCount();
        idle();
        assertEquals(sent, server.getRequestCount());
    }

    // Notices (Sport): all notices, a tap shows the picture, the menu opens a new notice
    @Test
    public void sportRightsReviewAllNoticesAndOpenTheirImages() throws Exception {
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
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgStudent).performClick();
        idle();
        FullImageFragment image = (FullImageFragment) fragmentIn(board, R.id.frameLayout_new);
        assertEquals("http://127.0.0.1:9/images/notice_1.png", image.getArguments().getString("PICTURE"));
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
        assertEquals(0, rows(board, R.id.rvNotice));
    }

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
        dialog.findViewById(R.id.btnGetStudent).performClick();
        return screen;
    }

    static View row(Activity activity, int list, int position) {
        RecyclerView rv = activity.findViewById(list);
        idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    // Teacher photos
    @Test
    public void noticeRightsTakeAndUploadATeachersPhoto() throws Exception {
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
        dialog.findViewById(R.id.btnGetStudent).performClick();
        JSONObject sent = new JSONObject(request("Teacher/All_Teacher.php").getBody().readUtf8());
        assertEquals("T02", sent.getString("Teacher_id"));
        assertEquals("[\"0\",\"1\",\"2\"]", sent.getJSONArray("Branch_id").toString());
        assertEquals("[\"0\",\"1\"]", sent.getJSONArray("Designation_id").toString());
        assertEquals("[\"0\",\"1\"]", sent.getJSONArray("Category_id").toString());
        waitFor(() -> rows(list, R.id.rvSpStudentDetails) == 1);
        row(list, R.id.rvSpStudentDetails, 0).findViewById(R.id.rowStudent).performClick();
        Activity camera = next(list);
        assertEquals("T01", camera.getIntent().getStringExtra("TEACHER_ID"));
        camera.findViewById(R.id.btnCapture).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvGallery).performClick();
        pickImage(camera);
        camera.findViewById(R.id.btnSave).performClick();
        replies.put("Special_Rights/SP_Teacher_Pic.php", "{\"status\":true,\"msg\":\"Picture uploaded\"}");
        camera.findViewById(R.id.btnUpload).performClick();
        String body = request("Special_Rights/SP_Teacher_Pic.php").getBody().readUtf8();
        assertEquals("T01", part(body, "Teacher_id"));
        assertTrue(part(body, "Images").startsWith("Anil_Sharma_(T01)"));
        waitFor(camera::isFinishing);
        assertEquals("Picture uploaded", toastText());
    }

    // Student photos from a class picture grid
    @Test
    public void studentPicturesOfAClassOpenTheCameraForAStudent() throws Exception {
        replies.put("Student/Class_Student.php", STUDENTS);
        Activity grid = filteredScreen("T03", "teach3", "Student Pictures");
        assertEquals("Section_id=1&Class_id=1&Branch_id=1", request("Student/Class_Student.php").getBody().readUtf8());
        assertEquals("Class 5", AppPreference.getStringPreference(grid, "folderLocationClass"));
        waitFor(() -> rows(grid, R.id.rvSpStudentDetails) == 2);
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
        choose(dialog, R.id.spnBranch, 1);
        replies.put("Special_Rights/SP_Class_Attendance.php", "{\"status\":true,\"msg\":\"\",\"All_Class_Attendance\":[{\"Class_Name\":\"Class 5\","
                + "\"Section\":[{\"Section_Name\":\"A\",\"Student\":\"2\",\"Present\":\"1\",\"Absent\":\"1\",\"Sports\":\"0\"}]}]}");
        dialog.findViewById(R.id.btnGetStudent).performClick();
        String today = new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH).format(new Date());
        assertEquals("Branch_id=1&Date=" + today,
                URLDecoder.decode(request("Special_Rights/SP_Class_Attendance.php").getBody().readUtf8(), "UTF-8"));
        waitFor(() -> rows(screen, R.id.rvSpClassAttendance) == 1);
        assertNotNull(findText(row(screen, R.id.rvSpClassAttendance, 0), "Class : Class 5"));
        assertEquals("Branch : GV", ((TextView) screen.findViewById(R.id.chipsBranch)).getText().toString());
    }

    @Test
    public void classAttendanceNeedsABranchAndSaysWhenNoClassIsFound() throws Exception {
        Activity main = logIn("T06", "teach6");
        clickTile(main, "Class Attendance");
        Activity screen = next(main);
        int sent = server.getRequestCount();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnGetStudent).performClick();
        assertEquals("Select a Branch", toastText());
        idle();
        assertEquals(sent, server.getRequestCount());
        screen.findViewById(R.id.llChips).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        choose(dialog, R.id.spnBranch, 2);
        replies.put("Special_Rights/SP_Class_Attendance.php", "{\"status\":false,\"msg\":\"No class found\",\"All_Class_Attendance\":[]}");
        dialog.findViewById(R.id.btnGetStudent).performClick();
        request("Special_Rights/SP_Class_Attendance.php");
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
        row(screen, R.id.rvSpStudentDetails, 0).findViewById(R.id.imgMakeCall).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutFather).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000102", dial.getDataString());
        row(screen, R.id.rvSpStudentDetails, 1).findViewById(R.id.rowStudent).performClick();
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(".ui.activities.teacher.SingleStudentProfileActivity", profile.getComponent().getShortClassName());
        assertEquals("S1002", profile.getStringExtra("SCHOLAR_NO"));
    }

    // Time-table of any class
    @Test
    public void classTimeTableOfAnyClass() throws Exception {
        replies.put("Time_Table.php", "{\"status\":true,\"msg\":\"\",\"Time_Table\":{\"Images\":\"http://127.0.0.1:9/images/tt.png\"}}");
        Activity screen = filteredScreen("T02", "teach2", "Class Time Table");
        assertEquals("Branch_id=1&Class_id=1&Section_id=1&Teacher_id=0&Type=Class Time Table",
                URLDecoder.decode(request("Time_Table.php").getBody().readUtf8(), "UTF-8"));
        assertNotNull(screen.findViewById(R.id.imgTimeTable));
    }

    // The class filter of the SP screens checks its choices before it asks
    @Test
    public void classFiltersNeedBranchClassAndSection() throws Exception {
        Activity main = logIn("T06", "teach6");
        for (String tile : new String[]{"Student Pictures", "Student Attendance", "Student Details", "Class Time Table"}) {
            clickTile(main, tile);
            next(main);
            Dialog dialog = ShadowDialog.getLatestDialog();
            View apply = dialog.findViewById(R.id.btnGetStudent);
            apply.performClick();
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
            assertTrue(tile, dialog.isShowing());
        }
    }

    // An admin opens each drawer entry, refreshes its dashboard and opens each tile's screen without a
    // crash, with its own record (A01, GV's Class 5 A)
    @Test
    public void adminUsesTheDrawerEntriesAndTheTiles() throws Exception {
        Activity main = logIn("A01", "admin1");
        int[] entries = {R.id.nav_tv_ChangePassword, R.id.nav_tv_About, R.id.nav_tv_ChangePin, R.id.nav_tv_ContactUs,
                R.id.nav_tv_Guideline, R.id.nav_tv_Help};
        for (int entry : entries) {
            main.findViewById(entry).performClick();
            Activity screen = next(main);
            settle();
            assertFalse(screen.getClass().getSimpleName(), screen.isFinishing());
        }
        Object shown = fragmentIn(main, R.id.frame_layout);
        TeacherLoginModel.setTeacherModel(null);  // lost, as after a restart: the refresh restores it from the stored login
        main.findViewById(R.id.nav_tv_refresh_normal).performClick();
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
        assertTrue(sent("Student/All_Student.php").startsWith("Class_id=1&Section_id=1&Branch_id=1&date="));
        assertEquals("Teacher_id=A01", sent("Teacher/Get_All_Leave_Teacher.php"));
        assertEquals("Teacher_id=A01", sent("Teacher/All_Leave_Student_To_Teacher.php"));
        for (int i = 0; i < 4; i++) assertEquals("Section_id=1&Class_id=1&Branch_id=1", sent("Student/Class_Student.php"));
        assertEquals("Teacher_id=A01&Branch_id=1", sent("Teacher/Get_All_Action_Teacher_To_Student.php"));
    }
}
