/*
 * Checks the app's push receiver through the two broadcasts it handles. On registration it must
 * store the id and post it to the server once. On a tapped notification, txnCode and param decide
 * which screen opens. opened() sends the tap broadcast, runs the host briefly and returns the
 * intent the receiver started.
 */
package jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evvinix.AppTestCase;

import org.junit.Test;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;
import stub.AppHost;
import stub.StubServer;
import utils.SharedHelper;

public class MyReceiverTest extends AppTestCase {

    @Test
    public void registrationIdIsStoredAndPostedOnce() {
        // JPushInterface.init returns without broadcasting unless consent was stored first.
        JCollectionAuth.setAuth(context, true);
        JPushInterface.init(context);
        AppHost.run(400);
        String regId = SharedHelper.get("regId", context);
        assertFalse(regId.isEmpty());
        assertEquals("true", SharedHelper.get("isSaveDevCode", context));
        // The server's device record is keyed by the registration id and saved with devType 2.
        assertEquals("2", StubServer.find("devices", "devCode", regId).get("devType").getAsString());

        login("13800000001", "Abc12345!");
        JPushInterface.init(context);
        AppHost.run(400);
        // The second init broadcasts the same kept id; userId staying null shows the receiver did
        // not post it again after login.
        assertTrue(StubServer.find("devices", "devCode", regId).get("userId").isJsonNull());
    }

    @Test
    public void openedNotificationRoutesNewsByUrlOrIdAndCoursesToThePlayer() {
        // The Java literal yields backslash-quotes, so param sits in the extra as an escaped JSON
        // string holding a JSON object.
        Intent news = opened("10001", "{\\\"url\\\":\\\"https://app.example:4443/app/pages/news/a.html\\\",\\\"id\\\":\\\"7\\\"}");
        assertEquals("com.evvinix.X5WebViewActivity", news.getComponent().getClassName());
        assertEquals("https://app.example:4443/app/pages/news/a.html", news.getStringExtra("url"));
        assertEquals("文章详情", news.getStringExtra("title"));
        // An empty or missing url falls back to the news page built from id; a url alone is used
        // as given.
        news = opened("10001", "{\\\"url\\\":\\\"\\\",\\\"id\\\":\\\"7\\\"}");
        assertEquals("https://app.example:4443/app/pages/news/news.html?id=7", news.getStringExtra("url"));
        news = opened("10001", "{\\\"url\\\":\\\"https://app.example:4443/app/pages/news/b.html\\\"}");
        assertEquals("https://app.example:4443/app/pages/news/b.html", news.getStringExtra("url"));
        news = opened("10001", "{\\\"id\\\":\\\"8\\\"}");
        assertEquals("https://app.example:4443/app/pages/news/news.html?id=8", news.getStringExtra("url"));

        // txnCode 10002 routes to the course player with the id and an isPush flag.
        Intent course = opened("10002", "{\\\"id\\\":\\\"3\\\"}");
        assertEquals("com.evvinix.course.CoursePlayerActivity", course.getComponent().getClassName());
        assertEquals("3", course.getStringExtra("courseId"));
        assertEquals("true", course.getStringExtra("isPush"));
    }

    /** The broadcast JPush sends when a notification is tapped; answers the screen the app opened. */
    private Intent opened(String txnCode, String param) {
        // Package and category are both this app's package, as in the registration broadcast, so
        // only this app's receiver gets it.
        Intent tapped = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(context.getPackageName())
                .addCategory(context.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"txnCode\":\"" + txnCode + "\",\"param\":\"" + param + "\"}");
        context.sendBroadcast(tapped);
        AppHost.run(200);
        return AppHost.nextStarted();
    }
}
