/*
 * Sets up the Robolectric package manager as a small phone and reads the scan screen back as text.
 * platform registers permissions and their groups. app and install add packages with chosen grant
 * states, and the tests call them before building any activity so the scan finds them. row and
 * list bind rows through the app's own RecyclerView adapters and turn the list into one comparable
 * string.
 */
package belsara.bkm.apppermissionmanager;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** The host's part: platform permissions and sample apps on the Robolectric device, and reading the scan's rows. */
public class Phone {
    /**
     * Platform permission names for the sample apps; any other name passed to app has no
     * PermissionInfo unless it is registered separately.
     */
    public static final String CAMERA = "android.permission.CAMERA", MIC = "android.permission.RECORD_AUDIO",
            FINE = "android.permission.ACCESS_FINE_LOCATION", COARSE = "android.permission.ACCESS_COARSE_LOCATION",
            CONTACTS = "android.permission.READ_CONTACTS", SMS = "android.permission.READ_SMS",
            SENSORS = "android.permission.BODY_SENSORS", INTERNET = "android.permission.INTERNET";

    /**
     * The shadow of the application's package manager, shared by every helper here.
     */
    static ShadowPackageManager pm() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    /** The platform's permissions with their groups and labels; INTERNET has no group. */
    public static void platform() {
        // Each entry holds a permission, a group suffix and a group label. Both location
        // permissions name one group, so an app asking for both gets one Location row.
        String[][] all = {{CAMERA, "CAMERA", "Camera"}, {MIC, "MICROPHONE", "Microphone"}, {FINE, "LOCATION", "Location"},
                {COARSE, "LOCATION", "Location"}, {CONTACTS, "CONTACTS", "Contacts"}, {SMS, "SMS", "SMS"},
                {SENSORS, "SENSORS", "Body Sensors"}, {INTERNET, null, null}};
        for (String[] p : all) {
            PermissionInfo info = new PermissionInfo();
            info.name = p[0];
            // A null group leaves info.group unset, so INTERNET belongs to no group.
            if (p[1] != null) {
                PermissionGroupInfo group = new PermissionGroupInfo();
                // The permission and its group share one generated name, for example
                // android.permission-group.CAMERA.
                group.name = info.group = "android.permission-group." + p[1];
                group.nonLocalizedLabel = p[2];
                pm().addPermissionGroupInfo(group);
            }
            pm().addPermissionInfo(info);
        }
    }

    /** Installs an app with a launcher activity; granted[i] says whether permissions[i] is granted. */
    public static void app(String pkg, String label, String[] permissions, boolean... granted) {
        install(pkg, label, permissions, granted);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // The launcher is named pkg + ".Main"; openAppStartsItsLaunchIntent disables exactly this
        // component.
        pm().addActivityIfNotPresent(main);
        // MAIN plus LAUNCHER makes the app launchable, which is what puts it in the scan and gives
        // it a launch Intent.
        IntentFilter filter = new IntentFilter("android.intent.action.MAIN");
        filter.addCategory("android.intent.category.LAUNCHER");
        pm().addIntentFilterForActivity(main, filter);
    }

    /** Installs (or replaces) an app without a launcher activity. */
    public static void install(String pkg, String label, String[] permissions, boolean... granted) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.requestedPermissions = permissions;
        // granted needs at least as many entries as permissions, or the loop throws
        // ArrayIndexOutOfBoundsException; extra entries are ignored, and Plain passes none for its
        // empty list.
        info.requestedPermissionsFlags = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++)
            info.requestedPermissionsFlags[i] = granted[i] ? PackageInfo.REQUESTED_PERMISSION_GRANTED : 0;
        // Installing the same package name again replaces it; backTakesTheAppsNewCountIntoTheList
        // relies on this to change Zoom after the scan.
        pm().installPackage(info);
    }

    /** Binds the row at position through the list's own adapter, as RecyclerView does on screen. */
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // View type 0 is passed for every row.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Each row as "name colour", then the high/medium/no risk counters. */
    public static String list(BELSARA_MainActivity main) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < main.rc_apps.getAdapter().getItemCount(); i++) {
            View row = row(main.rc_apps, i);
            // The dot is matched by the resource it was created from; a drawable other than green,
            // yellow or red reads as none.
            int dot = shadowOf(((ImageView) row.findViewById(R.id.granted)).getDrawable()).getCreatedFromResId();
            text.append(((TextView) row.findViewById(R.id.list_app_name)).getText()).append(dot == R.drawable.green ? " green, "
                    : dot == R.drawable.yellow ? " yellow, " : dot == R.drawable.red ? " red, " : " none, ");
        }
        // The three counters follow the rows as high/medium/no, for example 1/2/4.
        return text + main.tv_high.getText().toString() + "/" + main.tv_medium.getText() + "/" + main.tv_no.getText();
    }
}
