/*
 * Sets up Tencent Bugly crash reporting once per process and forwards exception reports and
 * GameAgent settings to it. initSDK takes the app id from the "BUGLY" section of the game config.
 * If that id is missing, it uses a fixed id, unless the game is a creator game. initCrashReport
 * then sets channel, version and a zero report delay before starting CrashReport. The isInit flag
 * is set only after a successful start, and it gates every postException overload, which drops
 * reports with a warning until then. In debug mode, each posted exception also opens a dialog
 * whose button copies the text to the clipboard.
 */
package com.obravan.report;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.obravan.app.App;
import com.obravan.app.GameActivity;
import com.obravan.app.GameApplication;
import com.obravan.config.ConfigManager;
import com.obravan.sdk.common.utils.BaseUtils;
import com.tencent.bugly.agent.GameAgent;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

import org.json.JSONObject;

public class BuglyAgent {

    private static final String TAG = "ENJOY_GAME";

    /**
     * Becomes true only after CrashReport.initCrashReport returns without throwing, and it is
     * never cleared. After a failed start, a later call can try again.
     */
    private static boolean isInit = false;

    public static void initSDK() {
        JSONObject config = ConfigManager.getConfig(GameApplication.getInstance());
        JSONObject buglyConfig = config.optJSONObject("BUGLY");
        // A missing section or an empty APP_ID falls through to the creator-game check. For a
        // creator game no start happens, so every postException call becomes a no-op.
        if (buglyConfig != null) {
            String appId = buglyConfig.optString("APP_ID");
            if (!TextUtils.isEmpty(appId)) {
                initCrashReport(appId, false);
                return;
            }
        }
        if (!ConfigManager.isCreatorGame()) {
            initCrashReport("YOUR_BUGLY_APP_ID", false);
        }
    }

    public static void initCrashReport(String appId, boolean isDebug) {
        // After a successful start, later calls only log, and their appId is ignored even when it
        // differs.
        if (isInit) {
            Log.d(TAG, "Bugly Already Init : " + appId);
            return;
        }
        try {
            Context context = GameApplication.getInstance().getApplicationContext();
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            // The channel comes from the CPID and the version from the version name. A delay of 0
            // means reports are not held back before upload.
            strategy.setAppChannel(BaseUtils.getCPID(context));
            strategy.setAppVersion(BaseUtils.getVersionName(context));
            strategy.setAppReportDelay(0);
            CrashReport.initCrashReport(context, appId, isDebug, strategy);
            isInit = true;
            Log.d(TAG, "Bugly Init : " + appId);
        } catch (Exception e) {
            // Any setup exception is logged and swallowed, which leaves isInit false.
            Log.e(TAG, "Bugly Init Fail : " + appId + " => " + e, e);
        }
    }

    public static void postException(int category, String name, String reason, String stackTrace) {
        if (!isInit) {
            Log.w(TAG, "Bugly Not Init.");
            return;
        }
        // Passing null selects the Map overload, because the boolean overload cannot take null. It
        // builds the same text as an empty map would.
        postException(category, name, reason, stackTrace, null);
    }

    public static void postException(int category,
                                     String name,
                                     String reason,
                                     String stackTrace,
                                     Map<String, String> extraJson) {
        if (!isInit) {
            Log.w(TAG, "Bugly Not Init.");
            return;
        }
        // The report goes to Bugly first; the code below only builds the local log and debug text.
        CrashReport.postException(category, name, reason, stackTrace, extraJson);

        String errDesc;
        // For category 4, name "E", reason "r" and trace "t", the text is "4\nE\nr\nt". A
        // non-empty map adds its JSON as a fifth line.
        if (extraJson == null || extraJson.isEmpty()) {
            errDesc = category + "\n" + name + "\n" + reason + "\n" + stackTrace;
        } else {
            errDesc = category + "\n" + name + "\n" + reason + "\n" + stackTrace + "\n" + new JSONObject(extraJson);
        }
        Log.e(TAG, "Bugly Report Exception : " + errDesc);
        // errDesc is assigned exactly once on each path, so the listener can capture it.
        if (App.IS_DEBUG_MODE) {
            App.showAlertInText(GameActivity.getInstance(),
                    "游戏异常",
                    errDesc,
                    "复制",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clipboard failures are logged and ignored, so pressing the copy
                            // button cannot throw out of the dialog.
                            try {
                                ClipboardManager clipboardManager = (ClipboardManager)
                                        GameApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                                clipboardManager.setPrimaryClip(ClipData.newPlainText("Exception", errDesc));
                            } catch (Throwable e) {
                                Log.e(TAG, "CopyToClipboard Exception => " + e, e);
                            }
                        }
                    });
        }
    }

    /**
     * This method and the ones after it, down to the boolean postException, call GameAgent
     * directly without checking isInit.
     */
    public static String getVersion() {
        return GameAgent.getVersion();
    }

    public static void printLog(String level) {
        GameAgent.printLog(level);
    }

    public static Activity getUnityActivity() {
        return GameAgent.getUnityActivity();
    }

    public static Activity getCocosActivity() {
        return GameAgent.getCocosActivity();
    }

    public static void setSdkPackageName(String packageName) {
        GameAgent.setSdkPackageName(packageName);
    }

    public static void setGameType(int gameType) {
        GameAgent.setGameType(gameType);
    }

    public static void setLogEnable(boolean isEnable) {
        GameAgent.setLogEnable(isEnable);
    }

    public static void setAppVersion(String appVersion) {
        GameAgent.setAppVersion(appVersion);
    }

    public static void setAppChannel(String appChannel) {
        GameAgent.setAppChannel(appChannel);
    }

    public static void setUserId(String uid) {
        GameAgent.setUserId(uid);
    }

    public static void setUserSceneTag(int tagId) {
        GameAgent.setUserSceneTag(tagId);
    }

    public static void putUserData(String key, String value) {
        GameAgent.putUserData(key, value);
    }

    public static void removeUserData(String key) {
        GameAgent.removeUserData(key);
    }

    public static void setSdkConfig(String key, String value) {
        GameAgent.setSdkConfig(key, value);
    }

    public static void setLog(int level, String tag, String msg) {
        GameAgent.setLog(level, tag, msg);
    }

    /**
     * Sends the report through GameAgent along with the quit flag. Unlike the Map overload, its
     * text leaves out the category: name "E", reason "r" and trace "t" give "E\nr\nt".
     */
    public static void postException(int category,
                                     String name,
                                     String reason,
                                     String stackTrace,
                                     boolean quit) {
        if (!isInit) {
            Log.w(TAG, "Bugly Not Init.");
            return;
        }
        GameAgent.postException(category, name, reason, stackTrace, quit);

        String errDesc = name + "\n" + reason + "\n" + stackTrace;
        Log.e(TAG, "Bugly Report Exception : " + errDesc);
        if (App.IS_DEBUG_MODE) {
            App.showAlertInText(GameActivity.getInstance(),
                    "游戏异常",
                    errDesc,
                    "复制",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                ClipboardManager clipboardManager = (ClipboardManager)
                                        GameApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                                clipboardManager.setPrimaryClip(ClipData.newPlainText("Exception", errDesc));
                            } catch (Throwable e) {
                                Log.e(TAG, "CopyToClipboard Exception => " + e, e);
                            }
                        }
                    });
        }
    }
}
