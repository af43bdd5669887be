/*
 * Lists the device's launchable apps, except this one, and sorts the visible names into high,
 * medium and no-risk groups by how many distinct permission groups each app has actually been
 * granted. The background work is a chain: init starts AppsTask, which collects and sorts the apps
 * and then starts one PermissionGetter per app, each advancing the shared pos field and starting
 * the next one. The last task fills the three counters, attaches the list adapter and closes the
 * progress dialog. Tapping an app publishes its details through static fields of
 * BELSARA_ConstantsValue, and onResume reads the updated group count back from there when
 * change_act is 1.
 */
package belsara.bkm.apppermissionmanager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdView;

import belsara.bkm.apppermissionmanager.Adapter.BELSARA_AppAdapter;
import belsara.bkm.apppermissionmanager.Constants.BELSARA_ConstantsValue;
import belsara.bkm.apppermissionmanager.Interface.BELSARA_AppInterface;
import belsara.bkm.apppermissionmanager.Model.BELSARA_AppList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements BELSARA_AppInterface so the adapter, which is given this activity, can call
 * onAppClick with the tapped row index.
 */
public class BELSARA_MainActivity extends AppCompatActivity implements BELSARA_AppInterface {
    RecyclerView rc_apps;
    /**
     * installedApps is what the adapter shows; after AppsTask sorts it, row i matches entry i of
     * mySize.
     */
    ArrayList<BELSARA_AppList> installedApps,res;
    Context mContext;
    BELSARA_AppAdapter appAdapter;
    LinearLayout lay_glass_box, lay_white_box;
    ProgressDialog dialog;
    String pckg;
    /**
     * Group labels of the app most recently scanned, overwritten by each PermissionGetter;
     * onResume uses it only as a filler value.
     */
    public static ArrayList<String> myGroupName;
    PermissionInfo permissionInfo;
    PermissionGroupInfo permissionGroupInfo;
    ArrayList<String> grpname;
    String[] permissions;
    /**
     * Index of the app the current PermissionGetter works on; it is read on the UI thread and only
     * advanced in onPostExecute, so the chained tasks never share an index.
     */
    int pos = 0;
    /**
     * Only the sizes of these three lists are shown; their elements are just placeholders appended
     * once per app.
     */
    ArrayList<Integer> HighRiskArray;
    ArrayList<Integer> MediumRiskArray;
    ArrayList<Integer> NoRiskArray;
    TextView  tv_apps ;
    /**
     * Screen size in pixels, read once in onCreate and used by getWidth and getHeight.
     */
    int width, height;
    ImageView iv_back, iv_high_risk, iv_medium_risk, iv_no_risk;
    TextView tv_high, tv_medium, tv_no, tv_title;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
         getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.belsara_activity_main);
        // loadBanner looks up the ad view, so it can only run after the layout is inflated.
        loadBanner();

        width = getResources().getDisplayMetrics().widthPixels;
        height = getResources().getDisplayMetrics().heightPixels;
        // init builds the layout manager and dialog from mContext, so it must be set before init
        // runs.
        mContext = this;

        init();
        // resize changes views that init looked up, so it has to run after init.
        resize();


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    private void init() {
        tv_high = findViewById(R.id.tv_high);
        tv_medium = findViewById(R.id.tv_medium);
        tv_no = findViewById(R.id.tv_no);
        tv_title = findViewById(R.id.tv_title);
        tv_apps = findViewById(R.id.tv_apps);
        iv_back = findViewById(R.id.iv_back);
        iv_high_risk = findViewById(R.id.iv_high_risk);
        iv_medium_risk = findViewById(R.id.iv_medium_risk);
        iv_no_risk = findViewById(R.id.iv_no_risk);
        lay_glass_box = findViewById(R.id.lay_glass_box);
        lay_white_box = findViewById(R.id.lay_white_box);
        rc_apps = findViewById(R.id.rc_apps);
        rc_apps.setLayoutManager(new LinearLayoutManager(mContext));

        // The dialog cannot be cancelled and stays up until the last PermissionGetter finishes,
        // which keeps the user away from a half-built list.
        dialog = new ProgressDialog(mContext, R.style.MyAlertDialogStyle);
        dialog.setCancelable(false);
        dialog.setMessage("Please Wait");
        dialog.show();

        // execute runs AppsTask.onPreExecute on this thread at once, so mySize and the risk lists
        // exist when init returns.
        new AppsTask().execute();
    }


    /**
     * Positions and sizes are given for a 1080 by 1920 design and scaled to the real screen by
     * getWidth and getHeight, so every view keeps the same proportions on any resolution.
     */
    private void resize() {

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getWidth(65), getHeight(65));
        layoutParams.setMargins(getWidth(60), getHeight(65), 0, 0);
        iv_back.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(0, getHeight(60), 0, 0);
        layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv_title.setLayoutParams(layoutParams1);


        //lay_glass_box
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(getWidth(969), getHeight(974));
        // The negative bottom margin is scaled like any other value; getHeight(-50) on a 1280
        // pixel high screen gives -64000 / 1920 = -33.
        layoutParams2.setMargins(getWidth(105), getHeight(85), 0, getHeight(-50));
        lay_glass_box.setLayoutParams(layoutParams2);

        //iv_high_risk
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(getWidth(700), getHeight(150));
        layoutParams3.setMargins(getWidth(80), getHeight(85), 0, 0);
        iv_high_risk.setLayoutParams(layoutParams3);

        //tv_high
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(getWidth(100), getHeight(100));
        layoutParams4.setMargins(getWidth(655), getHeight(105), 0, 0);
        tv_high.setLayoutParams(layoutParams4);
        tv_high.setGravity(Gravity.CENTER);

        //iv_medium_risk
        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(getWidth(700), getHeight(150));
        layoutParams5.setMargins(getWidth(80), getHeight(125), 0, 0);
        iv_medium_risk.setLayoutParams(layoutParams5);

        //tv_medium
        RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(getWidth(100), getHeight(100));
        layoutParams6.setMargins(getWidth(655), getHeight(145), 0, 0);
        tv_medium.setLayoutParams(layoutParams6);
        tv_medium.setGravity(Gravity.CENTER);

        //iv_no_risk
        RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(getWidth(700), getHeight(150));
        layoutParams7.setMargins(getWidth(80), getHeight(120), 0, 0);
        iv_no_risk.setLayoutParams(layoutParams7);

        //tv_no
        RelativeLayout.LayoutParams layoutParams8 = new RelativeLayout.LayoutParams(getWidth(100), getHeight(100));
        layoutParams8.setMargins(getWidth(655), getHeight(145), 0, 0);
        tv_no.setLayoutParams(layoutParams8);
        tv_no.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams layoutParams9 = new LinearLayout.LayoutParams(getWidth(1080), ViewGroup.LayoutParams.WRAP_CONTENT);
        lay_white_box.setPadding(getWidth(30), getHeight(30), getWidth(30), getHeight(150));
        lay_white_box.setLayoutParams(layoutParams9);
    }


    /**
     * Integer division rounds toward zero: on a 720 pixel wide screen getWidth(65) is 46800 / 1080
     * = 43.
     */
    int getWidth(int yourSize) {

        return (width * yourSize) / 1080;
    }

    int getHeight(int yourSize) {

        // Same scaling for height: on a 1280 pixel high screen getHeight(65) is 83200 / 1920 = 43.
        return (height * yourSize) / 1920;
    }


    /**
     * Maps every entry of GrantedArrayList to the label of its permission group and returns the
     * distinct labels, leaving out Body Sensors. GrantedArrayList must be filled first, which
     * PermissionGetter does just before calling this; lookups that fail are only printed.
     */
    public ArrayList<String> GroupNames() {

        PackageManager packageManager = mContext.getPackageManager();
        grpname = new ArrayList<String>();

        for (int z = 0; z < GrantedArrayList.size(); z++) {

            String newPermission = GrantedArrayList.get(z);

            try {
                permissionInfo = packageManager.getPermissionInfo(newPermission, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (permissionInfo != null) {

                try {
                    permissionGroupInfo = packageManager.getPermissionGroupInfo(permissionInfo.group, 0);
                    Log.w("11_APP", "" + permissionGroupInfo.loadLabel(packageManager));

                    // The label is compared without regard to case against Body Sensors, so that
                    // group never counts toward an app's risk.
                    if (permissionGroupInfo != null && !grpname.contains(permissionGroupInfo.loadLabel(packageManager)) &&
                            !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Body Sensors")) {
                        grpname.add(permissionGroupInfo.loadLabel(packageManager).toString());
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        // Removes later copies of each label; j is stepped back after a removal because the next
        // element has moved into slot j.
        for (int i = 0; i < grpname.size(); ++i) {
            for (int j = i + 1; j < grpname.size(); ++j) {
                if (grpname.get(i).equals(grpname.get(j))) {
                    grpname.remove(j);
                    j--;
                }
            }
        }
        return grpname;
    }

    /**
     * Collects the launchable apps off the UI thread, then sorts them and starts the per-app scan.
     */
    public class AppsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before doInBackground, so each run starts with
            // empty result lists.
            HighRiskArray = new ArrayList<>();
            MediumRiskArray = new ArrayList<>();
            NoRiskArray = new ArrayList<>();
            mySize = new ArrayList<>();
            sizes = new ArrayList<Integer>();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            installedApps = getInstalledApps();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Sorting must happen before any PermissionGetter runs, since mySize is filled in list
            // order. String.compareTo is case-sensitive, so "Zoom" sorts before "alpha" because
            // uppercase letters have lower code points.
            Collections.sort(installedApps, new Comparator<BELSARA_AppList>() {
                @Override
                public int compare(BELSARA_AppList s1, BELSARA_AppList s2) {
                    return s1.getName().compareTo(s2.getName());
                }
            });
            new PermissionGetter().execute();
        }
    }

    /**
     * Handles the single app at pos; its onPostExecute either finishes the screen or starts a
     * fresh instance for the next app.
     */
    public class PermissionGetter extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Read on the UI thread before the background step; the permission string is the
            // comma-joined list built in getInstalledApps.
            pckg = installedApps.get(pos).getPkgName();
            permissions = installedApps.get(pos).getPermissions().split(",");

        }
        @Override
        protected Void doInBackground(Void... voids) {
            PackageManager packageManager = mContext.getPackageManager();
            grpname = new ArrayList<String>();

            for (int z = 0; z < permissions.length; z++) {

                String newPermission = permissions[z];

                try {
                    permissionInfo = packageManager.getPermissionInfo(newPermission, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                if (permissionInfo != null) {

                    try {
                        permissionGroupInfo = packageManager.getPermissionGroupInfo(permissionInfo.group, 0);
                        Log.w("11_APP", "" + permissionGroupInfo.loadLabel(packageManager));

                        if (permissionGroupInfo != null && !grpname.contains(permissionGroupInfo.loadLabel(packageManager)) &&
                                !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Body Sensors") &&
                                !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Your accounts") &&
                                !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Your messages") &&
                                !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Your applications information") &&
                                !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Wallpaper") &&
                                !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("System tools") &&
                                !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Status Bar") &&
                                !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Your Personal Information") &&
                                !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Development Tools") &&
                                !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Bluetooth") &&
                                !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Lock Screen") &&
                                !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Alarm") &&
                                !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Other Application UI") &&
                                !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Sync Settings") &&
                                !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Hardware controls") &&
                                !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Read User Dictionary") &&
                                !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Write user Dictionary") &&
                                !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Mobile Device Management") &&
                                !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Bookmarks and history") &&
                                !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Sprint Android Extention") &&
                                !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Your social information")) {
                            grpname.add(permissionGroupInfo.loadLabel(packageManager).toString());
                        }

                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Same removal of later duplicate labels as in GroupNames.
            for (int i = 0; i < grpname.size(); ++i) {
                for (int j = i + 1; j < grpname.size(); ++j) {
                    if (grpname.get(i).equals(grpname.get(j))) {
                        grpname.remove(j);
                        j--;
                    }
                }
            }

            // GroupNames reads GrantedArrayList, so it has to be assigned first.
            GrantedArrayList = getGrantedPermissions(pckg);
            myGroupName = GroupNames();
            Log.e("ABC", "" + myGroupName.size());


            // Appended once per app in sorted order, so mySize.get(i) is the group count for
            // installedApps.get(i).
            mySize.add(myGroupName.size());
            // 0 or 1 groups means no risk, 2 or 3 means medium, 4 or more means high; an app with
            // 5 granted groups lands in HighRiskArray.
            if (myGroupName.size() == 0 || myGroupName.size() == 1) {
                NoRiskArray.add(myGroupName.size());
            } else if (myGroupName.size() == 2 || myGroupName.size() == 3) {
                MediumRiskArray.add(myGroupName.size());
            } else {
                HighRiskArray.add(myGroupName.size());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // True only for the last index, and only then are the counters shown and the adapter
            // built, because the results are complete only after every app is scanned.
            if (pos == installedApps.size() - 1) {
                tv_high.setText("" + HighRiskArray.size());
                tv_medium.setText("" + MediumRiskArray.size());
                tv_no.setText("" + NoRiskArray.size());
                appAdapter = new BELSARA_AppAdapter(mContext, installedApps, mySize, BELSARA_MainActivity.this);
                rc_apps.setAdapter(appAdapter);
                dialog.dismiss();

            } else {
                pos++;
                // An AsyncTask instance can run only once, so each next app needs a new
                // PermissionGetter.
                new PermissionGetter().execute();
            }
        }
    }

    public ArrayList<String> GrantedArrayList;

    /**
     * Returns the requested permissions of the package whose flags carry
     * REQUESTED_PERMISSION_GRANTED. Any exception, such as an unknown package or an app that
     * requests nothing (a null array), ends the scan and returns what was gathered so far,
     * possibly an empty list.
     */
    ArrayList<String> getGrantedPermissions(String pckg) {

        ArrayList<String> granted = new ArrayList<>();
        PackageInfo pi;

        try {
            pi = mContext.getPackageManager().getPackageInfo(pckg, PackageManager.GET_PERMISSIONS);

            for (int i = 0; i < pi.requestedPermissions.length; i++) {

                if ((pi.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0) {

                    granted.add(pi.requestedPermissions[i]);
                }
            }
        } catch (Exception expt) {

        }
        return granted;
    }

    /**
     * Keeps only packages that have a launch intent, that is, apps with a launcher entry, and
     * builds one BELSARA_AppList for each except this app.
     */
    private ArrayList<BELSARA_AppList> getInstalledApps() {
        res = new ArrayList<BELSARA_AppList>();
        List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);

        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            if (getPackageManager().getLaunchIntentForPackage(p.applicationInfo.packageName) != null) {

                String appName = p.applicationInfo.loadLabel(getPackageManager()).toString();
                Drawable icon = p.applicationInfo.loadIcon(getPackageManager());
                String pkgName = p.applicationInfo.packageName;
                StringBuilder strPermission = new StringBuilder();
                // Ends up as the protection level of the last requested permission, or 0 if that
                // one was unknown or the app requests none; this is the value stored in the list
                // item.
                int protectionLevel=0;

                Log.e("", "" + pkgName);
                try {
                    PackageInfo packageInfo = getPackageManager().getPackageInfo(p.applicationInfo.packageName, PackageManager.GET_PERMISSIONS);
                    String[] requestedPermissions = packageInfo.requestedPermissions;
                    if (requestedPermissions != null) {
                        for (int j = 0; j < requestedPermissions.length; j++) {
                            String requestedPermission = requestedPermissions[j];
                            // Each name is followed by a comma, so "a,b," results; String.split
                            // drops the trailing empty piece, and PermissionGetter gets back two
                            // names.
                            strPermission.append(requestedPermission + ",");

                            Log.d("test", requestedPermission);

                            boolean isDangerous;
                            boolean isSystem;
                            PermissionInfo pi = null;
                            try {
                                pi = getPackageManager().getPermissionInfo(requestedPermission, 0);
                                protectionLevel = pi.protectionLevel;
                                isSystem = protectionLevel == PermissionInfo.PROTECTION_SIGNATURE;
                                isDangerous = protectionLevel == PermissionInfo.PROTECTION_DANGEROUS;
                            } catch (PackageManager.NameNotFoundException e) {
                                Log.e("XXX", "Unknown permission: " + requestedPermission, e);
                                protectionLevel = 0;
                                // An unknown permission skips the logging below but stays in
                                // strPermission, since it was appended before the lookup.
                                continue;
                            }
                            // isSystem, isDangerous and isGranted are only logged and never stored.
                            boolean isGranted = (PackageInfo.REQUESTED_PERMISSION_GRANTED & packageInfo.requestedPermissionsFlags[j]) != 0;

                            Log.e("XXX", "" + isSystem);
                            Log.e("XXX", "" + isDangerous);
                            Log.e("XXX", "" + isGranted);
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Compared by package name so this app never appears in its own list.
                if (!pkgName.equals(getPackageName())) {
                    res.add(new BELSARA_AppList(appName, icon, pkgName, strPermission.toString(), protectionLevel));
                }
            }
        }
        return res;


    }

    /**
     * Group count per row, parallel to installedApps and handed to the adapter.
     */
    ArrayList<Integer> mySize;
    public ArrayList<Integer> sizes;

    /**
     * The chosen app's data travels to BELSARA_PermissionActivity through static fields, and mypos
     * records the row so onResume can update the matching mySize entry.
     */
    @Override
    public void onAppClick(int pos) {

        BELSARA_ConstantsValue.App_name = installedApps.get(pos).getName();
        BELSARA_ConstantsValue.App_permission = installedApps.get(pos).getPermissions();
        BELSARA_ConstantsValue.App_icon = installedApps.get(pos).getIcon();
        BELSARA_ConstantsValue.App_Package_name = installedApps.get(pos).getPkgName();
        BELSARA_ConstantsValue.mypos = pos;

        Log.e("AAA", BELSARA_ConstantsValue.App_name);
        Log.e("AAA", BELSARA_ConstantsValue.App_permission);

        startActivity(new Intent(mContext, BELSARA_PermissionActivity.class));
    }

    /**
     * When change_act is 1, the permission screen has left a new group count in
     * BELSARA_ConstantsValue.size. The entry at mypos is replaced, the app is dropped if it is no
     * longer installed, and the list and the three counters are rebuilt from mySize.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (BELSARA_ConstantsValue.change_act == 1) {
            // Removing and then inserting at the same index replaces the value without shifting
            // the other rows.
            mySize.remove(BELSARA_ConstantsValue.mypos);
            mySize.add(BELSARA_ConstantsValue.mypos, BELSARA_ConstantsValue.size);
            // Both installedApps and mySize lose the entry at mypos, so the two lists stay the
            // same length and in line.
            if (!isAppPresent(BELSARA_ConstantsValue.App_Package_name, mContext)) {
                installedApps.remove(BELSARA_ConstantsValue.mypos);
                // keep the sizes aligned with the remaining apps
                mySize.remove(BELSARA_ConstantsValue.mypos);
            }
            appAdapter = new BELSARA_AppAdapter(mContext, installedApps, mySize, BELSARA_MainActivity.this);
            rc_apps.setAdapter(appAdapter);

            // The counters are recounted from the whole of mySize, using the same 0–1 / 2–3 / 4+
            // thresholds as PermissionGetter.
            NoRiskArray.clear();
            HighRiskArray.clear();
            MediumRiskArray.clear();

            for (int i = 0; i < mySize.size(); i++) {

                if (mySize.get(i) == 0 || mySize.get(i) == 1) {
                    NoRiskArray.add(myGroupName.size());
                } else if (mySize.get(i) == 2 || mySize.get(i) == 3) {
                    MediumRiskArray.add(myGroupName.size());
                } else {
                    HighRiskArray.add(myGroupName.size());
                }
            }

            tv_high.setText("" + HighRiskArray.size());
            tv_medium.setText("" + MediumRiskArray.size());
            tv_no.setText("" + NoRiskArray.size());
            // Applied once: a later resume must not remove or resize another app at mypos.
            BELSARA_ConstantsValue.change_act = 0;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the flag so that no update is applied after leaving this screen.
        BELSARA_ConstantsValue.change_act=0;
    }

    /**
     * Returns true when the package manager has application info for the given package name, and
     * false once it throws NameNotFoundException, for example after the app was uninstalled.
     */
    public static boolean isAppPresent(String uri, Context context) {
        try {
            context.getPackageManager().getApplicationInfo(uri, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    private void loadBanner() {
        adView = findViewById(R.id.adView);
        // The banner requests an ad only when BELSARA_StartActivity.isfromplay is true, and the
        // request is built by ConsentSDK.getAdRequest.
        if(BELSARA_StartActivity.isfromplay) {
            adView.loadAd(ConsentSDK.getAdRequest(this));
        }
    }

}
