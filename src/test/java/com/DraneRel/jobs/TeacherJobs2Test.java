package com.DraneRel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import android.widget.Spinner;
import android.widget.TextView;

import com.DraneRel.R;
import com.DraneRel.ServerTestBase;
import com.DraneRel.ui.TakePictureFromCameraActivity;
import com.DraneRel.ui.activities.CreateReplyActivity;
import com.DraneRel.ui.activities.admin.student_edit.SPSingleStudentProfileActivity;
import com.DraneRel.ui.activities.student.StudentIdCardByTeacherActivity;
import com.DraneRel.ui.activities.teacher.CommunicationActivity;
import com.DraneRel.ui.activities.teacher.CreateCommunicationActivity;
import com.DraneRel.ui.activities.teacher.HomeworkActivity;
import com.DraneRel.ui.activities.teacher.StudentPhotoActivity;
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

/** A teacher's homework, communications, class students and their photos. */
public class TeacherJobs2Test extends ServerTestBase {

    private static void shown(View root, String text) throws InterruptedException {
        waitFor(() -> findText(root, text) != null);
        assertNotNull(text + " not shown", findText(root, text));
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView list, int position, int id) throws InterruptedException {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position
                && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String toastAfter(Runnable action) throws InterruptedException {
        action.run();
        shadowOf(Looper.getMainLooper()).idle();
        return toastText();
    }

    private static final String SUBJECTS = "{\"status\":true,\"msg\":\"Subjects\",\"All_Subject\":["
            + "{\"id\":\"1\",\"Subject\":\"Maths\"},{\"id\":\"2\",\"Subject\":\"Science\"}]}";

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
        String today = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date());
        assertEquals("Branch_id=1&Class_id=1&Section_id=1&Subject_id=&Date=" + today + "&type=Date_Type",
                sent("Get_Home_Work.php"));
        shown(homework.getWindow().getDecorView(), "Exercise 4.1");

        homework.findViewById(R.id.fabAddHomework).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Branch_id=1&Section_id=1&Class_id=1", sent("Get_Subject.php"));
        Spinner subject = dialog.findViewById(R.id.spnSubject);
        waitFor(() -> subject.getAdapter() != null && subject.getAdapter().getCount() == 3);
        assertEquals("Please select a subject.", toastAfter(() -> dialog.findViewById(R.id.btnPostHomework).performClick()));
        select(subject, 2);
        assertEquals("Please write a homework message.", toastAfter(() -> dialog.findViewById(R.id.btnPostHomework).performClick()));

        ((EditText) dialog.findViewById(R.id.edtHomeworkMsg)).setText("Read chapter 2");
        replies.put("Add_Home_work.php", "{\"status\":true,\"msg\":\"Homework posted successfully\"}");
        dialog.findViewById(R.id.btnPostHomework).performClick();
        org.json.JSONObject body = new org.json.JSONObject(sent("Add_Home_work.php"));
        assertEquals("2", body.getString("Subject_id"));
        assertEquals("Read chapter 2", body.getString("Message"));
        assertEquals(today, body.getString("Date"));
        assertEquals("T01", body.getString("Teacher_id"));
        assertEquals("1", body.getString("Class_id"));
        assertEquals("1", body.getString("Section_id"));
        waitFor(() -> "Homework posted successfully".equals(toastText()));
        assertEquals("Homework posted successfully", toastText());
        sent("Get_Home_Work.php");
    }

    @Test
    public void homeworkIsEditedAndDeleted() throws Exception {
        Activity homework = homework("02 Mar 2026", "Exercise 4.1");
        RecyclerView list = homework.findViewById(R.id.rvCreatedHomeworkList);
        row(list, 0, R.id.actionEdit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("Exercise 4.1", ((EditText) edit.findViewById(R.id.edtHomeworkMsg)).getText().toString());
        assertEquals("Update Homework", ((TextView) edit.findViewById(R.id.btnPostHomework)).getText().toString());
        ((EditText) edit.findViewById(R.id.edtHomeworkMsg)).setText("Exercise 4.2");
        replies.put("Edit_Home_Work.php", "{\"status\":true,\"msg\":\"Homework updated successfully\"}");
        edit.findViewById(R.id.btnPostHomework).performClick();
        assertEquals("Teacher_id=T01&HW_id=1&Message=Exercise 4.2&Subject_id=1&Date=02 Mar 2026", sent("Edit_Home_Work.php"));
        waitFor(() -> "Homework updated successfully".equals(toastText()));

        row(list, 0, R.id.actionDelete).performClick();
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure?\n Want to delete this homework?",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        replies.put("Delete_Home_Work.php", "{\"status\":true,\"msg\":\"Homework deleted successfully\"}");
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Teacher_id=T01&HW_id=1", sent("Delete_Home_Work.php"));
        waitFor(() -> "Homework deleted successfully".equals(toastText()));
        assertEquals("Homework deleted successfully", toastText());
    }

    @Test
    public void editingHomeworkNeedsAMessageAndADate() throws Exception {
        Activity homework = homework("", "Exercise 4.1");
        row(homework.findViewById(R.id.rvCreatedHomeworkList), 0, R.id.actionEdit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edtHomeworkMsg)).setText(" ");
        assertEquals("Please write a homework message.", toastAfter(() -> edit.findViewById(R.id.btnPostHomework).performClick()));
        ((EditText) edit.findViewById(R.id.edtHomeworkMsg)).setText("Exercise 4.2");
        assertEquals("Please select a date.", toastAfter(() -> edit.findViewById(R.id.btnPostHomework).performClick()));
        assertTrue(edit.isShowing());
    }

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

    private Activity communications() throws Exception {
        communicationReplies();
        Activity com = open(logIn("T01", "teach1"), "Communications");
        assertEquals("Teacher_id=T01&Branch_id=1", sent("Teacher/Get_All_Action_Teacher_To_Student.php"));
        assertEquals("Teacher_id=T01", sent("Teacher/Get_All_Communication_inbox_Teacher.php"));
        assertEquals("Teacher_id=T01", sent("Teacher/Get_All_Communication_Outbox_Teacher.php"));
        return com;
    }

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
        assertEquals("student", reply.getIntent().getStringExtra("type"));
        reply.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Enter Message", ((EditText) reply.findViewById(R.id.edtReplyMsg)).getError().toString());
        ((EditText) reply.findViewById(R.id.edtReplyMsg)).setText("Yes, you may");
        replies.put("Teacher/Teacher_Action_Student_Communication.php", "{\"status\":true,\"msg\":\"Reply sent successfully\"}");
        reply.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Action_id=1&Action=Yes, you may", sent("Teacher/Teacher_Action_Student_Communication.php"));
        waitFor(reply::isFinishing);
        assertTrue(reply.isFinishing());
    }

    @Test
    public void aTeachersMessageIsAnsweredAndTheOutboxShowsWhatISent() throws Exception {
        Activity com = communications();
        shown(com.findViewById(R.id.rvOutbox), "Vikram Singh(T03)");
        shown(com.findViewById(R.id.rvOutbox), "Swap periods?");
        Activity reply = replyTo(com, R.id.rvTeacherCom, "Nisha Rao(T02)");
        assertEquals("teacher", reply.getIntent().getStringExtra("type"));
        ((EditText) reply.findViewById(R.id.edtReplyMsg)).setText("Noted");
        replies.put("Teacher/Teacher_Action_Teacher_Communication.php", "{\"status\":true,\"msg\":\"Reply sent successfully\"}");
        reply.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Action_id=4&Action=Noted", sent("Teacher/Teacher_Action_Teacher_Communication.php"));
        waitFor(reply::isFinishing);
        assertTrue(reply.isFinishing());
    }

    @Test
    public void leavingCommunicationsBeforeItsListsArriveDoesNotCrash() throws Exception {
        Activity main = logIn("T01", "teach1");
        communicationReplies();
        held = new CountDownLatch(1);
        clickTile(main, "Communications");
        ActivityController<CommunicationActivity> com = Robolectric.buildActivity(CommunicationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        sent("Teacher/Get_All_Action_Teacher_To_Student.php");
        sent("Teacher/Get_All_Communication_inbox_Teacher.php");
        sent("Teacher/Get_All_Communication_Outbox_Teacher.php");
        com.pause().stop().destroy();
        held.countDown();
        settle();  // the three lists arrive for tabs whose views are gone
        assertTrue(com.get().isDestroyed());
    }

    @Test
    public void aNewCommunicationGoesToTheChosenTeacherAfterItsChecks() throws Exception {
        Activity com = communications();
        replies.put("Special_Rights/SP_Get_Designation.php", "{\"status\":true,\"msg\":\"Designations\","
                + "\"All_Designation\":[{\"TD_id\":\"1\",\"Designation_Name\":\"Class Teacher\"}],"
                + "\"All_Category\":[{\"TC_id\":\"1\",\"Category_Name\":\"Teaching\"}]}");
        replies.put("Teacher/All_Teacher.php", "{\"status\":true,\"msg\":\"Teachers\",\"All_Teacher\":["
                + "{\"T_id\":\"T02\",\"Teacher_Name\":\"Nisha Rao\",\"Designation_Name\":\"Class Teacher\","
                + "\"Profile_Picture\":\"\",\"Registered_Mobile_NO\":\"9000000202\"}]}");
        com.findViewById(R.id.fabNewCom).performClick();
        Activity create = next(com);
        assertTrue(create instanceof CreateCommunicationActivity);
        sent("Special_Rights/SP_Get_Designation.php");
        sent("Teacher/All_Teacher.php");
        org.json.JSONObject filter = new org.json.JSONObject(sent("Teacher/All_Teacher.php"));
        assertEquals("[\"1\"]", filter.getJSONArray("Branch_id").toString());
        assertEquals("[\"1\"]", filter.getJSONArray("Designation_id").toString());
        assertEquals("[\"1\"]", filter.getJSONArray("Category_id").toString());
        assertEquals("T01", filter.getString("Teacher_id"));
        Spinner teachers = create.findViewById(R.id.spnTeacher);
        settled();  // both teacher lists are in, so a late one cannot reset the pick below
        assertEquals(2, teachers.getAdapter().getCount());

        View send = create.findViewById(R.id.btnComplain);
        assertEquals("Communication title must not be empty!", toastAfter(send::performClick));
        ((EditText) create.findViewById(R.id.etComplainTitle)).setText("Timetable");
        assertEquals("Communication message must not be empty!", toastAfter(send::performClick));
        ((EditText) create.findViewById(R.id.etComplainBody1)).setText("Swap periods?");
        select(teachers, 0);
        assertEquals("Teacher not selected!", toastAfter(send::performClick));

        select(teachers, 1);
        replies.put("Teacher/Communication_Teacher.php", "{\"status\":true,\"msg\":\"Communication sent successfully\"}");
        send.performClick();
        assertEquals("Branch_id=1&Class_id=1&Section_id=1&From_Teacher_id=T01&To_Teacher_id=T02&Title=Timetable"
                + "&Message=Swap periods?", sent("Teacher/Communication_Teacher.php"));
        waitFor(create::isFinishing);
        assertEquals("Communication sent successfully", toastText());
    }

    private static final String CLASS_STUDENTS = "{\"status\":true,\"msg\":\"Student list\",\"All_Student\":["
            + "{\"Stu_id\":\"1\",\"Scholar_No\":\"S1001\",\"Student_Name\":\"Asha Verma\",\"Student_Father_Name\":\"Mr. Verma\","
            + "\"Student_Father_Mobile_No\":\"9000000102\",\"Student_Mobile_No\":\"9000000101\","
            + "\"Registered_Mobile_No\":\"9000000102\",\"Profile_Pic\":\"http://127.0.0.1:9/images/student_1.png\"},"
            + "{\"Stu_id\":\"2\",\"Scholar_No\":\"S1002\",\"Student_Name\":\"Ravi Kumar\",\"Student_Father_Name\":\"Mr. Kumar\","
            + "\"Student_Father_Mobile_No\":\"9000000202\",\"Student_Mobile_No\":\"9000000201\","
            + "\"Registered_Mobile_No\":\"9000000202\",\"Profile_Pic\":\"http://127.0.0.1:9/images/student_2.png\"}]}";

    private Activity students() throws Exception {
        replies.put("Student/Class_Student.php", CLASS_STUDENTS);
        Activity tabs = open(logIn("T01", "teach1"), "Student Details");
        assertEquals("Section_id=1&Class_id=1&Branch_id=1", sent("Student/Class_Student.php"));
        return tabs;
    }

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
        row(list, 0, R.id.imgMakeCall).performClick();
        Dialog caller = ShadowDialog.getLatestDialog();
        assertEquals("9000000202", ((TextView) caller.findViewById(R.id.tvFatherMobile)).getText().toString());
        assertEquals("9000000201", ((TextView) caller.findViewById(R.id.tvStudentMobile)).getText().toString());
        caller.findViewById(R.id.layoutFather).performClick();
        Intent dial = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000202", dial.getDataString());
    }

    @Test
    public void aStudentRowOpensTheFullProfileAndItsIdCard() throws Exception {
        Activity tabs = students();
        RecyclerView list = tabView(tabs, StudentDetailListFragment.class).findViewById(R.id.rvStudent);
        row(list, 0, R.id.rowStudent).performClick();
        Intent intent = shadowOf(tabs).peekNextStartedActivity();
        assertEquals("S1001", intent.getStringExtra("SCHOLAR_NO"));
        replies.put("Student/Get_Student_Details.php", "{\"status\":true,\"msg\":\"Student details\",\"Student_Details\":[{"
                + "\"Stu_id\":\"1\",\"Scholar_No\":\"S1001\",\"Roll_No\":\"1\",\"Student_Name\":\"Asha Verma\","
                + "\"Class_Name\":\"Class 5\",\"Section_Name\":\"A\",\"Branch_Name\":\"GV\",\"Dob\":\"2014-05-02\","
                + "\"Student_Father_Name\":\"Mr. Verma\",\"Profile_Pic\":\"http://127.0.0.1:9/images/student_1.png\","
                + "\"Student_Birth_Certificate\":\"images/birth_certificate_S1001.png\"}]}");
        Activity profile = next(tabs);
        assertTrue(profile instanceof SPSingleStudentProfileActivity);
        assertEquals("Scholar_No=S1001", sent("Student/Get_Student_Details.php"));
        shown(profile.getWindow().getDecorView(), "Asha Verma");
        shown(profile.getWindow().getDecorView(), "Class 5-A");
        profile.findViewById(R.id.tvBirthCertificate).performClick();
        idle();
        assertEquals(server.url("/images/birth_certificate_S1001.png").toString(), ((ImageFragment) fragmentIn(profile, R.id.frameLayout_new)).getImg());
        profile.onBackPressed();
        profile.findViewById(R.id.tvIdC).performClick();
        Activity card = next(profile);
        assertTrue(card instanceof StudentIdCardByTeacherActivity);
        assertEquals("S1001", ((com.DraneRel.model_new.teacher.student_detail.StudentDetail)
                card.getIntent().getParcelableExtra("studentProfile")).getScholarNo());
    }

    @Test
    public void aStudentPhotoOfMyClassOpensFullSize() throws Exception {
        Activity tabs = students();
        sent("Student/Class_Student.php");
        RecyclerView grid = tabView(tabs, StudentImageListFragment.class).findViewById(R.id.rvStudent);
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
        Dialog filter = ShadowDialog.getLatestDialog();
        View get = filter.findViewById(R.id.btnGetStudent);
        Spinner branch = filter.findViewById(R.id.spnBranch);
        select(branch, 0);
        assertEquals("Select a Branch", toastAfter(get::performClick));
        select(branch, 1);
        assertEquals("Branch_id=1", sent("Special_Rights/SP_Get_Class.php"));
        Spinner classes = filter.findViewById(R.id.spnClass);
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

        Intent intent = shadowOf(main).peekNextStartedActivity();
        assertEquals("1", intent.getStringExtra("branchId"));
        assertEquals("1", intent.getStringExtra("classId"));
        assertEquals("1", intent.getStringExtra("sectionId"));
        assertEquals("GV", AppPreference.getStringPreference(RuntimeEnvironment.getApplication(), "folderLocationBranch"));
        assertEquals("Class 5", AppPreference.getStringPreference(RuntimeEnvironment.getApplication(), "folderLocationClass"));
        assertEquals("A", AppPreference.getStringPreference(RuntimeEnvironment.getApplication(), "folderLocationSection"));
        replies.put("Student/Class_Student.php", CLASS_STUDENTS);
        Activity photos = next(main);
        assertTrue(photos instanceof StudentPhotoActivity);
        assertEquals("Section_id=1&Class_id=1&Branch_id=1", sent("Student/Class_Student.php"));
        row(photos.findViewById(R.id.rvStudent), 1, R.id.rowStudent).performClick();
        Activity camera = next(photos);
        assertTrue(camera instanceof TakePictureFromCameraActivity);
        assertEquals("S1002", camera.getIntent().getStringExtra("SCHOLAR_NO"));
        assertEquals("Ravi Kumar (S1002)", ((TextView) camera.findViewById(R.id.txtName)).getText().toString());

        camera.findViewById(R.id.btnCapture).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvGallery).performClick();
        RightsJobsTest.pickImage(camera);
        camera.findViewById(R.id.btnSave).performClick();
        replies.put("Teacher/Teacher_To_Student_Pic.php", "{\"status\":true,\"msg\":\"Image uploaded successfully\"}");
        camera.findViewById(R.id.btnUpload).performClick();
        String body = request("Teacher/Teacher_To_Student_Pic.php").getBody().readUtf8();
        assertEquals("S1002", RightsJobsTest.part(body, "Scholar_No"));
        assertEquals("Ravi Kumar (S1002).jpg", RightsJobsTest.part(body, "Images"));
        waitFor(camera::isFinishing);
        assertEquals("Image uploaded successfully", toastText());
    }

    // Taking a student's photo from the TeacherEdit and TeacherRead dashboards: their tile gives no class, so the teacher's own is listed
    @Test
    public void specialRightsStudentPhotoListsTheTeachersClass() throws Exception {
        replies.put("Student/Class_Student.php", CLASS_STUDENTS);
        for (String[] user : new String[][]{{"T03", "teach3"}, {"T04", "teach4"}}) {
            Activity photos = open(logIn(user[0], user[1]), "Student Photo");
            assertEquals("Section_id=2&Class_id=2&Branch_id=1", sent("Student/Class_Student.php"));
            shown(photos.findViewById(R.id.rvStudent), "Ravi Kumar (S1002)");
        }
    }
}
