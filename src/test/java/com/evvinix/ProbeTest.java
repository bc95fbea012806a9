package com.evvinix;
import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.*;
@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test public void runs() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("com.evvinix", a.getPackageName());
        assertEquals("赢帆", a.getString(a.getResources().getIdentifier("app_name", "string", "com.evvinix")));
        java.net.InetAddress ia = java.net.InetAddress.getByName("api.example");
        assertEquals("127.0.0.1", ia.getHostAddress());
    }
}
