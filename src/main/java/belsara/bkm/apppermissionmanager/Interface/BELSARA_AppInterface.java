/*
 * Single-method callback that passes an implementer the integer position of a clicked item.
 */
package belsara.bkm.apppermissionmanager.Interface;

public interface BELSARA_AppInterface {
    void onAppClick(int position);
}
