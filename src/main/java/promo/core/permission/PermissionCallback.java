package promo.core.permission;

/**
 * The outcome of PermissionHelper.request.
 */
public interface PermissionCallback {
    /**
     * Every permission asked for is granted.
     */
    void onGranted();

    /**
     * At least one permission was refused.
     */
    void onDenied();

    /**
     * The request was interrupted before the user answered, so it should be made again.
     */
    void onRequestAgain();
}
