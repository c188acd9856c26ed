package com.DraneRel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.DraneRel.R;
import com.DraneRel.ServerTestBase;
import com.DraneRel.ui.activities.teacher.AttendanceRecordActivity;
import com.DraneRel.ui.activities.teacher.EditTeacherProfileActivity;
import com.DraneRel.ui.activities.teacher.TakeAttendanceActivity;
import com.DraneRel.ui.activities.teacher.TeacherProfileActivity;
import com.DraneRel.ui.fragments.AttendanceAccessFragment;
import com.DraneRel.ui.fragments.ImageFragment;
import com.DraneRel.utils.AppPreference;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A teacher's profile, editing it, attendance, attendance access and records. */
public class TeacherJobsTest extends ServerTestBase {

    private boolean wasSent(String path) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        for (RecordedRequest r; (r = server.takeRequest(50, TimeUnit.MILLISECONDS)) != null; ) {
            seen.add(new String[]{r.getPath().replaceFirst("^/Api/", ""), ""});
        }
        for (String[] r : seen) if (r[0].equals(path)) return true;
        return false;
    }

    private static String shown(Activity activity, String text) throws InterruptedException {
        waitFor(() -> findText(activity.getWindow().getDecorView(), text) != null);
        assertNotNull(text + " not shown", findText(activity.getWindow().getDecorView(), text));
        return text;
    }

    @Test
    public void myProfileShowsTheLoginRecordAndOpensThePhoto() throws Exception {
        Activity profile = open(logIn("T01", "teach1"), "My Profile");
        assertTrue(profile instanceof TeacherProfileActivity);
        shown(profile, "Unique Id : T01");
        shown(profile, "Class 5 - A");
        profile.findViewById(R.id.tch_profile).performClick();
        idle();
        Fragment image = fragmentIn(profile, R.id.frameLayout_new);
        assertTrue(image instanceof ImageFragment);
        assertEquals("Anil Sharma", image.getArguments().getString("PICTURE_TYPE"));
        profile.onBackPressed();
        profile.findViewById(R.id.tvAadharCard).performClick();
        idle();
        image = fragmentIn(profile, R.id.frameLayout_new);
        assertEquals(server.url("/images/aadhar_card_T01.png").toString(), ((ImageFragment) image).getImg());
        profile.onBackPressed();
        profile.findViewById(R.id.tvPassport).performClick();
        idle();
        image = fragmentIn(profile, R.id.frameLayout_new);
        assertNotNull(findText(image.getView(), "File Not Available!"));
    }

    @Test
    public void editProfileSendsTheFormWithTwelveFilePartsAndStoresTheReply() throws Exception {
        Activity profile = open(logIn("T01", "teach1"), "My Profile");
        shadowOf(profile).clickMenuItem(R.id.action_edit);
        Activity edit = next(profile);
        assertTrue(edit instanceof EditTeacherProfileActivity);
        assertEquals("Anil Sharma", ((EditText) edit.findViewById(R.id.etName)).getText().toString());
        ((EditText) edit.findViewById(R.id.etMobile)).setText("9000000299");
        replies.put("Teacher/Edit_Teacher_Profile.php", "{\"status\":true,\"msg\":\"Profile updated successfully\","
                + "\"Teacher_Details\":{\"T_id\":\"T01\",\"Teacher_Name\":\"Anil Sharma\",\"Registered_Mobile_NO\":\"9000000299\"}}");
        edit.findViewById(R.id.btnUpdate).performClick();
        String body = sent("Teacher/Edit_Teacher_Profile.php");
        assertTrue(body.contains("name=\"Teacher_id\"") && body.contains("T01"));
        assertTrue(body.contains("name=\"Registered_Mobile_NO\"") && body.contains("9000000299"));
        assertEquals(12, body.split("filename=").length - 1);
        waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        assertEquals("Profile updated successfully", toastText());
        assertTrue(AppPreference.getStringPreference(RuntimeEnvironment.getApplication(), "teacher_data").contains("9000000299"));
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
        assertFalse(wasSent("Teacher/Edit_Teacher_Profile.php"));
    }

    private static final String CLASS_SHEET = "{\"status\":true,\"msg\":\"Student list\",\"Class_Name\":\"Class 5\","
            + "\"Section_Name\":\"A\",\"All_Student\":["
            + "{\"Stu_id\":\"1\",\"Roll_No\":\"1\",\"Student_Name\":\"Asha Verma\",\"Profile_Pic\":\"images/student_1.png\","
            + "\"Absent\":\"0\",\"Present\":\"1\",\"Total\":\"1\",\"Attendance_Status\":\"A\"},"
            + "{\"Stu_id\":\"2\",\"Roll_No\":\"2\",\"Student_Name\":\"Ravi Kumar\",\"Profile_Pic\":\"images/student_2.png\","
            + "\"Absent\":\"1\",\"Present\":\"0\",\"Total\":\"1\",\"Attendance_Status\":\"\"}]}";

    private Activity attendance() throws Exception {
        replies.put("Student/All_Student.php", CLASS_SHEET);
        Activity sheet = open(logIn("T01", "teach1"), "Attendance");
        assertTrue(sheet instanceof TakeAttendanceActivity);
        return sheet;
    }

    @Test
    public void attendanceLoadsMyClassForTodayAndSubmitsTheMarkedSheet() throws Exception {
        Activity sheet = attendance();
        String today = new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH).format(new Date());
        assertEquals("Class_id=1&Section_id=1&Branch_id=1&date=" + today, sent("Student/All_Student.php"));
        shown(sheet, "Asha Verma");
        shown(sheet, "Ravi Kumar");
        shown(sheet, "Class 5");
        assertEquals("1", ((android.widget.TextView) sheet.findViewById(R.id.totalAbsent)).getText().toString());

        sheet.findViewById(R.id.checkBoxPresent).performClick();
        assertEquals("2", ((android.widget.TextView) sheet.findViewById(R.id.totalPresent)).getText().toString());
        replies.put("Student/Student_Attendance.php", "{\"status\":true,\"msg\":\"Attendance submitted successfully\"}");
        sheet.findViewById(R.id.btnSubmit).performClick();
        Dialog notify = ShadowDialog.getLatestDialog();
        notify.findViewById(R.id.rbMessage).performClick();
        notify.findViewById(R.id.btnSubmit).performClick();
        org.json.JSONObject body = new org.json.JSONObject(sent("Student/Student_Attendance.php"));
        assertEquals(today, body.getString("Date"));
        assertEquals("Message", body.getString("Notify_Type"));
        assertEquals("T01", body.getString("Teacher_id"));
        assertEquals("1", body.getString("Class_id"));
        org.json.JSONArray rows = body.getJSONArray("Attendance_Sheet");
        assertEquals(2, rows.length());
        assertEquals("1", rows.getJSONObject(0).getString("Student_id"));
        assertEquals("P", rows.getJSONObject(0).getString("Attendance_Status"));
        assertEquals("P", rows.getJSONObject(1).getString("Attendance_Status"));
        waitFor(() -> "Attendance submitted successfully".equals(toastText()));
        assertEquals("Attendance submitted successfully", toastText());
    }

    @Test
    public void attendanceShowsTheServersMessageWhenTheClassHasNoStudents() throws Exception {
        replies.put("Student/All_Student.php", "{\"status\":false,\"msg\":\"No student found\"}");
        Activity sheet = open(logIn("T01", "teach1"), "Attendance");
        sent("Student/All_Student.php");
        waitFor(() -> "No student found".equals(toastText()));
        assertEquals("No student found", toastText());
        assertEquals(View.GONE, sheet.findViewById(R.id.btnSubmit).getVisibility());
    }

    @Test
    public void attendanceAccessIsGrantedToAChosenTeacherAndRevoked() throws Exception {
        Activity sheet = attendance();
        replies.put("Teacher/All_Class_Teacher.php", "{\"status\":true,\"msg\":\"Class teachers\",\"Class_Teacher\":["
                + "{\"T_id\":\"T02\",\"Teacher_Name\":\"Nisha Rao\",\"Class_Name\":\"Class 6-B\",\"Granted_Access\":false},"
                + "{\"T_id\":\"T03\",\"Teacher_Name\":\"Vikram Singh\",\"Class_Name\":\"Class 6-B\",\"Granted_Access\":false}]}");
        shadowOf(sheet).clickMenuItem(R.id.action_attendance_access);
        assertEquals("Teacher_id=T01&Branch_id=1", sent("Teacher/All_Class_Teacher.php"));
        FragmentFinder access = new FragmentFinder((AppCompatActivity) sheet);
        waitFor(() -> access.view(R.id.btnGrantAccess).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, access.view(R.id.btnGrantRevoke).getVisibility());
        access.view(R.id.btnGrantAccess).performClick();
        assertEquals("Please select teacher", toastText());

        ListView list = (ListView) access.view(android.R.id.list);
        list.getAdapter().getView(1, null, list).performClick();
        replies.put("Teacher/Get_All_Class_Assign_Teacher.php", "{\"status\":true,\"msg\":\"Grant successful\"}");
        access.view(R.id.btnGrantAccess).performClick();
        assertEquals("From_Teacher_id=T01&To_Teacher_id=T03&Branch_id=1&Class_id=1&Section_id=1&Attendance_Access=Grant",
                sent("Teacher/Get_All_Class_Assign_Teacher.php"));
        waitFor(() -> "Grant successful".equals(toastText()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((AppCompatActivity) sheet).getSupportFragmentManager().getBackStackEntryCount());

        replies.put("Teacher/All_Class_Teacher.php", "{\"status\":true,\"msg\":\"Class teachers\",\"Class_Teacher\":["
                + "{\"T_id\":\"T03\",\"Teacher_Name\":\"Vikram Singh\",\"Class_Name\":\"Class 6-B\",\"Granted_Access\":true}]}");
        replies.put("Teacher/Get_All_Class_Assign_Teacher.php", "{\"status\":true,\"msg\":\"Revoke successful\"}");
        shadowOf(sheet).clickMenuItem(R.id.action_attendance_access);
        sent("Teacher/All_Class_Teacher.php");
        FragmentFinder again = new FragmentFinder((AppCompatActivity) sheet);
        waitFor(() -> again.view(R.id.btnGrantRevoke).getVisibility() == View.VISIBLE);
        again.view(R.id.btnGrantRevoke).performClick();
        assertTrue(sent("Teacher/Get_All_Class_Assign_Teacher.php").endsWith("To_Teacher_id=T03&Branch_id=1&Class_id=1&Section_id=1&Attendance_Access=Revoke"));
    }

    /** The views of the attendance-access fragment currently on the screen. */
    private static class FragmentFinder {
        private final AppCompatActivity activity;

        FragmentFinder(AppCompatActivity activity) {
            this.activity = activity;
            shadowOf(Looper.getMainLooper()).idle();
        }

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
        shadowOf(sheet).clickMenuItem(R.id.action_view_record);
        replies.put("Special_Rights/SP_Class_Student.php", "{\"status\":true,\"msg\":\"Student list\",\"All_Student\":["
                + "{\"Scholar_No\":\"S1001\",\"Student_Name\":\"Asha Verma\",\"Student_Father_Name\":\"Mr. Verma\","
                + "\"Profile_Pic\":\"http://127.0.0.1:9/images/student_1.png\",\"Absent\":\"0\",\"Present\":\"1\",\"Total\":\"1\"},"
                + "{\"Scholar_No\":\"S1002\",\"Student_Name\":\"Ravi Kumar\",\"Student_Father_Name\":\"Mr. Kumar\","
                + "\"Profile_Pic\":\"http://127.0.0.1:9/images/student_2.png\",\"Absent\":\"1\",\"Present\":\"0\",\"Total\":\"1\"}]}");
        Activity records = next(sheet);
        assertTrue(records instanceof AttendanceRecordActivity);
        assertEquals("Section_id=1&Class_id=1&Branch_id=1", sent("Special_Rights/SP_Class_Student.php"));
        RecyclerView list = records.findViewById(R.id.rvAttendanceRecord);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        java.lang.reflect.Field field = AttendanceRecordActivity.class.getDeclaredField("searchView");
        field.setAccessible(true);
        ((android.support.v7.widget.SearchView) field.get(records)).setQuery("ravi", false);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        shown(records, "Ravi Kumar (S1002)");
        assertNull(findText(records.getWindow().getDecorView(), "Asha Verma (S1001)"));
    }
}
