/*
 * Drives the app's shared screens (school calendar, school digital souvenir, results link, notice
 * board and time-tables) against the mock server of ServerTestBase. Each test first puts a canned
 * JSON reply into `replies` under the endpoint's path. It then logs in and taps a dashboard tile,
 * or starts the activity directly. Finally it checks the request the screen sent, through
 * `request` and `body`, and the views it drew once `waitFor` sees them. Robolectric's main looper
 * is idled by hand so that work the screens post to it actually runs. Two helpers reach past
 * public API: one calls the calendar's internal listener by reflection, and one drains the server
 * until an image fetch arrives.
 */
package com.DraneRel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.DraneRel.R;
import com.DraneRel.ServerTestBase;
import com.DraneRel.ui.activities.NoticeBoardActivity;
import com.DraneRel.ui.activities.SchoolAchievementsActivity;
import com.DraneRel.ui.activities.SchoolCalenderActivity;
import com.DraneRel.ui.activities.WebViewActivity;
import com.DraneRel.ui.activities.teacher.ClassTimeTableActivity;
import com.DraneRel.ui.activities.teacher.ExamTimeTableActivity;
import com.DraneRel.ui.fragments.FullImageFragment;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** School calendar, School Digital Souvenir, results link, notice board and time-tables. */
public class SharedJobsTest extends ServerTestBase {

    /** Reports a tap on the given day the way CompactCalendarView reports one to its listener. */
    private static void tapDay(CompactCalendarView calendar, Date day) throws Exception {
        // Reads the view's private controller field by reflection. If the library renames this
        // field, getDeclaredField throws NoSuchFieldException and every test that taps a day
        // fails.
        Field controller = CompactCalendarView.class.getDeclaredField("compactCalendarController");
        controller.setAccessible(true);
        Object c = controller.get(calendar);
        // The listener field is looked up on the controller's runtime class, because the field's
        // declared type is only known as Object here.
        Field listener = c.getClass().getDeclaredField("listener");
        listener.setAccessible(true);
        ((CompactCalendarView.CompactCalendarViewListener) listener.get(c)).onDayClick(day);
        // Idling runs whatever the listener posted, so the day list is already redrawn when the
        // caller asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The path of the next request that is not under /Api/ (an image Picasso fetches), or null. */
    private String nextImagePath() throws InterruptedException {
        // The deadline is measured with System.nanoTime, so changes to the wall clock cannot
        // stretch or cut the ten-second wait.
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (System.nanoTime() < deadline) {
            // Each poll waits only 20 ms. When nothing has arrived, the looper is idled so that
            // main-thread work can go on and issue the image request. Requests under /Api/ are
            // taken off the queue and skipped.
            RecordedRequest r = server.takeRequest(20, TimeUnit.MILLISECONDS);
            if (r == null) shadowOf(Looper.getMainLooper()).idle();
            else if (!r.getPath().startsWith("/Api/")) return r.getPath();
        }
        // Reached only when the deadline passes with no image request; the caller's assertEquals
        // then fails against null.
        return null;
    }

    // ---- school calendar ----

    private static final SimpleDateFormat MONTH = new SimpleDateFormat("MMM-yyyy", Locale.ENGLISH);
    /**
     * This is the date pattern of the reply JSON and of the screen's labels. Locale.ENGLISH keeps
     * month abbreviations English whatever the device locale is.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);

    /**
     * Builds one entry of the Event array for a single day. With names "A" and "B" it yields Count
     * "2" and two DayEvent objects. Every event gets id "1", the description "At school" and the
     * same 09:00 to 01:00 times on that day.
     */
    private static String dayEvent(String date, String type, String... names) {
        StringBuilder events = new StringBuilder();
        for (String name : names) {
            // The comma is added only once the builder holds an object, so the first object has no
            // leading separator.
            events.append(events.length() == 0 ? "" : ",").append("{\"id\":\"1\",\"Event_Name\":\"").append(name)
                    .append("\",\"Description\":\"At school\",\"From_Date\":\"").append(date).append("\",\"To_Date\":\"")
                    .append(date).append("\",\"From_Time\":\"09:00 AM\",\"To_Time\":\"01:00 PM\"}");
        }
        // Count is names.length written as a string. With no names, DayEvent becomes [] and Count
        // becomes "0".
        return "{\"Date\":\"" + date + "\",\"Type\":\"" + type + "\",\"Count\":\"" + names.length + "\",\"DayEvent\":[" + events + "]}";
    }

    @Test
    public void studentSeesTheMonthsEventsTodaysAndATappedDaysEvents() throws Exception {
        Calendar now = Calendar.getInstance();
        Calendar other = (Calendar) now.clone();
        // Picks day 1, or day 2 when today is the 1st. The second day is therefore always a
        // different day in the same month, so both events fall inside the month the screen
        // requests.
        other.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        String today = DAY.format(now.getTime()), otherDay = DAY.format(other.getTime());
        replies.put("Event.php", "{\"status\":true,\"msg\":\"Found\",\"Event\":[" + dayEvent(today, "Holiday", "Sports Day")
                + "," + dayEvent(otherDay, "Event", "Parent meeting", "Art show") + "]}");
        Activity main = logIn("S1001", "pass1");
        clickTile(main, "School Calendar");
        Activity calendar = next(main);
        assertTrue(calendar instanceof SchoolCalenderActivity);
        // The calendar asks only for the current month, sending its English MMM-yyyy name as a
        // form body.
        assertEquals("Month_Name=" + MONTH.format(now.getTime()), body(request("Event.php")));
        // The assertions after each wait give the actual failure message if the awaited state
        // never appears.
        waitFor(() -> findText(view(calendar, R.id.rvMonth), today) != null);
        assertNotNull(findText(view(calendar, R.id.rvMonth), today));
        assertNotNull(findText(view(calendar, R.id.rvMonth), "(Holiday)"));
        assertEquals(View.GONE, view(calendar, R.id.tvNoMonthEvent).getVisibility());
        // With no tap yet, the day panel shows today's events.
        assertEquals("Events on " + today, text(calendar, R.id.tvDayEvent));
        assertNotNull(findText(view(calendar, R.id.rvDay), "Event :   Sports Day"));
        assertEquals(View.GONE, view(calendar, R.id.tvNoDayEvent).getVisibility());
        CompactCalendarView calView = calendar.findViewById(R.id.calView);
        // The calendar view's event dots are added after the reply is parsed, so the test waits
        // until the other day holds its two events.
        waitFor(() -> calView.getEvents(other.getTime()).size() == 2);
        assertEquals(2, calView.getEvents(other.getTime()).size());

        // After the tap, the absence of today's event shows that the day list was replaced rather
        // than extended.
        tapDay(calView, other.getTime());
        assertEquals("Events on " + otherDay, text(calendar, R.id.tvDayEvent));
        assertNotNull(findText(view(calendar, R.id.rvDay), "Event :   Parent meeting"));
        assertNull(findText(view(calendar, R.id.rvDay), "Event :   Sports Day"));
    }

    @Test
    public void aDeviceInAnotherLanguageAsksForAndShowsTheServersEnglishMonth() throws Exception {
        Locale device = Locale.getDefault();
        // The screen is run under a French default locale. The expected body is still built with
        // the English formatter, so the month sent must not follow the device language.
        Locale.setDefault(Locale.FRENCH);
        try {
            Date now = new Date();
            replies.put("Event.php", "{\"status\":true,\"msg\":\"Found\",\"Event\":[" + dayEvent(DAY.format(now), "Holiday", "Sports Day") + "]}");
            Activity calendar = start(SchoolCalenderActivity.class, null);
            assertEquals("Month_Name=" + MONTH.format(now), body(request("Event.php")));
            CompactCalendarView calView = calendar.findViewById(R.id.calView);
            waitFor(() -> calView.getEvents(now).size() == 1);
            assertEquals(1, calView.getEvents(now).size());
            assertNotNull(findText(view(calendar, R.id.rvDay), "Event :   Sports Day"));
        } finally {
            // Restoring the default locale in finally keeps it from leaking into tests that run
            // later in the same JVM.
            Locale.setDefault(device);
        }
    }

    @Test
    public void anotherMonthLoadsOnlyWithTheButtonAndAFalseStatusShowsTheMessage() throws Exception {
        replies.put("Event.php", "{\"status\":true,\"msg\":\"Found\",\"Event\":[]}");
        Activity calendar = start(SchoolCalenderActivity.class, null);
        request("Event.php");
        // An empty Event array makes the screen show tvNoMonthEvent.
        waitFor(() -> view(calendar, R.id.tvNoMonthEvent).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, view(calendar, R.id.tvNoMonthEvent).getVisibility());

        Calendar next = Calendar.getInstance();
        // Setting the day to 1 before adding a month makes the expected date the first of next
        // month, which is the date the screen shows after paging, whatever today's date is.
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        shadowOf(calendar).clickMenuItem(R.id.action_right);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Events in " + MONTH.format(next.getTime()), text(calendar, R.id.tvMonthEvent));
        assertEquals("Events on " + DAY.format(next.getTime()), text(calendar, R.id.tvDayEvent));
        // The count is still 1, proving that paging the month with the menu arrow sends no
        // request.
        assertEquals(1, server.getRequestCount());

        replies.put("Event.php", "{\"status\":false,\"msg\":\"No events found\"}");
        // Only the floating button fetches the month now shown, and it sends that month's name.
        calendar.findViewById(R.id.fabCalendar).performClick();
        assertEquals("Month_Name=" + MONTH.format(next.getTime()), body(request("Event.php")));
        // A false status shows the server's msg as a toast and leaves the no-events text visible.
        waitFor(() -> "No events found".equals(toastText()));
        assertEquals("No events found", toastText());
        assertEquals(View.VISIBLE, view(calendar, R.id.tvNoMonthEvent).getVisibility());
    }

    @Test
    public void teacherAndSpecialRightsTilesOpenTheCalendar() throws Exception {
        replies.put("Event.php", "{\"status\":true,\"msg\":\"Found\",\"Event\":[]}");
        Activity main = logIn("T01", "teach1");
        // The teacher dashboard's tile is labelled with this spelling, and the special-rights
        // user's tile uses the other spelling.
        clickTile(main, "School Calender");
        assertTrue(next(main) instanceof SchoolCalenderActivity);
        Activity sp = logIn("T07", "teach7");
        clickTile(sp, "School Calendar");
        assertTrue(next(sp) instanceof SchoolCalenderActivity);
    }

    // ---- School Digital Souvenir ----

    @Test
    public void studentOpensAndSharesASouvenirEntry() throws Exception {
        replies.put("School_Achievements.php", "{\"status\":true,\"msg\":\"Found\",\"Urls\":[{\"Title\":\"Annual Day\","
                + "\"Url\":\"http://127.0.0.1:9/souvenir/annual.html\"},{\"Title\":\"Science Fair\",\"Url\":\"http://127.0.0.1:9/souvenir/fair.html\"}]}");
        Activity main = logIn("S1001", "pass1");
        clickTile(main, "School Digital Souvenir");
        Activity souvenir = next(main);
        assertTrue(souvenir instanceof SchoolAchievementsActivity);
        // The souvenir list is fetched with GET, so there is no form body to check.
        assertEquals("GET", request("School_Achievements.php").getMethod());
        waitFor(() -> findText(view(souvenir, R.id.rvAchievements), "Science Fair") != null);
        TextView fair = findText(view(souvenir, R.id.rvAchievements), "Science Fair");

        View row = fair;
        while (row.getId() != R.id.layoutMessage) row = (View) row.getParent();
        row.performClick();
        // A row tap opens WebViewActivity and passes the entry's URL in the WEB_URL extra.
        Intent web = shadowOf(souvenir).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:9/souvenir/fair.html", web.getStringExtra("WEB_URL"));

        // The share icon starts a chooser that wraps ACTION_SEND. Its text is the school name, a
        // blank line, the title and then the URL.
        row.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(souvenir).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Riverside Public Academy \n\nScience Fair \nhttp://127.0.0.1:9/souvenir/fair.html",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void teacherSouvenirTileOpensTheListAndAFalseStatusShowsTheMessage() throws Exception {
        replies.put("School_Achievements.php", "{\"status\":false,\"msg\":\"No records found\"}");
        Activity main = logIn("T01", "teach1");
        clickTile(main, "School Digital Souvenir");
        Activity souvenir = next(main);
        assertTrue(souvenir instanceof SchoolAchievementsActivity);
        request("School_Achievements.php");
        waitFor(() -> "No records found".equals(toastText()));
        assertEquals("No records found", toastText());
    }

    // ---- results link ----

    @Test
    public void resultTilesOpenTheResultsPage() throws Exception {
        Activity student = logIn("S1001", "pass1");
        clickTile(student, "Results");
        // The Results tile opens the browser through ACTION_VIEW rather than an in-app screen. The
        // teacher's tile, labelled "Result", leads to the same page.
        Intent view = shadowOf(student).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.school.example/result", view.getDataString());

        Activity teacher = logIn("T01", "teach1");
        clickTile(teacher, "Result");
        view = shadowOf(teacher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.school.example/result", view.getDataString());
    }

    // ---- notice board ----

    private static final String NOTICES = "{\"status\":true,\"msg\":\"Found\",\"All_Notice\":[{\"Title\":\"Picnic\","
            + "\"Notes\":\"Picnic on Friday\",\"Notes_Date\":\"10 Jul 2026\",\"Images\":\"IMAGE\"}]}";

    @Test
    public void studentReadsTheClassNoticesAndOpensTheImage() throws Exception {
        // The notice's image URL points at the mock server, and it is put in place of the IMAGE
        // placeholder in NOTICES.
        String image = server.url("/images/notice_1.png").toString();
        replies.put("Notice_Board.php", NOTICES.replace("IMAGE", image));
        Activity main = logIn("S1001", "pass1");
        clickTile(main, "Notice Board");
        Activity board = next(main);
        assertTrue(board instanceof NoticeBoardActivity);
        // The tile tells the board which kind of user opened it through the FROM extra.
        assertEquals("STUDENT", board.getIntent().getStringExtra("FROM"));
        assertEquals("Branch_id=1&Section_id=1&Class_id=1", body(request("Notice_Board.php")));
        waitFor(() -> findText(view(board, R.id.rvNotice), "Picnic") != null);
        assertNotNull(findText(view(board, R.id.rvNotice), "Picnic on Friday"));
        assertNotNull(findText(view(board, R.id.rvNotice), "10 Jul 2026"));

        // Tapping the image adds FullImageFragment to frameLayout_new with the image URL in
        // PICTURE. Back removes it again.
        board.findViewById(R.id.imgNotice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment full = fragmentIn(board, R.id.frameLayout_new);
        assertTrue(full instanceof FullImageFragment);
        assertEquals(image, full.getArguments().getString("PICTURE"));
        board.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fragmentIn(board, R.id.frameLayout_new));
    }

    @Test
    public void teacherAndSpecialRightsBoardsAskForTheirOwnClass() throws Exception {
        replies.put("Notice_Board.php", "{\"status\":false,\"msg\":\"No records found\"}");
        Activity main = logIn("T01", "teach1");
        clickTile(main, "Notice Board");
        Activity board = next(main);
        assertEquals("TEACHER", board.getIntent().getStringExtra("FROM"));
        // The teacher's board asks for the teacher's own branch, section and class, and a false
        // status only shows the msg as a toast.
        assertEquals("Branch_id=1&Section_id=1&Class_id=1", body(request("Notice_Board.php")));
        waitFor(() -> "No records found".equals(toastText()));
        assertEquals("No records found", toastText());

        Activity sp = logIn("T05", "teach5");
        clickTile(sp, "Notice Board");
        assertTrue(next(sp) instanceof NoticeBoardActivity);
        // The special-rights user T05 sends its own class and section, 2 and 2.
        assertEquals("Branch_id=1&Section_id=2&Class_id=2", body(request("Notice_Board.php")));
    }

    // ---- class and exam time-tables ----

    @Test
    public void studentSeesTheClassTimeTableImage() throws Exception {
        replies.put("Time_Table.php", "{\"status\":true,\"msg\":\"Found\",\"Time_Table\":{\"Images\":\""
                + server.url("/images/class_tt.png") + "\"}}");
        Activity main = logIn("S1001", "pass1");
        clickTile(main, "Class Time-Table");
        Activity table = next(main);
        assertTrue(table instanceof ClassTimeTableActivity);
        // Type is URL-encoded with %20 for spaces, and Teacher_id is 0 in this form.
        assertEquals("Branch_id=1&Class_id=1&Section_id=1&Teacher_id=0&Type=Class%20Time%20Table",
                body(request("Time_Table.php")));
        // Checks that the screen loads the image from the URL in the reply by watching for that
        // path on the server.
        assertEquals("/images/class_tt.png", nextImagePath());
    }

    @Test
    public void teacherSeesTheExamTimeTableImage() throws Exception {
        replies.put("Time_Table.php", "{\"status\":true,\"msg\":\"Found\",\"Time_Table\":{\"Images\":\""
                + server.url("/images/exam_tt.png") + "\"}}");
        Activity main = logIn("T01", "teach1");
        clickTile(main, "Exam Time-Table & Course");
        Activity table = next(main);
        assertTrue(table instanceof ExamTimeTableActivity);
        // The teacher's exam table uses the same endpoint and form as the student's class table,
        // differing only in Type.
        assertEquals("Branch_id=1&Class_id=1&Section_id=1&Teacher_id=0&Type=Exam%20Time%20Table",
                body(request("Time_Table.php")));
        assertEquals("/images/exam_tt.png", nextImagePath());
    }
}
