/*
 * Lists permission group labels for the app whose package is held in
 * BELSARA_ConstantsValue.App_Package_name. The constructor reads that package's granted permission
 * names once. Each bind maps those names to deduplicated group labels and writes their count into
 * two shared constants. It then uses the count to color the card that BELSARA_PermissionActivity
 * holds statically. Row sizes scale from a 1080x1920 design, and tapping any row opens the system
 * app-details settings screen for the package.
 */
package belsara.bkm.apppermissionmanager.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import belsara.bkm.apppermissionmanager.Constants.BELSARA_ConstantsValue;
import belsara.bkm.apppermissionmanager.BELSARA_PermissionActivity;
import belsara.bkm.apppermissionmanager.R;

import java.util.ArrayList;

/**
 * Shows one row per permission label. A row reads "Allowed" when its label is among the granted
 * group labels of the package in BELSARA_ConstantsValue.App_Package_name.
 */
public class BELSARA_PermissionAdapter extends RecyclerView.Adapter<BELSARA_PermissionAdapter.ViewHolder>{

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView permission;
        TextView allowed_not;
        ImageView granted;

        View view_line;

        RelativeLayout lay_item;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            permission = itemView.findViewById(R.id.permission);
            allowed_not = itemView.findViewById(R.id.allowed_not);
            granted = itemView.findViewById(R.id.granted);
            view_line = itemView.findViewById(R.id.view_line);

            lay_item = itemView.findViewById(R.id.lay_item);

            // On API 19 the status image is hidden with INVISIBLE rather than GONE, so it still
            // takes up its space and the row layout keeps its shape.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                granted.setVisibility(View.INVISIBLE);
            }else {
                granted.setVisibility(View.VISIBLE);
            }
        }
    }

    ArrayList<String> permissions;
    /**
     * Granted permission names, filled once in the constructor; GroupNames reads it on every bind.
     */
    public ArrayList<String> GrantedArrayList;
    public static ArrayList<String> myGroupName;
    Context mContext;
    int width,height;
    /**
     * Rebuilt from scratch by each GroupNames call.
     */
    ArrayList<String> grpname;

    /**
     * Hold the lookup results for the permission GroupNames is currently processing.
     */
    PermissionInfo permissionInfo;
    PermissionGroupInfo permissionGroupInfo;


    public BELSARA_PermissionAdapter(Context context, ArrayList<String> groupLabels){
        this.mContext = context;
        this.permissions = groupLabels;
        // The granted state is read here only, so rows reflect the package as it was when the
        // adapter was created.
        GrantedArrayList = getGrantedPermissions(BELSARA_ConstantsValue.App_Package_name);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.belsara_permission_items,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {


        width = mContext.getResources().getDisplayMetrics().widthPixels;
        height = mContext.getResources().getDisplayMetrics().heightPixels;

        // A 150-unit design height; on a 1280-pixel-tall screen this is 1280*150/1920 = 100
        // pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getHeight(150));
        layoutParams.setMargins(getWidth(60),0,0,0);
        holder.lay_item.setLayoutParams(layoutParams);


        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(getWidth(125),getHeight(70));
        layoutParams1.setMargins(0,0,getWidth(60),0);
        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        holder.granted.setLayoutParams(layoutParams1);

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(getWidth(964),getHeight(2));
        holder.view_line.setLayoutParams(layoutParams2);

        // The same params object is given to both text views, so they always get the same width.
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(getWidth(720),ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.permission.setLayoutParams(layoutParams3);
        holder.allowed_not.setLayoutParams(layoutParams3);

        String permission_name = permissions.get(position);

        // Runs on every bind and queries PackageManager for each granted permission each time; the
        // count is copied into both shared fields.
        ArrayList<String> groupNames = GroupNames();
        BELSARA_ConstantsValue.size_of_array = groupNames.size();

        BELSARA_ConstantsValue.size = groupNames.size();

        // The match is on the exact label string, so the labels passed in must have the same text
        // that loadLabel returns.
        if (groupNames.contains(permission_name)) {
            holder.granted.setImageResource(R.drawable.allowed_press_unpress);
            holder.allowed_not.setText("Allowed");
            holder.allowed_not.setTextColor(mContext.getResources().getColor(R.color.cyan));
        }else {
            holder.granted.setImageResource(R.drawable.not_allowed_press_unpress);
            holder.allowed_not.setText("Not Allowed");
            holder.allowed_not.setTextColor(mContext.getResources().getColor(R.color.gray));
        }


        // Uses the same thresholds as the app list dots: 0–1 green, 2–3 yellow, more than 3 red.
        // BELSARA_PermissionActivity.lay_card must be set before any row binds.
        if (BELSARA_ConstantsValue.size_of_array == 0 || BELSARA_ConstantsValue.size_of_array==1){
            BELSARA_PermissionActivity.lay_card.setBackgroundResource(R.drawable.green_card);
        }else if (BELSARA_ConstantsValue.size_of_array == 2 || BELSARA_ConstantsValue.size_of_array == 3){
            BELSARA_PermissionActivity.lay_card.setBackgroundResource(R.drawable.yellow_card);
        }else if (BELSARA_ConstantsValue.size_of_array>3){
            // size_of_array was just set from a list size, so it is never negative, and one of
            // these three backgrounds is always applied.
            BELSARA_PermissionActivity.lay_card.setBackgroundResource(R.drawable.red_card);
        }


        holder.permission.setText(permissions.get(position));

        holder.lay_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the settings page for the package named by the "package:" URI.
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
                Intent intent = new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + BELSARA_ConstantsValue.App_Package_name));

                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }



    /**
     * Returns the requested permissions whose entry in the parallel flags array has the
     * REQUESTED_PERMISSION_GRANTED bit set. Any exception, such as an unknown package or a null
     * requestedPermissions for an app that requests nothing, ends the scan and returns what was
     * collected so far, possibly an empty list.
     */
    ArrayList<String> getGrantedPermissions(String appPackage)
    {
        ArrayList<String> granted = new ArrayList<>();
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(appPackage, PackageManager.GET_PERMISSIONS);
            for (int i = 0; i < pi.requestedPermissions.length; i++)
            {
                if ((pi.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0)
                {
                    granted.add(pi.requestedPermissions[i]);
                }
            }
        } catch (Exception e) {}

        return granted;
    }



    @Override
    public int getItemCount() {
        return permissions.size();
    }

    int getWidth(int x){
        return (width * x)/1080;
    }

    int getHeight(int x){
        return (height * x)/1920;
    }

    /**
     * For each granted permission, it looks up the permission's group and collects the group's
     * display label in the current locale. Labels equal to "Body Sensors", ignoring case, are left
     * out, and lookup failures are printed and skipped.
     */
    public ArrayList<String> GroupNames()
    {
        PackageManager pm = mContext.getPackageManager();
        grpname = new ArrayList<>();
        for (int i = 0; i < GrantedArrayList.size(); i++) {

            String permission = GrantedArrayList.get(i);

            try {
                permissionInfo = pm.getPermissionInfo(permission, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            try {

                if (permissionInfo != null) {
                    permissionGroupInfo = pm.getPermissionGroupInfo(permissionInfo.group, 0);
                    Log.w("11_APP", "" + permissionGroupInfo.loadLabel(pm));

                    if (permissionGroupInfo != null && !grpname.contains(permissionGroupInfo.loadLabel(pm))
                            && !permissionGroupInfo.loadLabel(pm).toString().equalsIgnoreCase("Body Sensors") ) {
                        grpname.add(permissionGroupInfo.loadLabel(pm).toString());
                    }

                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }


        }

        // Remove duplicate group labels
        for (int i = 0; i < grpname.size(); i++) {
            for (int j = i + 1; j < grpname.size(); j++) {
                if (grpname.get(i).equals(grpname.get(j))) {
                    grpname.remove(j);
                    j = j - 1;
                }
            }
        }

        // The returned list is the same object held in grpname.
        return grpname;
    }


}
