package com.DraneRel.jobs;

import static com.DraneRel.jobs.RightsJobsTest.CLASSES;
import static com.DraneRel.jobs.RightsJobsTest.choose;
import static com.DraneRel.jobs.RightsJobsTest.part;
import static com.DraneRel.jobs.RightsJobsTest.row;
import static com.DraneRel.jobs.RightsJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.DraneRel.R;
import com.DraneRel.ServerTestBase;
import com.DraneRel.ui.fragments.admin.sport_teacher.SPSportEventListFragment;
import com.DraneRel.ui.fragments.admin.sport_teacher.SPSportEventSelectedListFragment;
import com.DraneRel.ui.fragments.admin.sport_teacher.SPSportEventSelectionListFragment;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Special rights: editing a teacher (two routes) and the Sport rights' three sports tabs. */
public class RightsJobs3Test extends ServerTestBase {
    static final String TEACHERS = "{\"status\":true,\"msg\":\"\",\"All_Teacher\":[{\"T_id\":\"T01\",\"Teacher_Name\":\"Anil Sharma\","
            + "\"Designation_Name\":\"Class Teacher\",\"Profile_Picture\":\"http://127.0.0.1:9/images/teacher_T01.png\","
            + "\"Registered_Mobile_NO\":\"9000000201\"}]}";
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
        assertEquals(12, body.split("filename=").length - 1);
        assertEquals("T01", part(body, "Teacher_id"));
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
        row(grid, R.id.rvSpStudentDetails, 0).findViewById(R.id.imgStudentList).performClick();
        replies.put("Special_Rights/SP_Get_Teacher_Details.php", String.format(DETAIL, "Anil Sharma", "9000000201"));
        Activity editor = next(grid);
        assertEquals("Teacher_id=T01", request("Special_Rights/SP_Get_Teacher_Details.php").getBody().readUtf8());
        waitFor(() -> "Anil Sharma".equals(text(editor, R.id.etName)));
        ((EditText) editor.findViewById(R.id.etMobile)).setText("9000000299");
        String body = sentEdit(editor);
        assertEquals("Anil Sharma", part(body, "Teacher_Name"));
        assertEquals("9000000299", part(body, "Registered_Mobile_NO"));
        Intent back = shadowOf(editor).getNextStartedActivity();
        assertEquals(".ui.activities.admin.teacher_read.SPTeacherPictureGridActivity", back.getComponent().getShortClassName());
        assertEquals("T01", back.getStringExtra("TEACHER_ID"));
    }

    /** Logs in with Sport rights, opens the Sports tile and shows the tab at this position; returns the tab's view. */
    private View sportsTab(int position, Class<? extends Fragment> page) throws Exception {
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
        choose(filter, R.id.spnEventType, 2);
        filter.findViewById(R.id.rbMale).performClick();
        filter.findViewById(R.id.btnGetEvent).performClick();
        assertEquals("Branch_id=1&Class_id=1&Event_Type=SCHOOL_SPORTS&Gender=Male",
                request("Teacher/Get_All_Sports_List.php").getBody().readUtf8());
        waitFor(() -> findText(tab, "100m Race") != null);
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
        idle();
        View get = filter.findViewById(R.id.btnGetEvent);
        get.performClick();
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
        replies.put("Student/Class_Student.php", RightsJobsTest.STUDENTS);
        filter.findViewById(R.id.btnGetStudent).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("Section_id=1&Class_id=1&Branch_id=1", request("Student/Class_Student.php").getBody().readUtf8());
        waitFor(() -> !loading.isShowing());
        tab.findViewById(R.id.cardStudent).performClick();
        Dialog students = ShadowDialog.getLatestDialog();
        RecyclerView list = students.findViewById(R.id.rvSportStudent);
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rowStudentSport).performClick();
        assertEquals("Asha Verma (S1001)", text(tab, R.id.tvStudentName));
    }

    private static void select(View tab, int spinner, int position) {
        ((Spinner) tab.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /** The check box of the event row showing this name in the list. */
    private static View event(View tab, int list, String name) {
        RecyclerView rv = tab.findViewById(list);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(i);
            if (row != null && findText(row.itemView, name) != null) return row.itemView.findViewById(R.id.cbSport);
        }
        throw new AssertionError("no event " + name);
    }

    static final String SPORTS = "{\"status\":true,\"msg\":\"Sport events\",\"Sport_Events\":["
            + "{\"SP_id\":\"1\",\"Event_Name\":\"100 m Race\",\"Last_Date\":\"15 Jan 2027\",\"selected\":false},"
            + "{\"SP_id\":\"2\",\"Event_Name\":\"Long Jump\",\"Last_Date\":\"15 Jan 2027\",\"selected\":false}]}";

    // Registering any student for sports or a tournament
    @Test
    public void sportRightsRegisterAStudentOfAnyClassForSportEvents() throws Exception {
        View tab = sportsTab(1, SPSportEventSelectionListFragment.class);
        pickStudent(tab);
        select(tab, R.id.spnEventType, 2);
        replies.put("Student/Sports_List.php", SPORTS);
        tab.findViewById(R.id.btnGet).performClick();
        assertEquals("Student_id=1", request("Student/Sports_List.php").getBody().readUtf8());
        View register = tab.findViewById(R.id.btnSportRegister);
        waitFor(() -> register.getVisibility() == View.VISIBLE);
        assertEquals("Register", ((TextView) register).getText().toString());
        event(tab, R.id.rvSport, "Long Jump").performClick();
        register.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("You will get register with selected sport event.", ((TextView) confirm.findViewById(R.id.tvMsg)).getText().toString());
        replies.put("Student/Sports_Registration.php", "{\"status\":true,\"msg\":\"Registered for the sport events\"}");
        confirm.findViewById(R.id.tvOK).performClick();
        assertEquals("Student_id=1&Event_1=2&Event_2=0&Event_3=0", request("Student/Sports_Registration.php").getBody().readUtf8());
        waitFor(() -> "Registered for the sport events".equals(toastText()));
        assertEquals("Registered for the sport events", toastText());
    }

    @Test
    public void sportRegistrationNeedsStudentsAStudentAnEventAndATournament() throws Exception {
        View tab = sportsTab(1, SPSportEventSelectionListFragment.class);
        tab.findViewById(R.id.cardStudent).performClick();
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
        assertEquals("{\"Branch_id\":[\"1\"],\"Class_id\":[\"1\"],\"Section_id\":[\"1\"]}",
                request("Special_Rights/SP_Sports_View.php").getBody().readUtf8());
        RecyclerView list = tab.findViewById(R.id.rvEvent);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        idle();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertNotNull(findText(row, "Asha Verma(S1001)"));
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
        waitFor(() -> "No student has chosen a sport".equals(text(tab, R.id.tvTabMsg)));
        assertEquals("No student has chosen a sport", text(tab, R.id.tvTabMsg));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
