/*
 * Builds a new map with the package name, plus the version name and CPID that BaseUtils reports
 * for the application context; each call returns a fresh map that the caller may change.
 */
package com.obravan.config;

import android.content.Context;

import com.obravan.app.GameApplication;
import com.obravan.sdk.common.utils.BaseUtils;

import java.util.HashMap;
import java.util.Map;

public class ConfigUtils {

    /**
     * What the client tells the server about itself.
     */
    public static Map<String, String> getClientInfoMap() {
        Context context = GameApplication.getInstance();
        Map<String, String> map = new HashMap<>();
        map.put("package_name", context.getPackageName());
        map.put("version_name", BaseUtils.getVersionName(context));
        map.put("cpid", BaseUtils.getCPID(context));
        return map;
    }
}
