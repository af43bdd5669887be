package belsara.bkm.apppermissionmanager;

import static belsara.bkm.apppermissionmanager.Phone.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: Robolectric is the phone. It puts four sample apps on it, starts the
 * launcher, opens the scan from its control as a user would, waits for the scan and prints the
 * list.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws InterruptedException {
        platform();
        app("com.example.maps", "Maps", new String[]{FINE, COARSE, CAMERA}, true, true, false);
        app("com.example.zoom", "Zoom", new String[]{CAMERA, MIC, FINE}, true, true, true);
        app("com.example.chat", "Chat", new String[]{CAMERA, MIC, CONTACTS, SMS}, true, true, true, true);
        app("com.example.notes", "Notes", new String[]{CAMERA}, false);

        BELSARA_StartActivity start = Robolectric.buildActivity(BELSARA_StartActivity.class).setup().get();
        start.findViewById(R.id.scan).performClick();
        BELSARA_MainActivity main = Robolectric.buildActivity(BELSARA_MainActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        // The scan runs on AsyncTask's threads; the main looper hands their results on.
        while (main.dialog.isShowing()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        String[] shown = list(main).split(", ");
        System.out.println("High / medium / no risk: " + shown[shown.length - 1].replace("/", " / "));
        for (int i = 0; i < shown.length - 1; i++) {
            System.out.println("  " + shown[i]);
        }
    }
}
