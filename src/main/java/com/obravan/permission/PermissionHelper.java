/*
 * Checks and requests the two permissions the game needs, phone state and external storage writes.
 * The dialog method stores the granted and denied actions in static fields and asks the system
 * when OK is pressed. onRequestPermissionsResult, reached through FragmentActivity, then calls one
 * of those actions. A second call before the result arrives replaces the stored actions.
 */
package com.obravan.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import com.obravan.config.ConfigManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionHelper {

    private static final int REQUEST_CODE = 1001;
    private static final String[] NECESSARY_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static Action<List<String>> _granted = null;
    private static Action<List<String>> _denied = null;

    /**
     * Keeps NECESSARY_PERMISSIONS order; an empty list means both permissions are already held.
     */
    private static List<String> getMissingPermissions(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : NECESSARY_PERMISSIONS) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    public static boolean needRequestPermission(Activity activity) {
        return !getMissingPermissions(activity).isEmpty();
    }

    public static boolean autoRequestNecessaryPermission() {
        // optBoolean gives false when the key is absent.
        return ConfigManager.getConfig().optBoolean("AUTO_REQUEST_PERMISSION");
    }

    /**
     * Explains the request first: OK asks the system for the missing permissions, cancel hands
     * them to denied at once.
     */
    public static void requestNecessaryPermissionsWithDescDialog(final Activity activity,
                                                                 Action<List<String>> granted,
                                                                 final Action<List<String>> denied) {
        final List<String> missing = getMissingPermissions(activity);
        _granted = granted;
        _denied = denied;
        // setCancelable(false) stops back presses and outside taps from closing the dialog, so the
        // user has to pick one of the two buttons.
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage("游戏需要读取手机状态和存储权限, 用于保存游戏数据和保障帐号安全.")
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) ->
                        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE))
                .setNegativeButton("取消", (dialog, which) -> denied.onAction(missing))
                .show();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results with other request codes belong to other callers and are ignored here.
        if (requestCode != REQUEST_CODE) {
            return;
        }
        List<String> refused = new ArrayList<>();
        // grantResults runs parallel to permissions. If the two permissions come back as granted
        // and denied, refused holds only WRITE_EXTERNAL_STORAGE and only _denied runs. An empty
        // result leaves refused empty, so _granted runs with an empty list.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                refused.add(permissions[i]);
            }
        }
        if (refused.isEmpty()) {
            _granted.onAction(Arrays.asList(permissions));
        } else {
            _denied.onAction(refused);
        }
    }
}
