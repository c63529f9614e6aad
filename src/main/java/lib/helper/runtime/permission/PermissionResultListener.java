package lib.helper.runtime.permission;

/**
 * Result of a runtime permission check.
 */
public interface PermissionResultListener {
    /**
     * @param arePermissionGranted true when every dangerous permission of the manifest is granted
     * @param grantedText          the granted permissions, comma separated
     */
    void onPermissionResult(boolean arePermissionGranted, String grantedText);
}
