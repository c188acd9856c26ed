package com.DraneRel;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.DraneRel.retrofits.RetrofitService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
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
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs' tests: the app's requests go to a MockWebServer (through the school.baseUrl setting) that
 * answers each endpoint path under /Api/ with the body put in {@link #replies}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected final MockWebServer server = new MockWebServer();
    protected final Map<String, String> replies = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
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

    /** Runs the main looper (delayed posts too) until the condition holds or 10 s have passed. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        do {
            shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        } while (System.nanoTime() < deadline);
    }

    /** The next request the app sent to the given path (others before it are passed over). */
    protected RecordedRequest request(String path) throws InterruptedException {
        for (RecordedRequest r; (r = server.takeRequest(10, TimeUnit.SECONDS)) != null; ) {
            if (r.getPath().replaceFirst("\\?.*", "").equals("/Api/" + path)) return r;
        }
        throw new AssertionError("no request to " + path);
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
