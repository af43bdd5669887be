/*
 * Presents the permission groups of one chosen app and lets the user uninstall or launch it.
 * onCreate binds the views, scales them to the screen, wires the buttons and prepares an
 * interstitial ad. Each onResume may start a PermissionGetter, which maps the permission names to
 * group labels on a worker thread and then fills the RecyclerView on the main thread. The app
 * details are read from static fields in BELSARA_ConstantsValue, so they must be set before this
 * screen opens. Leaving the screen, by back or because the app is gone, can show the ad first and
 * always sets change_act to 1.
 */
package belsara.bkm.apppermissionmanager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import belsara.bkm.apppermissionmanager.Adapter.BELSARA_PermissionAdapter;
import belsara.bkm.apppermissionmanager.Constants.BELSARA_ConstantsValue;

import java.util.ArrayList;

/**
 * Shows one app, taken from the name, icon, package and comma-separated permission string in
 * BELSARA_ConstantsValue. It lists the distinct permission group labels for that app and offers
 * buttons to uninstall or open it.
 */
public class BELSARA_PermissionActivity extends AppCompatActivity {

    Context mContext;
    /**
     * Replaced by each PermissionGetter run and handed to a new adapter in onPostExecute.
     */
    ArrayList<String> grpname;
    /**
     * A progress indicator, visible only while a permission lookup runs.
     */
    ProgressBar dialog;

    BELSARA_PermissionAdapter permissionAdapter;

    public static String[] permissions;
    TextView tv_title;
    ImageView iv_back, app_icon, open_app, force_stop;
    public static ImageView risk;
    RecyclerView rc_permission;
    TextView tv_permission, name, nothing;
    PermissionGroupInfo permissionGroupInfo;
    PermissionInfo permissionInfo;
    public static LinearLayout lay_card;
    public static LinearLayout lay_list_box;
    /**
     * Screen size in pixels, filled in by Resize; getWidth and getHeight return 0 until then.
     */
    int width, height;
    public ArrayList<String> GrantedArrayList;
    InterstitialAd interstitialAd;
    /**
     * The latest lookup task, kept so onResume starts a new one only after this one has finished.
     */
    PermissionGetter permissionGetter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature must run before setContentView, or Android throws.
        setContentView(R.layout.belsara_activity_permission);

        mContext = this;

        // init must come first because Resize and Clicks use the views it binds, and onResume
        // relies on the permissions array it fills.
        init();
        Resize();
        Clicks();
        loadInterstitial();

    }

    private void Clicks() {
        force_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DELETE with a package: URI opens the system uninstall prompt. If the app
                // is removed, the check in onResume closes this screen when it comes back.
                Intent i = new Intent(Intent.ACTION_DELETE);
                i.setData(Uri.parse("package:" + BELSARA_ConstantsValue.App_Package_name));
                startActivity(i);
            }
        });

        open_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(BELSARA_ConstantsValue.App_Package_name);
                // null once the app has no launcher activity left, so there is nothing to open
                if (launchIntent != null)
                    startActivity(launchIntent);
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void Resize() {
        // Read again on each call, so the sizes below follow the current display orientation.
        width = getResources().getDisplayMetrics().widthPixels;
        height = getResources().getDisplayMetrics().heightPixels;

        // Every size and margin here is given in units of a 1080x1920 design and scaled by
        // getWidth and getHeight.
        RelativeLayout.LayoutParams BackParams = new RelativeLayout.LayoutParams(getWidth(65), getHeight(65));
        BackParams.setMargins(getWidth(60), getHeight(65), 0, 0);
        iv_back.setLayoutParams(BackParams);

        RelativeLayout.LayoutParams title_Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        title_Params.setMargins(0, getHeight(60), 0, 0);
        title_Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv_title.setLayoutParams(title_Params);

        LinearLayout.LayoutParams card_params = new LinearLayout.LayoutParams(getWidth(1048), getHeight(388));
        card_params.setMargins(getWidth(20), getHeight(90), getWidth(15), getHeight(15));
        lay_card.setLayoutParams(card_params);

        LinearLayout.LayoutParams app_icon_params = new LinearLayout.LayoutParams(getWidth(250), getHeight(250));
        app_icon_params.setMargins(getWidth(70), getHeight(50), getWidth(40), 0);
        app_icon.setLayoutParams(app_icon_params);

        LinearLayout.LayoutParams name_params = new LinearLayout.LayoutParams(getWidth(500), ViewGroup.LayoutParams.WRAP_CONTENT);
        name.setLayoutParams(name_params);
        name.setPadding(0, getHeight(140), getWidth(40), 0);

        RelativeLayout.LayoutParams list_box_params = new RelativeLayout.LayoutParams(getWidth(1026), getHeight(841));
        list_box_params.setMargins(getWidth(30), getHeight(70), getWidth(30), 0);
        lay_list_box.setLayoutParams(list_box_params);

        LinearLayout.LayoutParams force_stop_params = new LinearLayout.LayoutParams(getWidth(407), getHeight(139));
        force_stop_params.setMargins(getWidth(105), getHeight(85), 0, 0);
        force_stop.setLayoutParams(force_stop_params);

        LinearLayout.LayoutParams open_app_params = new LinearLayout.LayoutParams(getWidth(407), getHeight(139));
        open_app_params.setMargins(getWidth(75), getHeight(85), 0, 0);
        open_app.setLayoutParams(open_app_params);

        rc_permission.setPadding(getWidth(30), getHeight(15), getWidth(30), getHeight(50));
    }

    /**
     * Scales a 1080-wide design value to this screen with integer division, which truncates. With
     * a 720 px width, getWidth(65) is 720*65/1080 = 43.
     */
    int getWidth(int width_value) {
        return width * width_value / 1080;
    }

    /**
     * Scales against a 1920-high design. With a 1280 px height, getHeight(388) is 1280*388/1920 =
     * 258.
     */
    int getHeight(int height_value) {
        return height * height_value / 1920;
    }

    private void init() {
        open_app = findViewById(R.id.open_app);
        dialog = findViewById(R.id.dialog);
        name = findViewById(R.id.name);
        app_icon = findViewById(R.id.app_icon);
        rc_permission = findViewById(R.id.rc_permission);
        risk = findViewById(R.id.risk);
        force_stop = findViewById(R.id.force_stop);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_permission = findViewById(R.id.tv_permission);

        lay_card = findViewById(R.id.lay_card);
        lay_list_box = findViewById(R.id.lay_list_box);

        rc_permission.setLayoutManager(new LinearLayoutManager(mContext));

        nothing = findViewById(R.id.nothing);

        // The pieces are not trimmed, so a space after a comma stays part of the permission name.
        permissions = BELSARA_ConstantsValue.App_permission.split(",");

        name.setText(BELSARA_ConstantsValue.App_name);

        app_icon.setImageDrawable(BELSARA_ConstantsValue.App_icon);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // split always leaves at least one entry: "a," gives ["a"] and "" gives [""], which
        // finds no group. This runs on every resume, so the list is rebuilt each time the screen
        // returns, once the previous lookup has delivered its list.
        if (permissions.length > 0 && (permissionGetter == null || permissionGetter.getStatus() == AsyncTask.Status.FINISHED)) {
            nothing.setVisibility(View.GONE);
            permissionGetter = new PermissionGetter();
            permissionGetter.execute();
        }
        // Runs on every resume, including the return from the uninstall prompt, and leaves the
        // screen once the package can no longer be found.
        if (!isAppPresent(BELSARA_ConstantsValue.App_Package_name, mContext))
            onBackPressed();
    }

    /**
     * Returns true when the package manager knows the package; a NameNotFoundException means it is
     * not installed and gives false.
     */
    public static boolean isAppPresent(String pkgName, Context _context) {
        try {
            _context.getPackageManager().getApplicationInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // An ad is loaded only when BELSARA_StartActivity.isfromplay was true, so in every other
        // case this takes the plain back path.
        if (interstitialAd.isLoaded()) {
            // Closing is put off until the ad is dismissed, so finish and the flag update happen
            // in onAdClosed.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    /*Interstitial Ad closed, go back*/
                    finish();
                    BELSARA_ConstantsValue.change_act = 1;
                }
            });
            interstitialAd.show();
        } else {
            super.onBackPressed();
            BELSARA_ConstantsValue.change_act = 1;
        }
    }

    /**
     * Runs in three steps: onPreExecute shows the spinner, doInBackground fills grpname off the
     * main thread, and onPostExecute binds the list on the main thread.
     */
    public class PermissionGetter extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // grpname is replaced with a new list here, so the list built on a previous run is not
            // changed.
            PackageManager packageManager = mContext.getPackageManager();
            grpname = new ArrayList<>();


            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                try {
                    // A name the package manager does not know throws, which is logged, and the
                    // loop goes on.
                    permissionInfo = packageManager.getPermissionInfo(permission, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                try {
                    if (permissionInfo != null) {
                        // Group lookups that throw are logged and skipped, like unknown
                        // permissions.
                        permissionGroupInfo = packageManager.getPermissionGroupInfo(permissionInfo.group, 0);
                        Log.w("11_APP", permissionGroupInfo.loadLabel(packageManager) + "");

                        // A label is added only if it is not already in the list and does not
                        // match any excluded name in this chain. The comparison ignores case.
                        if (permissionGroupInfo != null && !grpname.contains(permissionGroupInfo.loadLabel(packageManager)) && !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Body Sensors")&& !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Your accounts")&& !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Your messages")&& !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Your applications information")&& !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Wallpaper")&& !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("System tools")&& !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Status Bar")&& !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Your Personal Information")&& !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Development Tools")&& !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Bluetooth")&& !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Lock Screen")&& !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Alarm")&& !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Other Application UI")&& !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Sync Settings")&& !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Hardware controls")&& !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Read User Dictionary")&& !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Write user Dictionary")&& !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Mobile Device Management")&& !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Bookmarks and history")&& !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Sprint Android Extention")&& !permissionGroupInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Your social information"))
                            //to ignore deprecated labels
                            grpname.add(permissionGroupInfo.loadLabel(packageManager).toString());
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Removes later copies of each label and steps l back so the element that moves into
            // slot l is checked too. For ["Camera","Location","Camera","Camera"], k=0 removes
            // index 2, rechecks the new index 2 and removes it, which leaves
            // ["Camera","Location"].
            for (int k = 0; k < grpname.size(); k++) {
                for (int l = k + 1; l < grpname.size(); l++) {
                    if (grpname.get(k).equals(grpname.get(l))) {
                        grpname.remove(l);
                        l = l - 1;
                    }
                }
            }
            // The group count is published in a static field for code outside this screen.
            BELSARA_ConstantsValue.size = grpname.size();
            // A new adapter is made each run, so the list shows the latest lookup even after
            // several resumes.
            permissionAdapter = new BELSARA_PermissionAdapter(mContext, grpname);
            rc_permission.setAdapter(permissionAdapter);
            // With no groups left after filtering, the card turns green and "nothing" shows.
            if (grpname.size() == 0) {
                lay_card.setBackgroundResource(R.drawable.green_card);
                nothing.setVisibility(View.VISIBLE);
            }

            // The spinner is hidden on every run, even when no groups were found.
            dialog.setVisibility(View.GONE);
        }
    }

    /**
     * The ad unit id is always set, but without a loadAd call isLoaded never becomes true, so
     * onBackPressed exits straight away.
     */
    private void loadInterstitial() {
        /*Initializing Interstitial Ad*/
        interstitialAd = new InterstitialAd(mContext);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_id));
        if (BELSARA_StartActivity.isfromplay)
            interstitialAd.loadAd(ConsentSDK.getAdRequest(mContext));
    }


}
