/*
 * Public static fields serve as process-wide shared mutable state that any class can read or
 * overwrite.
 */
package belsara.bkm.apppermissionmanager.Constants;

import android.graphics.drawable.Drawable;

public class BELSARA_ConstantsValue {
    public static String App_Package_name, App_name, App_permission;
    public static Drawable App_icon;
    public static int mypos,size=0;
    public static int size_of_array;
    public static int change_act;
}
