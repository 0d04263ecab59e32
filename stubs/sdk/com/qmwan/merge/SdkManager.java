// Stand-in for the QM ad, sign-in and withdrawal SDK (not served). Nothing here reaches a real ad
// network, Weixin or a payment service: the SDK is ready once init has a non-empty app id, ads
// show and close at once, and withdrawal is a billing stand-in that answers unpaid.
package com.qmwan.merge;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.qmwan.merge.agent.weixin.WeixinUtil;
import com.umeng.commonsdk.UMConfigure;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkManager {

    private static final String TAG = "QM_SDK";

    private static Activity sActivity = null;
    private static String sAppId = null;
    /**
     * No payment service runs here, so every withdrawal is answered unpaid.
     */
    private static boolean sPaid = false;
    private static final JSONArray sTixianHistory = new JSONArray();

    public static void initUM(Context context, String appKey, String channel) {
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public static void init(Activity activity, String appId, String channel) {
        sActivity = activity;
        sAppId = appId;
        Log.d(TAG, "init " + appId + " : " + channel);
    }

    // Aliyun security and Reyun tracking are not part of this stand-in.
    public static void initAliyunSecurity(String key) {
    }

    public static void initReyun(Context context, String key, String channel) {
    }

    private static boolean isReady() {
        return !TextUtils.isEmpty(sAppId);
    }

    /**
     * The same id for the same app id on the same device.
     */
    public static String deviceUid(Context context, String appId) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return Integer.toHexString((appId + "/" + device).hashCode());
    }

    public static void anonymousLogin(WeixinLoginCallback callback) {
        if (!isReady()) {
            callback.onFail(-1, "SDK not initialised");
            return;
        }
        callback.onSuccess("", "", "qm" + deviceUid(sActivity, sAppId));
    }

    public static boolean isWeixinLogin() {
        return WeixinUtil.userId != null;
    }

    public static String getWeixinUserId() {
        return WeixinUtil.userId;
    }

    public static String getWeixinOpenId() {
        return WeixinUtil.openId;
    }

    public static String getWeixinNickname() {
        return WeixinUtil.nickname;
    }

    public static String getWeixinHeadUrl() {
        return WeixinUtil.headUrl;
    }

    public static String getAlipayUserId() {
        return null;
    }

    public static void weixinTixianV2(String key, TixianCallback callback) {
        if (!sPaid) {
            callback.onFail(-2, "unpaid: no payment service here");
            return;
        }
        try {
            sTixianHistory.put(new JSONObject().put("key", key).put("time", System.currentTimeMillis()));
        } catch (Exception e) {
            callback.onFail(-3, e.toString());
            return;
        }
        callback.onSuccess();
    }

    public static void weixinTixianHistory(TixianHistoryCallback callback) {
        try {
            callback.onSuccess(new JSONObject().put("list", sTixianHistory).toString());
        } catch (Exception e) {
            callback.onFail(e.toString());
        }
    }

    public static boolean isRewardVideoReady() {
        return isReady();
    }

    /**
     * The video plays through at once; no auction runs here, so the eCPM is 0.
     */
    public static void showRewardVideo(final String adId, final RewardVideoCallback callback) {
        if (!isReady()) {
            callback.onFail(-1, "SDK not initialised");
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onAdShow(0);
            callback.onVideoComplete();
            callback.onReward(adId, "", 0);
            callback.onAdClose();
        });
    }

    /**
     * Shows at once and closes three seconds later.
     */
    public static void showSplash(Activity activity, String adId, final SplashCallback callback) {
        if (TextUtils.isEmpty(adId)) {
            callback.onFail(-1, "empty splash ad id");
            return;
        }
        callback.onAdShow();
        new Handler(Looper.getMainLooper()).postDelayed(callback::onAdClose, 3000);
    }
}
