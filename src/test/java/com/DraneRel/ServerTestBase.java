package com.DraneRel;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.DraneRel.retrofits.RetrofitService;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs' tests: the app's requests go to a MockWebServer (through the school.baseUrl setting) that
 * answers each endpoint path under /Api/ with the body put in {@link #replies}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected final MockWebServer server = new MockWebServer();
    protected final Map<String, String> replies = new ConcurrentHashMap<>();
    /** Replies wait until this is counted down (a test that leaves a screen first sets one). */
    protected volatile CountDownLatch held = new CountDownLatch(0);

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                held.await();
                String path = request.getPath().replaceFirst("^/Api/", "").replaceFirst("\\?.*", "");
                String body = replies.get(path);
                return body == null ? new MockResponse().setResponseCode(404).setBody("{\"msg\":\"no " + path + "\"}")
                        : new MockResponse().setBody(body);
            }
        });
        server.start();
        System.setProperty("school.baseUrl", server.url("/Api/").toString());
        RetrofitService.Companion.setClient(null);
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty("school.baseUrl");
        server.shutdown();
    }

    /** Runs the main looper (delayed posts too) until the condition holds or 30 s have passed. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        do {
            shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        } while (System.nanoTime() < deadline);
    }

    /** Runs what is queued on the main looper now. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the query into the screen's action-bar search, as a user does. */
    protected static void search(Activity activity, String query) throws ReflectiveOperationException {
        java.lang.reflect.Field field = activity.getClass().getDeclaredField("searchView");
        field.setAccessible(true);
        ((android.support.v7.widget.SearchView) field.get(activity)).setQuery(query, false);
    }

    protected static String body(RecordedRequest request) {
        return request.getBody().readUtf8();
    }

    protected static View view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static Fragment fragmentIn(Activity activity, int container) {
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(container);
    }

    /** Lets replies already on their way arrive and their callbacks run. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            Thread.sleep(25);
        }
    }

    /** Waits until no progress dialog shows, so the answers asked for so far have been taken in. */
    protected static void settled() throws InterruptedException {
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof dmax.dialog.SpotsDialog && d.isShowing()));
    }

    /** The next request the app sent to the given path (others before it are passed over). */
    protected RecordedRequest request(String path) throws InterruptedException {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        while (System.nanoTime() < deadline) {
            RecordedRequest r = server.takeRequest(20, TimeUnit.MILLISECONDS);
            if (r == null) shadowOf(Looper.getMainLooper()).idle();  // lets queued work send its request
            else if (r.getPath().replaceFirst("\\?.*", "").equals("/Api/" + path)) return r;
        }
        throw new AssertionError("no request to " + path);
    }

    protected final List<String[]> seen = new ArrayList<>();

    /** The URL-decoded body of the first request to that path not asked for yet (in any order). */
    protected String sent(String path) throws Exception {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (System.nanoTime() < deadline) {
            for (String[] r : seen) {
                if (r[0].equals(path)) {
                    seen.remove(r);
                    return r[1];
                }
            }
            RecordedRequest r = server.takeRequest(20, TimeUnit.MILLISECONDS);
            if (r == null) shadowOf(Looper.getMainLooper()).idle();
            else seen.add(new String[]{r.getPath().replaceFirst("^/Api/", "").replaceFirst("\\?.*", ""),
                    r.getHeader("Content-Type") != null && r.getHeader("Content-Type").contains("urlencoded")
                            ? URLDecoder.decode(r.getBody().readUtf8(), "UTF-8") : r.getBody().readUtf8()});
        }
        throw new AssertionError("no request to " + path);
    }

    /** Taps that dashboard tile and starts the screen it opened. */
    protected Activity open(Activity from, String tile) throws Exception {
        clickTile(from, tile);
        return next(from);
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the activity that the given one started last. */
    protected static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** The login reply of stubs/school_data.json's user with this login id and password (as Login.php answers it). */
    protected static String loginReply(String loginId, String password) throws Exception {
        org.json.JSONObject data = new org.json.JSONObject(new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("stubs/school_data.json")), java.nio.charset.StandardCharsets.UTF_8));
        org.json.JSONArray users = data.getJSONArray("users"), records = new org.json.JSONArray();
        org.json.JSONObject first = null;
        for (int i = 0; i < users.length(); i++) {
            org.json.JSONObject u = users.getJSONObject(i);
            if (u.getString("login_id").equals(loginId) && u.getString("Password").equals(password)) {
                if (first == null) first = u;
                records.put(u.getJSONObject("record"));
            }
        }
        if (first == null) return "{\"status\":false,\"msg\":\"Invalid login id or password\"}";
        return new org.json.JSONObject().put("status", true).put("msg", "Login successful")
                .put("user_type", first.getString("user_type")).put("user", records)
                .put("Branch", data.getJSONArray("branches")).put("Rights_Status", first.optString("Rights_Status", "0"))
                .put("Rights_Type", first.optString("Rights_Type", "")).toString().replace("{root}", "http://127.0.0.1:9/");
    }

    /**
     * Logs in on LoginActivity as that user of school_data.json (the app stores the login as it
     * does) and returns the MainActivity it opens, its dashboard requests answered as the stand-in
     * server answers them.
     */
    protected Activity logIn(String loginId, String password) throws Exception {
        org.json.JSONObject data = new org.json.JSONObject(new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("stubs/school_data.json")), java.nio.charset.StandardCharsets.UTF_8));
        replies.put("Login.php", loginReply(loginId, password));
        replies.put("get_session.php", "{\"status\":\"true\",\"msg\":\"Session\",\"Session\":" + data.getJSONObject("session") + "}");
        org.json.JSONObject boards = data.getJSONObject("dashboards");
        replies.put("Teacher/Get_Teacher_Dashboard.php", "{\"status\":true,\"dashboard_data\":" + boards.getJSONArray("Teacher") + "}");
        org.json.JSONObject reply = new org.json.JSONObject(replies.get("Login.php"));
        String rights = reply.optString("Rights_Type", "");
        if (!rights.isEmpty()) {
            replies.put("Special_Rights/SP_Dashboard.php", "{\"status\":true,\"Rights_Type\":\"" + rights
                    + "\",\"dashboard_data\":" + boards.getJSONArray(rights) + "}");
        }
        Activity login = start(com.DraneRel.ui.activities.LoginActivity.class, null);
        ((android.widget.EditText) login.findViewById(R.id.etUser)).setText(loginId);
        ((android.widget.EditText) login.findViewById(R.id.etPass)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity main = next(login);
        waitFor(() -> findText(main.getWindow().getDecorView(), "My Profile") != null
                || findText(main.getWindow().getDecorView(), "My Attendance") != null
                || findText(main.getWindow().getDecorView(), "Notice Board") != null);
        return main;
    }

    /** The first visible TextView under root whose text is exactly the given one, or null. */
    protected static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the dashboard tile with this label (scrolling the grid to it) and waits a moment. */
    protected static void clickTile(Activity main, String label) throws InterruptedException {
        android.support.v7.widget.RecyclerView grid = main.findViewById(R.id.teacher_recycler_view);
        if (grid == null) grid = main.findViewById(R.id.student_recycler_view);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            grid.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            android.support.v7.widget.RecyclerView.ViewHolder row = grid.findViewHolderForAdapterPosition(i);
            TextView text = row == null ? null : findText(row.itemView, label);
            if (text == null) continue;
            for (View v = text; ; v = (View) v.getParent()) {
                if (v.hasOnClickListeners()) { v.performClick(); break; }
                if (v == row.itemView) throw new AssertionError("tile " + label + " has no listener");
            }
            shadowOf(Looper.getMainLooper()).idle();
            return;
        }
        throw new AssertionError("no tile " + label);
    }

    /** The text of the last custom toast (layout_toast_success / layout_toast_error) or plain toast. */
    protected static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        View view = toast.getView();
        return view != null && view.findViewById(R.id.tvToastSuccess) != null
                ? ((TextView) view.findViewById(R.id.tvToastSuccess)).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }
}
