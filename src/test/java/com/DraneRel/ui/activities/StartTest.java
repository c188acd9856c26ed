/*
 * Drives the app's entry flow through Robolectric activities against the server from
 * ServerTestBase: the splash screen's routing, login checks and login for each user type, the
 * session values saved in AppPreference, the dashboard fragment placed in frame_layout, the choice
 * between several students, and logout. Tests set replies by path through the base class's replies
 * map, then read the recorded requests and stored preferences to check both what was sent and what
 * was kept.
 */
package com.DraneRel.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.DraneRel.R;
import com.DraneRel.ServerTestBase;
import com.DraneRel.db.DataBaseHelper;
import com.DraneRel.db.db_model.StudentImageModel;
import com.DraneRel.ui.fragments.AdminDashboardFragment;
import com.DraneRel.ui.fragments.StudentDashboardFragment;
import com.DraneRel.ui.fragments.TeacherDashboardFragment;
import com.DraneRel.ui.fragments.admin.notice.NoticeDashboardFragment;
import com.DraneRel.utils.AppPreference;
import com.google.firebase.messaging.FirebaseMessaging;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Start, log in, choose a profile, dashboard, log out. */
public class StartTest extends ServerTestBase {
    /**
     * Application context shared by the preference reads and the database helper, so the test sees
     * the same stored state the activities use.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Starts a fresh splash, waits until it launches its next activity and returns that activity's
     * short class name; each call sees the preferences as they stand at that moment.
     */
    private String routeFromSplash() throws Exception {
        Activity splash = start(SplashActivity.class, null);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void splashRoutesByTheStoredLogin() throws Exception {
        // With no stored login the splash goes to LoginActivity, and by then it has subscribed to
        // the "global" topic, which the in-memory messaging class records.
        assertEquals(".ui.activities.LoginActivity", routeFromSplash());
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("global"));
        AppPreference.setBooleanPreference(app, "isLogin", true);
        assertEquals(".ui.activities.MainActivity", routeFromSplash());
        AppPreference.setBooleanPreference(app, "isPinEnable", true);
        // With both isLogin and isPinEnable set the splash picks VerifyPinActivity over
        // MainActivity, so the PIN check comes before the plain login route.
        assertEquals(".ui.activities.VerifyPinActivity", routeFromSplash());
    }

    /**
     * Returns whatever fragment sits in frame_layout as an Object, since each test only checks its
     * type with instanceof.
     */
    private Object dashboard(Activity main) {
        return ((android.support.v7.app.AppCompatActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.frame_layout);
    }

    @Test
    public void studentLogsInAndSeesTheStudentTiles() throws Exception {
        Activity main = logIn("S1001", "pass1");
        RecordedRequest login = request("Login.php");
        // The form body is compared whole, so field order and the empty Device_Token value are
        // part of what is checked.
        assertEquals("login_id=S1001&Password=pass1&Device_Token=", login.getBody().readUtf8());
        assertEquals("Student", AppPreference.getStringPreference(app, "Login_type"));
        assertTrue(AppPreference.getStringPreference(app, "student_data").contains("Asha Verma"));
        assertEquals("T01", AppPreference.getStringPreference(app, "ClassTeacherId"));
        assertEquals("1111", AppPreference.getStringPreference(app, "userPin"));
        assertTrue(AppPreference.getBooleanPreference(app, "isLogin"));
        assertTrue(dashboard(main) instanceof StudentDashboardFragment);
        assertNotNull(findText(main.getWindow().getDecorView(), "My Attendance"));
    }

    @Test
    public void teacherLogsInSeesTheSessionAndTheServersTilesAndRefreshes() throws Exception {
        Activity main = logIn("T01", "teach1");
        assertEquals("Teacher", AppPreference.getStringPreference(app, "Login_type"));
        assertEquals("T01", AppPreference.getStringPreference(app, "T_id"));
        assertEquals("Anil Sharma", AppPreference.getStringPreference(app, "Teacher_Name"));
        assertTrue(AppPreference.getStringPreference(app, "branch_list").contains("HM"));
        assertFalse(AppPreference.getBooleanPreference(app, "rightAccess"));
        // The dashboard request carries the same T01 that login stored as T_id, passed in the
        // query string.
        assertEquals("/Api/Teacher/Get_Teacher_Dashboard.php?Teacher_id=T01",
                request("Teacher/Get_Teacher_Dashboard.php").getPath());
        // The school name and session appear only after a reply has been handled, so the test
        // waits for the text before asserting on it.
        waitFor(() -> findText(main.getWindow().getDecorView(), "Greenfield School (2026-27)") != null);
        assertNotNull(findText(main.getWindow().getDecorView(), "Greenfield School (2026-27)"));
        assertTrue(dashboard(main) instanceof TeacherDashboardFragment);
        assertNotNull(findText(main.getWindow().getDecorView(), "Attendance"));

        // Swapping the dashboard reply to a single entry, Homework, lets the refresh be told apart
        // from the first load: the list must then hold exactly one item.
        replies.put("Teacher/Get_Teacher_Dashboard.php", "{\"status\":true,\"dashboard_data\":[\"Homework\"]}");
        main.findViewById(R.id.nav_tv_refresh_normal).performClick();
        request("Teacher/Get_Teacher_Dashboard.php");
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.teacher_recycler_view)).getAdapter().getItemCount() == 1);
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.teacher_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void specialRightsTeacherGetsTheDashboardOfItsRightsType() throws Exception {
        Activity main = logIn("T02", "teach2");
        assertTrue(AppPreference.getBooleanPreference(app, "rightAccess"));
        assertEquals("Notice", AppPreference.getStringPreference(app, "accessType"));
        // A teacher with rightAccess set posts its accessType, Notice, to SP_Dashboard and gets
        // the notice dashboard instead of the teacher one.
        assertEquals("Rights_Type=Notice", request("Special_Rights/SP_Dashboard.php").getBody().readUtf8());
        assertTrue(dashboard(main) instanceof NoticeDashboardFragment);
        assertNotNull(findText(main.getWindow().getDecorView(), "Teacher Pictures"));
    }

    @Test
    public void adminLogsInAndGetsTheAdminDashboard() throws Exception {
        Activity main = logIn("A01", "admin1");
        assertEquals("Admin", AppPreference.getStringPreference(app, "Login_type"));
        assertTrue(AppPreference.getStringPreference(app, "admin_data").contains("Office Admin"));
        assertTrue(dashboard(main) instanceof AdminDashboardFragment);
        assertNotNull(findText(main.getWindow().getDecorView(), "Student leave status"));
    }

    @Test
    public void loginChecksItsFieldsAndShowsTheServersMessage() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        // Both empty-field checks show a toast and stop before any network call, which the zero
        // request count confirms; the user id is checked before the password.
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Student Id must not be empty", toastText());
        ((EditText) login.findViewById(R.id.etUser)).setText("T01");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Enter a valid password", toastText());
        assertEquals(0, server.getRequestCount());

        // A reply for a wrong password must surface the server's message as a toast and start no
        // activity.
        replies.put("Login.php", loginReply("T01", "wrong"));
        ((EditText) login.findViewById(R.id.etPass)).setText("wrong");
        login.findViewById(R.id.btnLogin).performClick();
        request("Login.php");
        waitFor(() -> "Invalid login id or password".equals(toastText()));
        assertEquals("Invalid login id or password", toastText());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aLoginWithTwoStudentsLetsTheUserChooseOne() throws Exception {
        replies.put("Login.php", loginReply("P2002", "pass2"));
        LoginActivity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.etUser)).setText("P2002");
        ((EditText) login.findViewById(R.id.etPass)).setText("pass2");
        login.findViewById(R.id.btnLogin).performClick();
        // The two-student reply opens a dialog with a student list; the wait covers both the
        // dialog and its RecyclerView existing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.rvStudentListDilogue) != null);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rvStudentListDilogue);
        // Idling lets the list lay out its rows so the names can be found as TextViews.
        shadowOf(Looper.getMainLooper()).idle();
        TextView meena = findText(list, "Meena Kumar");
        assertNotNull(findText(list, "Ravi Kumar"));
        ((android.view.View) meena.getParent()).performClick();
        assertTrue(AppPreference.getStringPreference(app, "student_data").contains("S1003"));
        assertEquals(".ui.activities.MainActivity",
                shadowOf(login).getNextStartedActivity().getComponent().getShortClassName());
    }

    @Test
    public void logoutClearsTheLoginAndTheSavedImages() throws Exception {
        Activity main = logIn("T01", "teach1");
        // A saved student image is added first so that logout's clearing of the image table can be
        // seen.
        DataBaseHelper db = new DataBaseHelper(app);
        StudentImageModel image = new StudentImageModel();
        image.setStudentId("S1001");
        image.setStudentImage(new byte[]{1, 2});
        db.addStudentImage(image);
        main.findViewById(R.id.nav_tv_logout).performClick();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure want to logout?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled after confirming so any work the click posted has run before
        // the session flags, teacher_data, the image table and the next activity are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppPreference.getBooleanPreference(app, "isLogin"));
        assertEquals("", AppPreference.getStringPreference(app, "teacher_data"));
        assertEquals(0, db.getAllStudentImage().size());
        assertEquals(".ui.activities.LoginActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
    }
}
