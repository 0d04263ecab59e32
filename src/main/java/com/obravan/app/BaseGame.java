/*
 * Static bridge between the Cocos JavaScript game and the Java shell. Calls from the game go to
 * the account provider, the ad manager or the launcher. Results go back by evaluating "name(arg)"
 * scripts on the main thread. The account calls look up both the provider and GameActivity's
 * instance at call time, so both must exist first.
 */
package com.obravan.app;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obravan.account.AccountInfo;
import com.obravan.account.AccountManager;
import com.obravan.compat.FragmentActivity;
import com.obravan.net.Api;
import com.obravan.plugins.ad.ADManager;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * The bridge to the Cocos game: the game calls the public statics below, and the shell calls the
 * game back through callGameFunction.
 */
public class BaseGame extends FragmentActivity {

    private static final String TAG = "ENJOY_GAME";

    public static void initGameEnv() {
    }

    public static void callGameFunction(String name, String arg) {
        callGameFunction(name, arg, 0);
    }

    public static void callGameFunction(String name, int arg) {
        // The int is joined in as a number literal, so callGameFunction("loginCallback", 2)
        // evaluates loginCallback(2) with no delay.
        evalGameScript(name + "(" + arg + ")", 0);
    }

    /**
     * arg reaches the game as a string literal, on the main thread, delayMs later.
     */
    public static void callGameFunction(String name, String arg, int delayMs) {
        // JSONObject.quote wraps arg in quotes and escapes quotes, backslashes and control
        // characters, so a"b becomes "a\"b" and stays one string argument.
        evalGameScript(name + "(" + JSONObject.quote(arg) + ")", delayMs);
    }

    private static void evalGameScript(final String script, int delayMs) {
        // Posting to the main looper's handler puts evalString on the main thread whatever thread
        // calls this. A delay of 0 still defers the call to a later turn of the loop.
        new Handler(Looper.getMainLooper()).postDelayed(() -> Cocos2dxJavascriptJavaBridge.evalString(script), delayMs);
    }

    public static class MyApiRequestListener implements Api.RequestListener {
        @Override
        public void onResult(String response) {
            // Api passes null when the request failed; the game then gets the number 2 instead of
            // a server reply.
            if (response == null) {
                GameActivity.loginCallback(2);
            } else {
                callGameFunction("loginCallback", response);
            }
        }
    }

    public static void startLogin(String memberId, String userName, String password, int loginType) {
        AccountManager.getInstance().getProvider().startLogin(GameActivity.getInstance(), memberId, userName, password, loginType);
    }

    public static String queryUserBindStatus(String userId) {
        return AccountManager.getInstance().getProvider().queryUserBindStatus(GameActivity.getInstance(), userId);
    }

    public static int isUserBindEnabled(String userId) {
        return AccountManager.getInstance().getProvider().isUserBindEnabled(GameActivity.getInstance(), userId);
    }

    public static int launchUserBind(String userId, String bindType) {
        return AccountManager.getInstance().getProvider().launchUserBind(GameActivity.getInstance(), userId, bindType);
    }

    /**
     * Null while the provider has no SDK account.
     */
    public static String getSDKAccountInfo() {
        try {
            AccountInfo info = AccountManager.getInstance().getProvider().getSDKAccountInfo();
            // A toJSON failure also ends in the catch and returns null, so the game gets the same
            // value for no account and for a serialization error.
            return info == null ? null : info.toJSON().toString();
        } catch (Exception e) {
            Log.e(TAG, "getSDKAccountInfo Error => " + e, e);
            return null;
        }
    }

    /**
     * eventJson that is not JSON reaches the provider as null.
     */
    public static int reportEvent(int moduleId, int windowId, String eventJson) {
        JSONObject eventObj = null;
        try {
            eventObj = new JSONObject(eventJson);
        } catch (Exception e) {
            Log.e(TAG, "reportEvent Error => " + eventJson, e);
        }
        return AccountManager.getInstance().getProvider().reportEvent(GameActivity.getInstance(), moduleId, windowId, eventObj);
    }

    public static int showRewardAd(int adPosTag, String adCode) {
        return ADManager.getInstance().showRewardAd(adPosTag, adCode);
    }

    public static int getRewardAdStatus() {
        return ADManager.getInstance().getRewardAdStatus();
    }

    public static String getLaunchUri() {
        Uri uri = LauncherActivity.getLaunchUri();
        return uri == null ? null : uri.toString();
    }
}
