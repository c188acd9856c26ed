/*
 * Robolectric tests drive the teacher's sports screen through its tabs, dialogs and follow-on
 * activities. Each test logs in, puts canned JSON under endpoint paths in replies, and opens the
 * screen. It then clicks and picks spinner entries, and checks both the request bodies the app
 * sends and the texts, toasts and field errors it shows. The click and choose helpers call idle()
 * after each action so posted work runs before the next assertion. Row lookups scroll each
 * position into view, because RecyclerView binds holders only for laid-out rows. A reply must be
 * put before the action that asks for it.
 */
package com.DraneRel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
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
import com.DraneRel.ui.fragments.teacher.AddSportResultFragment;
import com.DraneRel.ui.fragments.teacher.SportEventSelectedListFragment;
import com.DraneRel.ui.fragments.teacher.SportEventSelectionListFragment;
import com.DraneRel.ui.fragments.teacher.ViewSportResultFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The plain teacher's sports tabs 1-4, from the "School Sports" tile of T01 (class 5 A of branch GV). */
public class TeacherSportJobsTest extends ServerTestBase {

    /**
     * Two students with Stu_id 1 and 2; picker rows show name plus scholar number, yet later
     * requests carry Stu_id, so picking scholar S1002 yields Student_id=2.
     */
    private static final String STUDENTS = "{\"status\":true,\"msg\":\"Student list\",\"All_Student\":["
            + "{\"Stu_id\":\"1\",\"Scholar_No\":\"S1001\",\"Student_Name\":\"Asha Verma\",\"Student_Father_Name\":\"Mr. Verma\"},"
            + "{\"Stu_id\":\"2\",\"Scholar_No\":\"S1002\",\"Student_Name\":\"Ravi Kumar\",\"Student_Father_Name\":\"Mr. Kumar\"}]}";
    /**
     * Reply for the selected-events tab: one student with two school-sport events and one
     * tournament, shown as numbered "Event 1 :" and "Event 2 :" lines and an unnumbered "Event :"
     * line.
     */
    private static final String CHOSEN = "{\"status\":true,\"msg\":\"Students\",\"All_Student\":[{\"Student_id\":\"S1002\","
            + "\"Student_Name\":\"Ravi Kumar\",\"Profile_Pic\":\"http://127.0.0.1:9/images/student_2.png\","
            + "\"SCHOOL_SPORTS\":[{\"Event_1\":\"100 m Race\",\"Event_2\":\"Kabaddi\"}],\"TOURNAMENT\":[{\"Event_1\":\"District Football Cup\"}]}]}";
    /**
     * Two categories, but the filter's spinner counts 3, so it holds one entry ahead of these;
     * status is the string "true" here, while the student replies use a JSON boolean.
     */
    private static final String CATEGORIES = "{\"status\":\"true\",\"msg\":\"Categories\",\"list\":["
            + "{\"category_id\":\"1\",\"category_name\":\"Class Wise\"},{\"category_id\":\"2\",\"category_name\":\"Age Wise\"}]}";
    /**
     * Bare JSON members without braces, so callers wrap it in braces for Event_list or extend it
     * with student_details for Result_list; its branch, category, name and sport type feed the
     * search screen's header lines.
     */
    private static final String EVENT = "\"SP_id\":\"1\",\"Branch_Id\":\"1\",\"Branch_Name\":\"GV\",\"Class_id\":\"1\",\"Class_Name\":\"Class 5\","
            + "\"Sports_Type\":\"Track\",\"Gender\":\"M\",\"time_measure\":\"Time\",\"category\":\"Class Wise\",\"Event_Name\":\"100 m Race\","
            + "\"Last_Date\":\"15 Jan 2027\"";
    /**
     * Member fragment shared by FOUND and the result list, so search rows and result rows render
     * the same name and scholar number, and "GV:Class 5-A" is built from Branch_Name, Class_Name
     * and Section_Name.
     */
    private static final String RAVI = "\"Scholar_No\":\"S1002\",\"Student_Name\":\"Ravi Kumar\",\"Branch_Name\":\"GV\",\"Class_Name\":\"Class 5\","
            + "\"Section_Name\":\"A\",\"Profile_Pic\":\"http://127.0.0.1:9/images/student_2.png\"";
    /**
     * Search reply with one student, Stu_id 2 and empty event arrays; the result submission later
     * sends Student_id "2", taken from Stu_id.
     */
    private static final String FOUND = "{\"status\":\"true\",\"msg\":\"Students\",\"All_Student\":[{\"Stu_id\":\"2\"," + RAVI
            + ",\"Student_Father_Name\":\"Mr. Kumar\",\"RunningSportsCount\":\"0\",\"AddedResult\":\"\","
            + "\"SCHOOL_SPORTS\":[],\"TOURNAMENT\":[],\"Running_Sports\":[]}]}";

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * ShadowDialog keeps the latest dialog even after it is dismissed, so callers that need an
     * open one also check isShowing.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Activity, Dialog and View each declare their own findViewById, hence the type tests; any
     * other holder is cast to View and throws ClassCastException, and an id that is absent gives a
     * NullPointerException on the TextView cast.
     */
    private static String text(Object holder, int id) {
        View view = holder instanceof Activity ? ((Activity) holder).findViewById(id)
                : holder instanceof Dialog ? ((Dialog) holder).findViewById(id) : ((View) holder).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static void choose(View holder, int id, int position) {
        ((Spinner) holder.findViewById(id)).setSelection(position);
        // Drains the looper so the spinner's selection listener has run before the next step reads
        // state.
        idle();
    }

    private static void click(View view) {
        view.performClick();
        // Without idle the dialog, toast or activity the click starts would not exist yet when the
        // next line looks for it.
        idle();
    }

    /** The row of the list that shows the text (scrolling to it), or null. */
    private static View row(RecyclerView list, String text) {
        // The adapter is re-read on each pass because a reply can swap it; a null adapter means
        // zero rows and a null result.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            // Scrolling and idling lays out position i, otherwise findViewHolderForAdapterPosition
            // returns null for rows off screen and they would be missed.
            list.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // findText searches the row's descendants, so any text inside a row matches, such as a
            // result value added later.
            if (holder != null && findText(holder.itemView, text) != null) return holder.itemView;
        }
        return null;
    }

    private static View waitRow(RecyclerView list, String text) throws InterruptedException {
        // The lambda's row is discarded, so it is looked up once more; assertNotNull uses the text
        // as its message to name the missing row.
        waitFor(() -> row(list, text) != null);
        View found = row(list, text);
        assertNotNull(text, found);
        return found;
    }

    /** Logs in as T01 and opens the sports tabs; tabs 1 and 2 ask for their lists at once. */
    private Activity sportsScreen() throws Exception {
        Activity main = logIn("T01", "teach1");
        // Put before the tile click because the tabs ask for these lists as soon as they are
        // created.
        replies.put("Student/Class_Student.php", STUDENTS);
        replies.put("Special_Rights/SP_Sports_View.php", CHOSEN);
        replies.put("Special_Rights/Get_Category.php", CATEGORIES);
        clickTile(main, "School Sports");
        // next(main) gives the activity the tile opened, the one that owns the tab pager.
        return next(main);
    }

    /** Shows the tab at this position and returns the view of its fragment. */
    private static View page(Activity sports, int position, Class<?> fragment) {
        ((ViewPager) sports.findViewById(R.id.pager)).setCurrentItem(position);
        // Idling lets the ViewPager create the fragment and its view before tab() searches for it.
        idle();
        return tab(sports, fragment);
    }

    private static View tab(Activity sports, Class<?> fragment) {
        // Matches by class, not by position, so it relies on one instance of each tab class; the
        // first match wins.
        for (Fragment f : ((AppCompatActivity) sports).getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no tab " + fragment.getSimpleName());
    }

    /** The tab at this position fetches the categories and opens the filter dialog (its view) with them. */
    private View filter(Activity sports, int position, Class<?> fragment) throws Exception {
        page(sports, position, fragment);
        // The tab asks for the categories when shown, and the filter dialog opens only after this
        // reply is handled.
        request("Special_Rights/Get_Category.php");
        // The latest dialog can be another one or a closed one, so the wait requires a showing
        // dialog that contains the category spinner.
        waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.spnCategory) != null);
        View filter = dialog().getWindow().getDecorView();
        // Two categories from CATEGORIES plus the extra leading entry.
        assertEquals(3, ((Spinner) filter.findViewById(R.id.spnCategory)).getCount());
        return filter;
    }

    private View studentRow(String text) throws InterruptedException {
        return waitRow(dialog().findViewById(R.id.rvSportStudent), text);
    }

    // The teacher picks a student of the class and registers them for school-sport events.
    @Test
    public void teacherRegistersAStudentOfTheClassForSportEvents() throws Exception {
        Activity sports = sportsScreen();
        replies.put("Student/Sports_List.php", "{\"status\":true,\"msg\":\"Sport events\",\"Sport_Events\":["
                + "{\"SP_id\":\"1\",\"Event_Name\":\"100 m Race\",\"Last_Date\":\"15 Jan 2027\",\"selected\":false},"
                + "{\"SP_id\":\"3\",\"Event_Name\":\"Kabaddi\",\"Last_Date\":\"15 Jan 2027\",\"selected\":false}]}");
        replies.put("Student/Sports_Registration.php", "{\"status\":true,\"msg\":\"Registered for the sport events\"}");
        // Branch, class and section ids all 1, from the teacher's class.
        assertEquals("Section_id=1&Class_id=1&Branch_id=1", body(request("Student/Class_Student.php")));
        settled();
        View tab = page(sports, 1, SportEventSelectionListFragment.class);

        // The student card opens a dialog whose list studentRow reads.
        click(tab.findViewById(R.id.cardStudent));
        click(studentRow("Ravi Kumar (S1002)"));
        assertEquals("Ravi Kumar (S1002)", text(tab, R.id.tvStudentName));
        assertEquals("S/O : Mr. Kumar", text(tab, R.id.tvStudentFather));

        // Position 2 of the event type leads to Sports_List; position 1, used in the next test,
        // leads to Tournament_List.
        choose(tab, R.id.spnEventType, 2);
        click(tab.findViewById(R.id.btnGet));
        assertEquals("Student_id=2", body(request("Student/Sports_List.php")));
        RecyclerView events = tab.findViewById(R.id.rvSport);
        waitRow(events, "Kabaddi");
        // With no event ticked, registering shows a message dialog rather than sending anything.
        click(tab.findViewById(R.id.btnSportRegister));
        assertEquals("Please select event to get register.", text(dialog(), R.id.tvMsg));
        click(dialog().findViewById(R.id.tvOK));
        // Kabaddi is ticked first, yet its SP_id 3 ends up as Event_2 and SP_id 1 as Event_1, so
        // slots are not filled in click order; the unused third slot is sent as 0.
        click(row(events, "Kabaddi").findViewById(R.id.cbSport));
        click(row(events, "100 m Race").findViewById(R.id.cbSport));
        assertEquals("Register", text(tab, R.id.btnSportRegister));
        click(tab.findViewById(R.id.btnSportRegister));
        // A confirmation dialog comes first; only its OK sends the registration.
        assertEquals("You will get register with selected sport event.", text(dialog(), R.id.tvMsg));
        click(dialog().findViewById(R.id.tvOK));
        assertEquals("Student_id=2&Event_1=1&Event_2=3&Event_3=0", body(request("Student/Sports_Registration.php")));
        // The reply is handled asynchronously, so the toast is polled for before the assertion.
        waitFor(() -> "Registered for the sport events".equals(toastText()));
        assertEquals("Registered for the sport events", toastText());
    }

    // Registering checks a student first, then an event type, then a tournament to register for.
    @Test
    public void registrationAsksForAStudentAnEventAndATournament() throws Exception {
        Activity sports = sportsScreen();
        replies.put("Student/Tournament_List.php", "{\"status\":true,\"msg\":\"Tournaments\",\"Tournament_Events\":["
                + "{\"SP_id\":\"2\",\"Event_Name\":\"District Football Cup\",\"Last_Date\":\"10 Jan 2027\",\"selected\":false}]}");
        // The class list request is answered before the tab is used, so the picker has rows.
        request("Student/Class_Student.php");
        settled();
        View tab = page(sports, 1, SportEventSelectionListFragment.class);

        // Checks run in order: no student, then no event type (position 0), each with its own
        // toast.
        click(tab.findViewById(R.id.btnGet));
        assertEquals("Please select a student.", toastText());

        click(tab.findViewById(R.id.cardStudent));
        click(studentRow("Asha Verma (S1001)"));
        click(tab.findViewById(R.id.btnGet));
        assertEquals("Please select an event.", toastText());

        choose(tab, R.id.spnEventType, 1);
        click(tab.findViewById(R.id.btnGet));
        // Student_id=1 is the first student's Stu_id.
        assertEquals("Student_id=1", body(request("Student/Tournament_List.php")));
        waitRow(tab.findViewById(R.id.rvTournamentT), "District Football Cup");
        // Tournaments report a missing choice with a toast, not with the dialog school sports use.
        click(tab.findViewById(R.id.btnTournamentRegister));
        assertEquals("Select a Tournament first...", toastText());
    }

    // The selected-event tab lists which students of the teacher's class chose which sports.
    @Test
    public void teacherSeesWhichStudentsOfTheClassChoseSports() throws Exception {
        Activity sports = sportsScreen();
        // This body is JSON, not form encoded: branch, class and section are arrays of string ids.
        JSONObject sent = new JSONObject(body(request("Special_Rights/SP_Sports_View.php")));
        assertEquals("[\"1\"]", sent.getJSONArray("Branch_id").toString());
        assertEquals("[\"1\"]", sent.getJSONArray("Class_id").toString());
        assertEquals("[\"1\"]", sent.getJSONArray("Section_id").toString());
        View tab = page(sports, 2, SportEventSelectedListFragment.class);

        // Rows here carry no space before the bracket, unlike the picker's rows.
        View ravi = waitRow(tab.findViewById(R.id.rvEvent), "Ravi Kumar(S1002)");
        // The event lines are read after expanding the row.
        click(ravi.findViewById(R.id.imgExpandMore));
        assertEquals("Event 1 : 100 m Race", text(ravi, R.id.tvSEv1));
        assertEquals("Event 2 : Kabaddi", text(ravi, R.id.tvSEv2));
        assertEquals("Event : District Football Cup", text(ravi, R.id.tvTEv1));
    }

    // The teacher filters the events, picks one, finds a student, enters the result and submits it.
    @Test
    public void teacherRecordsAResultForAnEvent() throws Exception {
        Activity sports = sportsScreen();
        replies.put("Special_Rights/Get_Event.php", "{\"status\":\"true\",\"msg\":\"Events\",\"Event_list\":[{" + EVENT + "}]}");
        replies.put("uneversal_search.php", FOUND);
        replies.put("Special_Rights/SP_Add_Sport_Result.php", "{\"status\":\"true\",\"msg\":\"Result added for 1 student(s)\"}");
        View filter = filter(sports, 3, AddSportResultFragment.class);
        // Category 1 is "Class Wise" and gender 1 is "M", both sent URL encoded with the space as
        // %20; type=Getdata here, Result on the result-view tab.
        choose(filter, R.id.spnCategory, 1);
        choose(filter, R.id.spnGender, 1);
        click(filter.findViewById(R.id.btnGetEvents));
        assertEquals("branch_id=1&category=Class%20Wise&gender=M&type=Getdata", body(request("Special_Rights/Get_Event.php")));
        // The events land in the fragment's own list, not in the dialog, so the tab is looked up
        // again.
        View tab = tab(sports, AddSportResultFragment.class);
        assertEquals("GV", text(tab, R.id.chipsBranch));
        View event = waitRow(tab.findViewById(R.id.rvEventList), "100 m Race");
        assertEquals("Last Date - 15 Jan 2027", text(event, R.id.tvLastDate));

        click(event);
        // Clicking an event opens the search activity, whose header repeats the event's branch,
        // category, name and sport type.
        Activity search = next(sports);
        assertEquals("(Branch Name- GV) (Category- Class Wise)", text(search, R.id.tvBranchCategoryTMGenderZ));
        assertEquals("(Event Name- 100 m Race) (Track)", text(search, R.id.tvEventNameSportTypeZ));
        ((EditText) search.findViewById(R.id.etSearch)).setText("Ravi");
        click(search.findViewById(R.id.imgSearch));
        // The search carries the event's branch id along with the typed text.
        assertEquals("Branch_id=1&global_id=Ravi", body(request("uneversal_search.php")));
        click(waitRow(search.findViewById(R.id.rvGlobal), "Ravi Kumar (S1002)").findViewById(R.id.btnAdd));
        assertEquals("1 Student Selected", text(search, R.id.btnView));
        // a second search shows him as added already, not as one to add again
        RecyclerView.Adapter<?> first = ((RecyclerView) search.findViewById(R.id.rvGlobal)).getAdapter();
        ((EditText) search.findViewById(R.id.etSearch)).setText("Ravi");
        click(search.findViewById(R.id.imgSearch));
        request("uneversal_search.php");
        waitFor(() -> ((RecyclerView) search.findViewById(R.id.rvGlobal)).getAdapter() != first);
        View again = waitRow(search.findViewById(R.id.rvGlobal), "Ravi Kumar (S1002)");
        assertEquals(View.VISIBLE, again.findViewById(R.id.btnAdded).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.btnAdd).getVisibility());

        click(search.findViewById(R.id.btnView));
        Activity entry = next(search);
        // next(search) is the result-entry activity opened by the selected-count button.
        click(waitRow(entry.findViewById(R.id.rvSelectedStudent), "Ravi Kumar (S1002)").findViewById(R.id.btnAddResult));
        EditText value = dialog().findViewById(R.id.edtMeasurmentResult);
        // The hint is read for this event, whose time_measure is "Time".
        assertEquals("Enter Seconds", value.getHint().toString());
        value.setText("14.2");
        click(dialog().findViewById(R.id.btnSubmitResult));
        // After the dialog is submitted, the row shows the entered value.
        assertNotNull(row(entry.findViewById(R.id.rvSelectedStudent), "14.2"));

        click(entry.findViewById(R.id.btnAddSubmit));
        // Results are sent as JSON: the event id plus one Event_Result object per student with a
        // value.
        JSONObject sent = new JSONObject(body(request("Special_Rights/SP_Add_Sport_Result.php")));
        assertEquals("1", sent.getString("event_id"));
        JSONArray results = sent.getJSONArray("Event_Result");
        assertEquals(1, results.length());
        assertEquals("2", results.getJSONObject(0).getString("Student_id"));
        assertEquals("14.2", results.getJSONObject(0).getString("Event_value"));
        // On success the entry activity finishes and the reply's message is toasted.
        waitFor(entry::isFinishing);
        assertEquals("Result added for 1 student(s)", toastText());
    }

    // Adding a result checks the filter's fields, an empty search, an empty result and an empty list to submit.
    @Test
    public void resultEntryChecksItsInputs() throws Exception {
        Activity sports = sportsScreen();
        replies.put("Special_Rights/Get_Event.php", "{\"status\":\"true\",\"msg\":\"Events\",\"Event_list\":[{" + EVENT + "}]}");
        replies.put("uneversal_search.php", FOUND);
        View form = filter(sports, 3, AddSportResultFragment.class);
        choose(form, R.id.spnBranch, 0);
        click(form.findViewById(R.id.btnGetEvents));
        // With everything unset, one general message appears; the branch is named only after
        // category and gender are set.
        assertEquals("All Fields are Empty", toastText());
        choose(form, R.id.spnBranch, 1);
        click(form.findViewById(R.id.btnGetEvents));
        assertEquals("Please Select Appropriate Category", toastText());
        choose(form, R.id.spnCategory, 2);
        click(form.findViewById(R.id.btnGetEvents));
        assertEquals("Please Select Appropriate Gender", toastText());
        choose(form, R.id.spnBranch, 0);
        click(form.findViewById(R.id.btnGetEvents));
        assertEquals("Please Select Appropriate Branch", toastText());
        choose(form, R.id.spnBranch, 1);
        // Gender 2 is "F" and category 2 is "Age Wise", as the body shows.
        choose(form, R.id.spnGender, 2);
        click(form.findViewById(R.id.btnGetEvents));
        assertEquals("branch_id=1&category=Age%20Wise&gender=F&type=Getdata", body(request("Special_Rights/Get_Event.php")));

        click(waitRow(tab(sports, AddSportResultFragment.class).findViewById(R.id.rvEventList), "100 m Race"));
        Activity search = next(sports);
        ((EditText) search.findViewById(R.id.etSearch)).setText("  ");
        click(search.findViewById(R.id.imgSearch));
        assertEquals("Please enter a value to search", toastText());
        ((EditText) search.findViewById(R.id.etSearch)).setText("S1002");
        click(search.findViewById(R.id.imgSearch));
        click(waitRow(search.findViewById(R.id.rvGlobal), "Ravi Kumar (S1002)").findViewById(R.id.btnAdd));
        click(search.findViewById(R.id.btnView));

        Activity entry = next(search);
        View ravi = waitRow(entry.findViewById(R.id.rvSelectedStudent), "Ravi Kumar (S1002)");
        click(ravi.findViewById(R.id.btnAddResult));
        EditText value = dialog().findViewById(R.id.edtMeasurmentResult);
        click(dialog().findViewById(R.id.btnSubmitResult));
        // An empty value sets an error on the field and leaves the dialog open, so cancel is
        // needed to close it.
        assertEquals("Enter Value", value.getError().toString());
        click(dialog().findViewById(R.id.btnCancelDialogue));
        // Deleting the only student leaves nothing to submit, so the activity stays open after the
        // toast.
        click(ravi.findViewById(R.id.imgDelete));
        click(entry.findViewById(R.id.btnAddSubmit));
        assertEquals("Nothing to Update", toastText());
        assertTrue(!entry.isFinishing());
    }

    // Without network the result tabs close their spinner, and their filter waits for the categories.
    @Test
    public void withoutNetworkTheResultTabsCloseTheSpinnerAndKeepTheFilterShut() throws Exception {
        Activity sports = sportsScreen();
        // Earlier requests settle before the network is cut.
        settled();
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) sports.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int position = 3; position <= 4; position++) {
            View tab = page(sports, position, position == 3 ? AddSportResultFragment.class : ViewSportResultFragment.class);
            assertEquals("No internet connection", toastText());
            // On the connection check the tab closes its spinner dialog, and no filter dialog
            // opens.
            assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
            // Without categories the filter stays shut even when clicked.
            click(tab.findViewById(R.id.filterView));
            assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        }
    }

    // The teacher filters the results, opens an event's list and corrects a student's value.
    @Test
    public void teacherViewsAndCorrectsAResult() throws Exception {
        Activity sports = sportsScreen();
        // A Result_list entry is EVENT plus student_details, with the stored value in
        // sport_type_value.
        replies.put("Special_Rights/Get_Event.php", "{\"status\":\"true\",\"msg\":\"Events\",\"Result_list\":[{" + EVENT
                + ",\"student_details\":[{\"sports_result_id\":\"2\",\"student_id\":\"2\",\"event_id\":\"1\",\"sport_type_value\":\"14.2\","
                + RAVI + "}]}]}");
        replies.put("Special_Rights/SP_Update_Event.php", "{\"status\":\"true\",\"msg\":\"Result updated\"}");
        View form = filter(sports, 4, ViewSportResultFragment.class);
        choose(form, R.id.spnCategory, 1);
        choose(form, R.id.spnGender, 1);
        click(form.findViewById(R.id.btnGetEvents));
        assertEquals("branch_id=1&category=Class%20Wise&gender=M&type=Result", body(request("Special_Rights/Get_Event.php")));

        click(waitRow(tab(sports, ViewSportResultFragment.class).findViewById(R.id.rvEventList), "100 m Race"));
        Activity winners = next(sports);
        // The title joins event name and category with " || " and an extra space.
        assertEquals("Event-100 m Race ||  Category-Class Wise", text(winners, R.id.tvTitle));
        // Rows are numbered, "1) " here, before the name and scholar number.
        View ravi = waitRow(winners.findViewById(R.id.rvSelectedStudent), "1) Ravi Kumar (S1002)");
        assertEquals("GV:Class 5-A (14.2)", text(ravi, R.id.tvBranchClassSectionWinner));

        click(ravi.findViewById(R.id.btnUpdateEventValue));
        EditText value = dialog().findViewById(R.id.edtEventValue);
        // The update dialog opens prefilled with the current value.
        assertEquals("14.2", value.getText().toString());
        value.setText("");
        click(dialog().findViewById(R.id.btnUpdate));
        assertEquals("Enter Value", value.getError().toString());
        value.setText("13.9");
        click(dialog().findViewById(R.id.btnUpdate));
        // The update is form encoded with student id, event id and the new value.
        assertEquals("Student_id=2&Event_id=1&Event_value=13.9", body(request("Special_Rights/SP_Update_Event.php")));
        waitFor(() -> "Result updated".equals(toastText()));
        assertEquals("Result updated", toastText());
        // After the reply the row shows the new value.
        assertNotNull(waitRow(winners.findViewById(R.id.rvSelectedStudent), "GV:Class 5-A (13.9)"));
    }
}
