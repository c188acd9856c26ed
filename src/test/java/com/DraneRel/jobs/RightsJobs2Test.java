package com.DraneRel.jobs;

import static com.DraneRel.jobs.RightsJobsTest.CLASSES;
import static com.DraneRel.jobs.RightsJobsTest.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.DraneRel.R;
import com.DraneRel.ServerTestBase;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Special rights: attendance for any class, editing a student, messaging students, teacher attendance, teacher profiles. */
public class RightsJobs2Test extends ServerTestBase {
    static final String SHEET = "{\"status\":true,\"msg\":\"\",\"Class_Name\":\"Class 5\",\"Section_Name\":\"A\",\"All_Student\":["
            + "{\"Stu_id\":\"1\",\"Roll_No\":\"1\",\"Student_Name\":\"Asha Verma\",\"Profile_Pic\":\"\",\"Absent\":\"0\",\"Present\":\"1\","
            + "\"Total\":\"1\",\"Attendance_Status\":\"\"},"
            + "{\"Stu_id\":\"2\",\"Roll_No\":\"2\",\"Student_Name\":\"Ravi Kumar\",\"Profile_Pic\":\"\",\"Absent\":\"1\",\"Present\":\"0\","
            + "\"Total\":\"1\",\"Attendance_Status\":\"A\"}]}";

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
        filterClass(filter);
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
        JSONObject sent = new JSONObject(request("Student/Student_Attendance.php").getBody().readUtf8());
        assertEquals("1", sent.getString("Class_id"));
        assertEquals("1", sent.getString("Section_id"));
        assertEquals("1", sent.getString("Branch_id"));
        assertEquals("T05", sent.getString("Teacher_id"));
        assertEquals(today, sent.getString("Date"));
        assertEquals("Message", sent.getString("Notify_Type"));
        JSONArray sheet = sent.getJSONArray("Attendance_Sheet");
        assertEquals(2, sheet.length());
        assertEquals("P", sheet.getJSONObject(1).getString("Attendance_Status"));
        waitFor(() -> "Attendance saved".equals(toastText()));
        assertEquals("Attendance saved", toastText());

        shadowOf(screen).clickMenuItem(R.id.action_view_record);
        Intent record = shadowOf(screen).getNextStartedActivity();
        assertEquals(".ui.activities.admin.student_edit.SPAttendanceRecordActivity", record.getComponent().getShortClassName());
        assertEquals("1", record.getStringExtra("CLASS_ID"));
        assertEquals("1", record.getStringExtra("SECTION_ID"));
    }

    @Test
    public void attendanceRecordNeedsAClassAndSubmitNeedsAnAction() throws Exception {
        Activity screen = takeAttendanceScreen();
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
        filterClass(filter);
        replies.put("Student/Class_Student.php", RightsJobsTest.STUDENTS);
        filter.findViewById(R.id.btnGetStudent).performClick();
        assertEquals("Section_id=1&Class_id=1&Branch_id=1", request("Student/Class_Student.php").getBody().readUtf8());
        waitFor(() -> RightsJobsTest.rows(list, R.id.rvSpStudentDetails) == 2);
        RightsJobsTest.row(list, R.id.rvSpStudentDetails, 0).findViewById(R.id.rowStudent).performClick();
        replies.put("Student/Get_Student_Details.php", STUDENT_DETAIL);
        Activity profile = next(list);
        assertEquals("Scholar_No=S1001", request("Student/Get_Student_Details.php").getBody().readUtf8());
        waitFor(() -> "Asha Verma".equals(text(profile, R.id.studentName)));
        assertEquals("Asha Verma", text(profile, R.id.studentName));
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
        assertEquals("1", RightsJobsTest.part(body, "Student_id"));
        assertEquals("S1001", RightsJobsTest.part(body, "Scholar_No"));
        assertEquals("Asha R. Verma", RightsJobsTest.part(body, "Student_Name"));
        assertEquals("9000000102", RightsJobsTest.part(body, "Registered_Mobile_No"));
        assertEquals("9000000103", RightsJobsTest.part(body, "Student_Mother_Mobile_No"));
        assertEquals("Asha R. Verma(S1001).png", RightsJobsTest.part(body, "Profile_Pic"));
        assertEquals("false", RightsJobsTest.part(body, "Family_Group_Photo"));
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
        filterClass(filter);
        replies.put("Student/Class_Student.php", RightsJobsTest.STUDENTS);
        filter.findViewById(R.id.btnGetStudent).performClick();
        assertEquals("Section_id=1&Class_id=1&Branch_id=1", request("Student/Class_Student.php").getBody().readUtf8());
        waitFor(() -> RightsJobsTest.rows(screen, R.id.rvSendSpStudentMessage) == 2);
        screen.findViewById(R.id.fabSendSPMessage).performClick();
        assertEquals("First you have to select student...", toastText());
        shadowOf(screen).clickMenuItem(R.id.actionSelectAll);
        screen.findViewById(R.id.fabSendSPMessage).performClick();
        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals(".ui.activities.teacher.SendMessageToStudentActivity", send.getComponent().getShortClassName());
        assertEquals(java.util.Arrays.asList("1", "2"), send.getSerializableExtra("SELECTED_STUDENT"));
    }

    // Teacher attendance for a branch
    @Test
    public void teacherEditRightsTakeTeacherAttendanceOfABranch() throws Exception {
        replies.put("Special_Rights/SP_Branch_Teacher.php", "{\"status\":true,\"msg\":\"\",\"All_Teacher\":["
                + "{\"T_id\":\"T01\",\"Teacher_Name\":\"Anil Sharma\",\"Absent\":\"0\",\"Present\":\"1\",\"Total\":\"1\",\"Attendance_Status\":\"A\"},"
                + "{\"T_id\":\"T02\",\"Teacher_Name\":\"Nisha Rao\",\"Absent\":\"0\",\"Present\":\"0\",\"Total\":\"1\",\"Attendance_Status\":\"\"}]}");
        Activity main = logIn("T03", "teach3");
        clickTile(main, "Teacher Attendance");
        Activity screen = next(main);
        String today = new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH).format(new Date());
        assertEquals("Branch_id=1&date=" + today + "&Teacher_id=T03",
                URLDecoder.decode(request("Special_Rights/SP_Branch_Teacher.php").getBody().readUtf8(), "UTF-8"));
        waitFor(() -> "2".equals(text(screen, R.id.count)));
        assertEquals("1", text(screen, R.id.totalAbsent));
        screen.findViewById(R.id.checkBoxPresent).performClick();
        assertEquals("2", text(screen, R.id.totalPresent));
        screen.findViewById(R.id.btnSubmit).performClick();
        replies.put("Special_Rights/SP_Teacher_Attendance.php", "{\"status\":true,\"msg\":\"Attendance saved\"}");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDone).performClick();
        JSONObject sent = new JSONObject(request("Special_Rights/SP_Teacher_Attendance.php").getBody().readUtf8());
        assertEquals("T03", sent.getString("SP_Teacher_id"));
        assertEquals(today, sent.getString("Date"));
        assertEquals("All", sent.getString("Notify_Type"));
        JSONObject first = sent.getJSONArray("Attendance_Sheet").getJSONObject(0);
        assertEquals("T01", first.getString("Teacher_id"));
        assertEquals("P", first.getString("Attendance_Status"));
        waitFor(() -> "Attendance saved".equals(toastText()));
        assertEquals("Attendance saved", toastText());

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
        waitFor(() -> ((Spinner) filter.findViewById(R.id.spnCategory)).getCount() == 2);
        choose(filter, R.id.spnStatus, 1);
        replies.put("Special_Rights/SP_Count_Teacher_Attendance.php", "{\"status\":true,\"msg\":\"\",\"All_Teacher\":[{\"T_id\":\"T01\","
                + "\"Teacher_Name\":\"Anil Sharma\",\"Designation_Name \":\"Class Teacher\",\"Profile_Picture\":\"http://127.0.0.1:9/images/teacher_T01.png\",\"Absent\":\"1\","
                + "\"Present\":\"1\",\"Total\":\"2\"}]}");
        filter.findViewById(R.id.btnGetStudent).performClick();
        JSONObject sent = new JSONObject(request("Special_Rights/SP_Count_Teacher_Attendance.php").getBody().readUtf8());
        assertEquals("[\"0\",\"1\",\"2\"]", sent.getJSONArray("Branch_id").toString());
        assertEquals("[\"0\",\"1\"]", sent.getJSONArray("Category_id").toString());
        assertEquals("[\"A\"]", sent.getJSONArray("Status").toString());
        waitFor(() -> RightsJobsTest.rows(screen, R.id.rvSpStudentDetails) == 1);
        android.view.View row = RightsJobsTest.row(screen, R.id.rvSpStudentDetails, 0);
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
        waitFor(() -> RightsJobsTest.rows(list, R.id.rvSpStudentDetails) == 1);
        RightsJobsTest.row(list, R.id.rvSpStudentDetails, 0).findViewById(R.id.imgMakeCall).performClick();
        assertEquals("tel:9000000201", shadowOf(list).getNextStartedActivity().getDataString());
        RightsJobsTest.row(list, R.id.rvSpStudentDetails, 0).findViewById(R.id.rowStudent).performClick();
        replies.put("Special_Rights/SP_Get_Teacher_Details.php", "{\"status\":true,\"msg\":\"\",\"Teacher_Details\":{\"T_id\":\"T01\","
                + "\"Teacher_Name\":\"Anil Sharma\",\"Class_Name\":\"Class 5\",\"Section_Name\":\"A\",\"Branch_Name\":\"GV\","
                + "\"Registered_Mobile_NO\":\"9000000201\",\"Profile_Picture\":\"http://127.0.0.1:9/images/teacher_T01.png\"}}");
        Activity profile = next(list);
        assertEquals("Teacher_id=T01", request("Special_Rights/SP_Get_Teacher_Details.php").getBody().readUtf8());
        waitFor(() -> "Anil Sharma".equals(text(profile, R.id.teacherName)));
        assertEquals("Class 5-A", text(profile, R.id.teacherClass));
        assertEquals("9000000201", text(profile, R.id.tvMobile));
    }

    /** Picks GV, Class 5 and section A in the class filter dialog. */
    private void filterClass(Dialog dialog) throws Exception {
        replies.put("Special_Rights/SP_Get_Class.php", CLASSES);
        choose(dialog, R.id.spnBranch, 1);
        request("Special_Rights/SP_Get_Class.php");
        settle(); // the branch pick is often reported twice
        Spinner classes = dialog.findViewById(R.id.spnClass);
        waitFor(() -> classes.getCount() == 3);
        choose(dialog, R.id.spnClass, 1);
        choose(dialog, R.id.spnSection, 1);
    }
}
