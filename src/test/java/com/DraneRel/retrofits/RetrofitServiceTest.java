/*
 * Runs one login request through RetrofitService against a local MockWebServer and checks which
 * WebResponse callback fires and with what text. Each test points the school.baseUrl property at
 * the server and clears the shared client. send then issues doLogin, checks the recorded request,
 * releases the reply and polls until the listener fills outcome.
 */
package com.DraneRel.retrofits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The request path every job rests on: RetrofitService's client, its callbacks and WebServiceResponse. */
@RunWith(RobolectricTestRunner.class)
public class RetrofitServiceTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * One slot that the anonymous listener writes and the test reads; null means no callback has
     * arrived yet, which is what send waits on.
     */
    private final String[] outcome = new String[1];

    private final WebResponse listener = new WebResponse() {
        @Override
        public void onResponseSuccess(Response<?> result) {
            try {
                // A body of {"status":true} gives "ok {"status":true}"; an IOException from
                // reading it becomes an AssertionError that fails the test.
                outcome[0] = "ok " + ((ResponseBody) result.body()).string();
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public void onResponseFailed(String error) {
            outcome[0] = "failed " + error;
        }
    };

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setProperty("school.baseUrl", server.url("/Api/").toString());
        RetrofitService.Companion.setClient(null);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("school.baseUrl");
        server.shutdown();
    }

    private String send(MockResponse reply) throws Exception {
        RetrofitService.Companion.getResponseBoady(null,
                RetrofitService.Companion.getRetrofit().doLogin("S100", "pw", ""), listener);
        // MockWebServer records the request before it waits for a queued reply, so the request can
        // be checked here and the reply enqueued afterwards to release the pending call.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/Api/Login.php", request.getPath());
        assertTrue(request.getBody().readUtf8().contains("login_id=S100"));
        server.enqueue(reply);
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        // Work posted to the main looper runs only when the test idles it, so the loop idles and
        // sleeps in turn for up to ten seconds, returning null if no callback came.
        while (outcome[0] == null && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return outcome[0];
    }

    @Test
    public void successGoesToOnResponseSuccessOnTheBaseUrlSetting() throws Exception {
        assertEquals("ok {\"status\":true}", send(new MockResponse().setBody("{\"status\":true}")));
    }

    @Test
    public void errorReplyShowsTheServersMsgOrTheStatusLine() throws Exception {
        assertEquals("failed Wrong password",
                send(new MockResponse().setResponseCode(401).setBody("{\"status\":\"false\",\"msg\":\"Wrong password\"}")));
        // Cleared so the second send waits for its own callback. A 500 with no body has only
        // MockResponse's default status line, "500 Server Error".
        outcome[0] = null;
        assertEquals("failed 500 Server Error", send(new MockResponse().setResponseCode(500)));
    }
}
