/*
 * Checks the HTTP helper's async calls against StubServer routes: typed JSON parsing, a session
 * cookie kept after login, and a failing route reaching onError. Got records what a callback
 * receives and whether it ran on the main looper. await runs the host until either a response or
 * an error arrives.
 */
package utils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.evvinix.AppTestCase;
import com.squareup.okhttp.Request;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bean.SysAddr;
import bean.article.Article;
import bean.result.ResponseMessage;
import stub.AppHost;

public class OkHttpClientManagerTest extends AppTestCase {

    /** What a callback got, and whether it ran on the main thread. */
    public static class Got<T> extends OkHttpClientManager.ResultCallback<T> {
        T response;
        Exception error;
        boolean onMain;

        @Override
        public void onError(Request request, Exception e) {
            error = e;
            // Checked per call, so a test can assert delivery on the UI thread rather than a
            // network thread.
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onResponse(T response) {
            this.response = response;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        public Got<T> await() {
            // Returns once the wait ends, whether or not a result came; if neither arrives both
            // fields stay null and the caller's dereference fails.
            AppHost.runUntil(() -> response != null || error != null);
            return this;
        }
    }

    @Test
    public void parsesTypedMessageAndBareListOnMainThread() {
        // The empty braces make an anonymous subclass, so the full generic argument stays readable
        // at run time through its superclass type.
        Got<ResponseMessage<List<Article>>> news = new Got<ResponseMessage<List<Article>>>() {};
        OkHttpClientManager.postAsyn("https://portal.example:4443/app/news/latestNewsList.do", news, new HashMap<>());
        Got<List<SysAddr>> provinces = new Got<List<SysAddr>>() {};
        OkHttpClientManager.getAsyn("https://www.school-app.example:4443/app/sys/getProvince.do", provinces);

        assertTrue(news.await().response.getStatus());
        assertEquals(2, news.response.getObject().size());
        assertNotNull(news.response.getObject().get(0).getTitle());
        assertTrue(news.onMain);
        // The province list is a bare JSON array, parsed without a ResponseMessage wrapper.
        assertEquals(Long.valueOf(310000), provinces.await().response.get(0).getId());
        assertEquals("上海市", provinces.response.get(0).getName());
    }

    @Test
    public void loginSessionCookieIsSentOnLaterCalls() {
        Got<ResponseMessage> before = new Got<ResponseMessage>() {};
        OkHttpClientManager.getAsyn("https://portal.example:4443/app/login/checkLogin.do", before);
        // Before login the check reports no session.
        assertFalse(before.await().response.getStatus());

        login("13800000001", "Abc12345!");
        Got<ResponseMessage> after = new Got<ResponseMessage>() {};
        OkHttpClientManager.getAsyn("https://www.portal.example:4443/app/login/checkLogin.do", after);
        assertTrue(after.await().response.getStatus());
    }

    @Test
    public void failedCallReachesOnError() {
        Map<String, String> params = new HashMap<>();
        params.put("id", "1");
        Got<ResponseMessage> missing = new Got<ResponseMessage>() {};
        // No route exists for this path, so the call fails and onError must run on the main
        // thread.
        OkHttpClientManager.postAsyn("https://api.example:4443/app/no/suchRoute.do", missing, params);
        assertNotNull(missing.await().error);
        assertTrue(missing.onMain);
    }
}
