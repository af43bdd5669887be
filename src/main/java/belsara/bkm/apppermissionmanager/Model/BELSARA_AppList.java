package belsara.bkm.apppermissionmanager.Model;

import android.graphics.drawable.Drawable;

/**
 * One installed app as the scan found it; permissions is the comma-terminated list of the
 * permissions it requests.
 */
public class BELSARA_AppList {
    String name;
    Drawable icon;
    String pkgName;
    String permissions;
    int protectionLevel;

    public BELSARA_AppList(String name, Drawable icon, String pkgName, String permissions, int protectionLevel) {
        this.name = name;
        this.icon = icon;
        this.pkgName = pkgName;
        this.permissions = permissions;
        this.protectionLevel = protectionLevel;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getPermissions() {
        return permissions;
    }
}
