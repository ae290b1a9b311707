/*
 * Implementers supply the permissions, a request code and explanation text, and receive callbacks
 * for granted, permanently denied and all-granted outcomes.
 */
package net.syvavia.automationapp.view.listener;

public interface PermissionAsker {

    void onPermissionsGranted(String[] permissions);

    void onPermissionsDeniedForever(String[] permission);

    int getRequestPermissionCode();

    String[] getRequestedPermissions();

    void allPermissionsGranted();

    String getPermissionRequestExplanation();
}
