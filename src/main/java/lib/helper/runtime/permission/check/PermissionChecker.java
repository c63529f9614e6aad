/*
 * Collects the permissions the manifest requests whose base protection level is dangerous, and
 * splits them into granted and missing. It asks the system for the missing ones and reports to the
 * listener at once. The report does not wait for the user's answer: if anything was missing, the
 * listener gets false, and the user's choice arrives later through the activity's permission
 * result callback.
 */
package lib.helper.runtime.permission.check;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import lib.helper.runtime.permission.PermissionResultListener;

/**
 * Checks the dangerous permissions the manifest requests, asks for the missing ones and reports
 * the outcome to the listener.
 */
public class PermissionChecker {
    /**
     * Passed to requestPermissions; the system hands it back with the user's answer.
     */
    public static final int REQUEST_CODE = 1001;

    public static void check(Activity activity, PermissionResultListener listener) {
        List<String> granted = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String permission : dangerousPermissions(activity)) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED)
                granted.add(permission);
            else
                missing.add(permission);
        }
        // Only the missing permissions are requested, so an all-granted app shows no system
        // dialog.
        if (!missing.isEmpty())
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        // grantedText lists only permissions held before the request. For example, with camera
        // granted and location missing, it is "android.permission.CAMERA" and the flag is false.
        listener.onPermissionResult(missing.isEmpty(), join(granted));
    }

    private static List<String> dangerousPermissions(Activity activity) {
        List<String> result = new ArrayList<>();
        PackageManager packageManager = activity.getPackageManager();
        // Stays null when the package lookup fails or the manifest requests nothing. In that case
        // the result is empty and the listener reports true with an empty string.
        String[] requested = null;
        try {
            PackageInfo info = packageManager.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            requested = info.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (requested == null)
            return result;
        for (String permission : requested) {
            try {
                PermissionInfo permissionInfo = packageManager.getPermissionInfo(permission, 0);
                // Masking keeps only the base level, so extra flag bits set on top cannot hide a
                // dangerous permission.
                if ((permissionInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS)
                    result.add(permission);
            } catch (PackageManager.NameNotFoundException e) {
                // Unknown to the platform: nothing to ask the user for.
            }
        }
        return result;
    }

    private static String join(List<String> permissions) {
        StringBuilder builder = new StringBuilder();
        for (String permission : permissions) {
            // The separator is added before every entry but the first, so there is no trailing
            // comma.
            if (builder.length() > 0)
                builder.append(", ");
            builder.append(permission);
        }
        return builder.toString();
    }
}
