/*
 * Singleton for ads. It builds a splash provider on demand from the AD config. It creates and
 * preloads the reward ad provider when the game activity is created, and forwards the game's show
 * and status calls to that provider. Each ad event is packed into one JSON object and sent to
 * Reporter, and it is also passed to the game as a string when toGame is set. onActivityCreate
 * must run before showRewardAd or getRewardAdStatus.
 */
package com.obravan.plugins.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obravan.app.BaseGame;
import com.obravan.app.GameActivity;
import com.obravan.app.GameApplication;
import com.obravan.config.ConfigManager;
import com.obravan.plugins.ad.provider.QMAdProvider;
import com.obravan.plugins.ad.provider.QMSplashAdProvider;
import com.obravan.report.Reporter;

import org.json.JSONObject;

/**
 * Ad types: 1 splash, 7 reward. Events: 0 request, 1 fail, 3 show, 4 click, 5 close, 6 reward.
 * Networks: 28 QM.
 */
public class ADManager {

    private static final String TAG = "ENJOY_AD";
    private static final ADManager _instance = new ADManager();

    /**
     * Null until onActivityCreate. Each activity create replaces it with a new provider that has
     * started loading.
     */
    private QMAdProvider mRewardAdProvider = null;

    public static ADManager getInstance() {
        return _instance;
    }

    public void onApplicationCreate(GameApplication application) {
    }

    public void onApplicationAttachBaseContext(GameApplication application, Context base) {
    }

    private static String getAdId(String key) {
        // optString returns an empty string when the key is absent, so a missing id reads as empty
        // rather than null.
        return ConfigManager.getConfig().optJSONObject("AD").optString(key);
    }

    /**
     * Null when the build has no splash ad id.
     */
    public SplashADProvider getSplashAdProvider(Activity activity) {
        String adId = getAdId("SPLASH_AD_ID");
        // TextUtils.isEmpty treats null and an empty string alike, so an absent SPLASH_AD_ID gives
        // null and no splash.
        return TextUtils.isEmpty(adId) ? null : new QMSplashAdProvider(adId);
    }

    public void onActivityCreate(GameActivity activity) {
        mRewardAdProvider = new QMAdProvider(activity, getAdId("REWARD_AD_ID"));
        mRewardAdProvider.loadAd();
    }

    public int showRewardAd(int adPosTag, String adCode) {
        return mRewardAdProvider.showRewardAd(adPosTag, adCode);
    }

    public int getRewardAdStatus() {
        return mRewardAdProvider.getAdStatus();
    }

    public void onAdEvent(int adType, int event, int network, String adId, JSONObject params) {
        onAdEvent(true, adType, event, network, adId, params);
    }

    /**
     * Reported through Reporter, and handed to the game's onAdEvent when toGame.
     */
    public void onAdEvent(boolean toGame, int adType, int event, int network, String adId, JSONObject params) {
        try {
            JSONObject adEvent = new JSONObject();
            adEvent.put("adType", adType);
            adEvent.put("event", event);
            adEvent.put("network", network);
            adEvent.put("adId", adId);
            // put with null params removes the key, so events without details have no params
            // field.
            adEvent.put("params", params);
            Reporter.reportAdEvent(adEvent);
            if (toGame) {
                // The event goes over as a quoted string, so the game's onAdEvent receives JSON
                // text and has to parse it itself.
                BaseGame.callGameFunction("onAdEvent", adEvent.toString());
            }
        } catch (Exception e) {
            Log.e(TAG, "onAdEvent Error => " + e, e);
        }
    }

    public void logAdError(int adType, int network, String adId, int event, int errCode, String errMsg) {
        Log.e(TAG, "Ad Error => type " + adType + ", network " + network + ", id " + adId + ", event " + event
                + ", code " + errCode + " : " + errMsg);
    }
}
