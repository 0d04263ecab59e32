// Stand-in for Bugly's game-engine agent (not served): it hands on to the real CrashReport where
// that has the same call and keeps the other settings; the Cocos game's activity is GameActivity.
package com.tencent.bugly.agent;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.obravan.app.GameActivity;
import com.obravan.app.GameApplication;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives every CrashReport call GameApplication's instance as its context, sends the log calls to
 * Android's Log (printLog under the CrashReport tag), and returns GameActivity's instance as the
 * Cocos activity.
 */
public class GameAgent {

    private static final String TAG = "CrashReport";
    private static final Map<String, String> sSettings = new HashMap<>();

    private static Context context() {
        return GameApplication.getInstance();
    }

    public static String getVersion() {
        return CrashReport.getBuglyVersion(context());
    }

    public static void printLog(String msg) {
        Log.i(TAG, msg);
    }

    public static Activity getUnityActivity() {
        return null;
    }

    public static Activity getCocosActivity() {
        return GameActivity.getInstance();
    }

    public static void setSdkPackageName(String packageName) {
        sSettings.put("packageName", packageName);
    }

    public static void setGameType(int gameType) {
        sSettings.put("gameType", String.valueOf(gameType));
    }

    public static void setLogEnable(boolean isEnable) {
        sSettings.put("logEnable", String.valueOf(isEnable));
    }

    public static void setSdkConfig(String key, String value) {
        sSettings.put(key, value);
    }

    public static void setAppVersion(String appVersion) {
        CrashReport.setAppVersion(context(), appVersion);
    }

    public static void setAppChannel(String appChannel) {
        CrashReport.setAppChannel(context(), appChannel);
    }

    public static void setUserId(String uid) {
        CrashReport.setUserId(context(), uid);
    }

    public static void setUserSceneTag(int tagId) {
        CrashReport.setUserSceneTag(context(), tagId);
    }

    public static void putUserData(String key, String value) {
        CrashReport.putUserData(context(), key, value);
    }

    public static void removeUserData(String key) {
        CrashReport.removeUserData(context(), key);
    }

    public static void setLog(int level, String tag, String msg) {
        Log.println(level, tag, msg);
    }

    /**
     * The host decides whether to quit; the report goes out either way.
     */
    public static void postException(int category, String name, String reason, String stackTrace, boolean quit) {
        CrashReport.postException(category, name, reason, stackTrace, null);
    }
}
