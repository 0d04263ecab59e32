/*
 * Static helpers that read facts about the running app: whether the build is debuggable, whether
 * the current process is the main one, the CPID entry of the config and the version name. A
 * further helper makes an activity's window fullscreen. The helpers keep no state and do not
 * depend on each other.
 */
package com.obravan.sdk.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.WindowManager;

import com.obravan.app.GameApplication;
import com.obravan.config.ConfigManager;

public class BaseUtils {

    public static boolean isDebugMode() {
        // Masks the manifest's debuggable bit out of the application flags, so any nonzero result
        // means a debuggable build.
        return (GameApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isMainProcess(Context context) {
        // Compares the package name with the current process name, so any process whose name
        // differs from the package name gives false.
        return context.getPackageName().equals(Application.getProcessName());
    }

    public static void forceFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static String getCPID(Context context) {
        // optString gives an empty string, not null, when the config has no CPID key.
        return ConfigManager.getConfig(context).optString("CPID");
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Any lookup failure yields an empty string rather than null, so callers can
            // concatenate or compare the result without a null check.
            return "";
        }
    }
}
