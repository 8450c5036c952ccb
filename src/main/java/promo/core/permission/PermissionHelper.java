package promo.core.permission;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the dangerous (runtime) permissions that the app's manifest requests and reports the
 * answer to one PermissionCallback.
 */
public class PermissionHelper {
    private static final int REQUEST_CODE = 10086;

    private static final List<String> dangerousPermissions = new ArrayList<>();
    private static PermissionCallback callback;

    /**
     * Reads the manifest's dangerous permissions; call it before request.
     */
    public static void init(Activity activity) {
        dangerousPermissions.clear();
        PackageManager pm = activity.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions == null) {
                return;
            }
            for (String permission : info.requestedPermissions) {
                if (isDangerous(pm, permission)) {
                    dangerousPermissions.add(permission);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static boolean isDangerous(PackageManager pm, String permission) {
        try {
            PermissionInfo info = pm.getPermissionInfo(permission, 0);
            return (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            // A permission the system does not define cannot be asked for at run time.
            return false;
        }
    }

    /**
     * Asks for the dangerous permissions not granted yet; when all are granted already the
     * callback's onGranted runs at once. The answer arrives through onRequestPermissionsResult.
     */
    public static void request(Activity activity, PermissionCallback permissionCallback) {
        callback = permissionCallback;
        List<String> missing = new ArrayList<>();
        for (String permission : dangerousPermissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            permissionCallback.onGranted();
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /**
     * To be called from the activity's onRequestPermissionsResult. Empty results mean the request
     * was cancelled without an answer (another one is still pending), so nothing is reported.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || callback == null || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                callback.onDenied();
                return;
            }
        }
        callback.onGranted();
    }

    /**
     * True while the system still lets the app explain why it asks, that is the user has refused
     * before but not for good.
     */
    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
