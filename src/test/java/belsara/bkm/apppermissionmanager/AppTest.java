/*
 * Drives the app's screens end to end on a Robolectric device seeded by Phone. Each test starts
 * from the same eight installed packages and opens the scan list. It reaches a detail screen by
 * clicking a row, reading the started Intent and building that activity from it. The list
 * controller is kept in a field so that open and back can pause and resume it the way leaving and
 * returning would. Rows are compared as the single string Phone.list builds.
 */
package belsara.bkm.apppermissionmanager;

import static belsara.bkm.apppermissionmanager.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import belsara.bkm.apppermissionmanager.Constants.BELSARA_ConstantsValue;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The expected list for the seeded apps. Counting granted permission groups once each, Cam and
     * Maps have one, Notes and Plain none, Zoom two, Video three and chat four. Maps counts
     * location only, since its granted body sensors permission is left out. That gives one red,
     * two yellow and four green, hence 1/2/4. chat sorts last because String.compareTo puts lower
     * case after upper case.
     */
    static final String ALL = "Cam green, Maps green, Notes green, Plain green, Video yellow, Zoom yellow, chat red, 1/2/4";
    /**
     * The controller of the most recent scan; open and back pause and resume it around each detail
     * screen.
     */
    ActivityController<BELSARA_MainActivity> list;

    @Before
    public void phone() {
        // Static fields outlive a single test in the same process, so both are reset before each
        // one; isfromplay false means no ads are requested.
        BELSARA_StartActivity.isfromplay = false;
        BELSARA_ConstantsValue.change_act = 0;
        // Runs each AsyncTask's background work synchronously on the calling thread, so a scan is
        // complete once the main looper is idled; the scan test swaps this for a queue.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        platform();
        // Sorted list positions: Cam 0, Maps 1, Notes 2, Plain 3, Video 4, Zoom 5, chat 6; the
        // tests open rows by these numbers.
        app("com.example.cam", "Cam", new String[]{CAMERA}, true);
        app("com.example.maps", "Maps", new String[]{FINE, COARSE, CAMERA, SENSORS}, true, true, false, true);
        app("com.example.notes", "Notes", new String[]{INTERNET, "com.example.UNKNOWN"}, true, true);
        app("com.example.plain", "Plain", new String[0]);
        app("com.example.video", "Video", new String[]{CAMERA, MIC, FINE}, true, true, true);
        app("com.example.zoom", "Zoom", new String[]{CAMERA, MIC}, true, true);
        app("com.example.chat", "chat", new String[]{CAMERA, MIC, CONTACTS, SMS}, true, true, true, true);
        // Has a granted camera permission but no launcher activity, so ALL shows that the scan
        // leaves it out.
        install("com.example.service", "Service", new String[]{CAMERA}, true);
    }

    static void idle() {
        // Delivers the scan's posted results and any other queued main-thread work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    BELSARA_MainActivity scan() {
        list = Robolectric.buildActivity(BELSARA_MainActivity.class).setup();
        // Setup only starts the scan; idling lets its results reach the list and the progress
        // dialog close.
        idle();
        return list.get();
    }

    ActivityController<BELSARA_PermissionActivity> open(int position) {
        row(list.get().rc_apps, position).performClick();
        // Pauses the list as the detail screen would cover it, so a later resume runs the list's
        // return path.
        list.pause();
        // The click only records the Intent; building the detail from it passes along whatever the
        // row put in it.
        Intent started = shadowOf(list.get()).getNextStartedActivity();
        ActivityController<BELSARA_PermissionActivity> detail = Robolectric.buildActivity(BELSARA_PermissionActivity.class, started).setup();
        idle();
        return detail;
    }

    void back(ActivityController<BELSARA_PermissionActivity> detail) {
        // With no ad loaded this finishes the detail at once; resuming the list then lets it take
        // in changes made while the detail was open.
        detail.get().iv_back.performClick();
        list.resume();
    }

    /**
     * Joins the detail's rows as "label state", for example "Location Allowed, Camera Not
     * Allowed"; this is empty when nothing is listed.
     */
    static String rows(BELSARA_PermissionActivity detail) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < detail.rc_permission.getAdapter().getItemCount(); i++) {
            View row = row(detail.rc_permission, i);
            text.append(i > 0 ? ", " : "").append(((TextView) row.findViewById(R.id.permission)).getText())
                    .append(" ").append(((TextView) row.findViewById(R.id.allowed_not)).getText());
        }
        return text.toString();
    }

    static int card() {
        // lay_card is static, so this reads the card of the detail opened last, as the drawable
        // resource it was created from.
        return shadowOf(BELSARA_PermissionActivity.lay_card.getBackground()).getCreatedFromResId();
    }

    @Test
    public void startScreenKnowsThePlayStoreAndLeadsToScanAndPolicy() {
        BELSARA_StartActivity start = Robolectric.buildActivity(BELSARA_StartActivity.class).setup().get();
        assertFalse(BELSARA_StartActivity.isfromplay);
        start.findViewById(R.id.scan).performClick();
        assertEquals(BELSARA_MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        start.findViewById(R.id.privacy_policy).performClick();
        assertEquals(BELSARA_InfoActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        // isfromplay is set only in onCreate, so a fresh start activity is needed to see the
        // installer change.
        start.getPackageManager().setInstallerPackageName(start.getPackageName(), "com.android.vending");
        Robolectric.buildActivity(BELSARA_StartActivity.class).setup();
        assertTrue(BELSARA_StartActivity.isfromplay);
    }

    /** Only launchable apps, this one left out, in compareTo order; only granted groups count, each once. */
    @Test
    public void scanRatesEachLaunchableAppByGrantedGroups() {
        List<Runnable> background = new ArrayList<>();
        // Queues the background work instead of running it, to check that the dialog stays up
        // until every queued task has run and its result has been delivered.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        BELSARA_MainActivity main = Robolectric.buildActivity(BELSARA_MainActivity.class).setup().get();
        while (!background.isEmpty()) {
            assertTrue(main.dialog.isShowing());
            background.remove(0).run();
            idle();
        }
        assertFalse(main.dialog.isShowing());
        assertEquals(ALL, list(main));
    }

    @Test
    public void detailMarksEachRequestedGroupByGrantLeavingOutExcludedLabels() {
        scan();
        BELSARA_PermissionActivity detail = open(1).get();
        assertEquals("Maps", detail.name.getText().toString());
        // Both location permissions merge into one row, and the refused camera shows Not Allowed.
        // Body sensors is left out although it is granted.
        assertEquals("Location Allowed, Camera Not Allowed", rows(detail));
        assertEquals(View.GONE, detail.nothing.getVisibility());
    }

    @Test
    public void detailCardFollowsTheRiskBands() {
        scan();
        // Maps, Zoom, Video and chat, with one, two, three and four granted groups.
        int[] positions = {1, 5, 4, 6};
        int[] cards = {R.drawable.green_card, R.drawable.yellow_card, R.drawable.yellow_card, R.drawable.red_card};
        for (int i = 0; i < positions.length; i++) {
            ActivityController<BELSARA_PermissionActivity> detail = open(positions[i]);
            assertEquals(cards[i], card());
            back(detail);
        }
    }

    @Test
    public void unknownAndGrouplessPermissionsListNothing() {
        scan();
        // Notes requests only INTERNET, which has no group, and a permission the platform does not
        // know.
        BELSARA_PermissionActivity detail = open(2).get();
        assertEquals("", rows(detail));
        assertEquals(View.VISIBLE, detail.nothing.getVisibility());
        assertEquals(R.drawable.green_card, card());
    }

    @Test
    public void tappingAPermissionOpensTheAppsSystemSettings() {
        scan();
        BELSARA_PermissionActivity detail = open(1).get();
        row(detail.rc_permission, 0).findViewById(R.id.lay_item).performClick();
        Intent settings = shadowOf(detail).getNextStartedActivity();
        // Settings open for the app's package as a package: URI, not for the single permission.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.example.maps", settings.getDataString());
    }

    @Test
    public void uninstallClosesTheDetailAndTheListDropsTheAppOnce() {
        BELSARA_MainActivity main = scan();
        // Position 4 is Video, one of the two yellow apps, so removing it takes the medium counter
        // from 2 to 1.
        ActivityController<BELSARA_PermissionActivity> detail = open(4);
        detail.get().force_stop.performClick();
        Intent delete = shadowOf(detail.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.video", delete.getDataString());

        // The package is removed while the detail is paused, as behind the system's uninstall
        // dialog; on resume the detail finds it gone and finishes.
        detail.pause();
        pm().deletePackage("com.example.video");
        detail.resume();
        assertTrue(detail.get().isFinishing());
        list.resume();
        String dropped = "Cam green, Maps green, Notes green, Plain green, Zoom yellow, chat red, 1/1/4";
        assertEquals(dropped, list(main));
        // A second pause and resume must neither drop another row nor change the counters.
        list.pause().resume();
        assertEquals(dropped, list(main));
    }

    @Test
    public void openAppStartsItsLaunchIntent() {
        scan();
        BELSARA_PermissionActivity detail = open(5).get();
        detail.open_app.performClick();
        assertEquals("com.example.zoom", shadowOf(detail).getNextStartedActivity().getComponent().getPackageName());

        // The launcher was disabled after the scan: nothing to open, and the screen stays.
        detail.getPackageManager().setComponentEnabledSetting(new ComponentName("com.example.zoom", "com.example.zoom.Main"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        detail.open_app.performClick();
        // getNextStartedActivity returns null when nothing was started.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void backTakesTheAppsNewCountIntoTheList() {
        BELSARA_MainActivity main = scan();
        // Zoom is replaced after the scan with all four groups granted; opening its detail and
        // going back must bring the new count into the list.
        app("com.example.zoom", "Zoom", new String[]{CAMERA, MIC, CONTACTS, SMS}, true, true, true, true);
        back(open(5));
        // Zoom moves from yellow to red, so high goes from 1 to 2 and medium from 2 to 1.
        assertEquals("Cam green, Maps green, Notes green, Plain green, Video yellow, Zoom red, chat red, 2/1/4", list(main));
    }

    /** An app with one permission or none takes its own count, not the previously opened app's. */
    @Test
    public void oneOrNoPermissionAppsKeepTheirOwnCount() {
        BELSARA_MainActivity main = scan();
        // Opening chat first leaves a four-group count behind; Cam and Plain must still end green
        // with ALL's counters.
        back(open(6));
        ActivityController<BELSARA_PermissionActivity> detail = open(0);
        assertEquals("Camera Allowed", rows(detail.get()));
        back(detail);
        back(open(6));
        detail = open(3);
        assertEquals(View.VISIBLE, detail.get().nothing.getVisibility());
        back(detail);
        assertEquals(ALL, list(main));
    }

    @Test
    public void adsOnlyForPlayStoreInstallsAndBackLeavesAtOnceWithoutOne() {
        BELSARA_MainActivity main = scan();
        ActivityController<BELSARA_PermissionActivity> detail = open(0);
        // Without a Play Store install neither the list's banner nor the detail's interstitial
        // starts loading.
        assertFalse(main.adView.isLoading() || detail.get().interstitialAd.isLoading());
        back(detail);
        // With no interstitial to show, back finishes the detail straight away.
        assertTrue(detail.get().isFinishing());

        // Setting the installer and starting the launcher again sets isfromplay, which the later
        // screens read.
        main.getPackageManager().setInstallerPackageName(main.getPackageName(), "com.android.vending");
        Robolectric.buildActivity(BELSARA_StartActivity.class).setup();
        assertTrue(scan().adView.isLoading());
        assertTrue(open(0).get().interstitialAd.isLoading());
    }

    @Test
    public void privacyPolicyShowsTheBundledPageWithProgressUntilLoaded() throws Exception {
        BELSARA_InfoActivity info = Robolectric.buildActivity(BELSARA_InfoActivity.class).setup().get();
        assertEquals("file:///android_asset/Privacy_Policy.html", shadowOf(info.wv_privacy_policy).getLastLoadedUrl());
        // AssetManager.open throws if the file is absent, so this confirms the bundled page
        // exists.
        info.getAssets().open("Privacy_Policy.html").close();
        assertEquals(View.VISIBLE, info.progress_bar.getVisibility());
        // Calls the client's callback directly, since no page is rendered here.
        shadowOf(info.wv_privacy_policy).getWebViewClient().onPageFinished(info.wv_privacy_policy, null);
        assertEquals(View.GONE, info.progress_bar.getVisibility());
    }
}
