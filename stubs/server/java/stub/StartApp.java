package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evvinix.R;
import com.evvinix.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The start command (see the README): runs the app from its launcher, WelcomeActivity, under
 * Robolectric with the server stand-in up. Lets the splash pass, walks the guide, accepts the
 * agreement and shows MainActivity with the home tab loaded from the stand-in, printing which screen
 * shows and saving a PNG of each under target/screens/. The host's part only: no assertions.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        show(welcome, "1-welcome");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Activity start = AppHost.launch(AppHost.nextStarted());
        show(start, "2-guide");
        View enter = AppHost.walkGuide(start);
        show(start, "3-guide-last-page");
        enter.performClick();
        Dialog agreement = ShadowDialog.getLatestDialog();
        System.out.println("screen: agreement dialog -> " + AppHost.screenshot(agreement.getWindow().getDecorView(), "4-agreement"));
        agreement.findViewById(R.id.enter).performClick();

        Activity main = AppHost.launch(AppHost.nextStarted());
        AppHost.run(4000);
        show(main, "5-main-home");
        Intent next;
        while ((next = AppHost.nextStarted()) != null) {
            show(AppHost.launch(next), "6-" + next.getComponent().getShortClassName().replace(".", ""));
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("screen: " + activity.getClass().getSimpleName() + " -> " + AppHost.screenshot(activity.getWindow().getDecorView(), name));
    }
}
