package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.evvinix.R;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import utils.http.OkHttpClientManager;

/**
 * The host's part of running the app under Robolectric: lets the main looper run while the server
 * stand-in answers, starts the activity the app asked for, and saves a picture of a screen.
 */
public class AppHost {

    /** Runs the main looper for about the given time of real time (server answers arrive meanwhile). */
    public static void run(long millis) {
        for (long i = 0; i < millis / 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds; answers whether it held. */
    public static boolean runUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            sleep(20);
        }
        return false;
    }

    /**
     * Whether every call the app made has had its answer handled: none under way in its network
     * client, nothing due on the main looper. Wait with {@code runUntil(AppHost::answered)}.
     */
    public static boolean answered() {
        try {
            Field instance = OkHttpClientManager.class.getDeclaredField("mInstance");
            Field client = OkHttpClientManager.class.getDeclaredField("mOkHttpClient");
            instance.setAccessible(true);
            client.setAccessible(true);
            Object manager = instance.get(null);
            // a call posts its answer to the main looper before it leaves the dispatcher
            Dispatcher calls = manager == null ? null : ((OkHttpClient) client.get(manager)).getDispatcher();
            boolean none = calls == null || calls.getRunningCallCount() + calls.getQueuedCallCount() == 0;
            return none && shadowOf(Looper.getMainLooper()).isIdle();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Creates, starts and resumes the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Moves the guide (StartActivity) to its last page; answers the button shown there that leaves it. */
    public static View walkGuide(Activity start) {
        ViewPager pager = start.findViewById(R.id.pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View enter = pager.getChildAt(i).findViewById(R.id.to_index);
            if (enter.getVisibility() == View.VISIBLE) return enter;
        }
        return null;
    }

    /** Saves a PNG of what a window shows (its decor view) under target/screens/. */
    public static File screenshot(View root, String name) throws Exception {
        if (root.getWidth() == 0) {
            // a dialog's window is not laid out under Robolectric: lay it out at a phone's size
            root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 320, 470);
        }
        int width = root.getWidth();
        int height = root.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
