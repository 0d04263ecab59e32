/*
 * Wraps the QM merge SDK's reward video for the game's ad manager. showRewardAd stores the
 * position tag and ad id, checks that a video is ready, and then asks the SDK on the UI thread to
 * show it with this object as the callback. The SDK callbacks then pass show, click, close, reward
 * and failure events to ADManager. Each event carries the ad id and tag that were stored by the
 * latest showRewardAd call. Both fields are overwritten on every show, so a late callback from an
 * earlier show reports the newer values.
 */
package com.obravan.plugins.ad.provider;

import android.text.TextUtils;
import android.util.Log;

import com.obravan.app.App;
import com.obravan.app.GameActivity;
import com.obravan.plugins.ad.ADManager;
import com.obravan.report.Reporter;
import com.qmwan.merge.RewardVideoCallback;
import com.qmwan.merge.SdkManager;

// Ad events are reported as (ad type 7 = reward, event, network 28 = QM, ad id, params)
public class QMRewardAdProvider implements RewardVideoCallback {

    private static final String TAG = "ENJOY_AD";

    private final GameActivity _activity;
    private final String _defaultAdId;
    /**
     * Starts as the default id and is replaced on each show; every event report reads this value.
     */
    private String mCurrentAdId;

    /**
     * Position tag that is passed to Reporter.getAdEventParams in each report; it stays 0 until
     * the first show.
     */
    private int mAdPosTag = 0;

    QMRewardAdProvider(GameActivity activity, String defaultAdId) {
        _activity = activity;
        _defaultAdId = defaultAdId;
        mCurrentAdId = defaultAdId;
    }

    /**
     * Returns 1 without starting any load; readiness is only ever queried through
     * SdkManager.isRewardVideoReady.
     */
    int loadAd() {
        return 1;
    }

    void onUpdate() {
    }

    /**
     * Reports a failure with a null code and description; it is used when showRewardVideo throws.
     */
    private void onAdFail() {
        onAdFail(null, null);
    }

    private void onAdFail(Integer errCode, String errDesc) {
        Log.e(TAG, "QM RewardAd onAdFail => " + " : " + errCode + " : " + errDesc);
        ADManager.getInstance().onAdEvent(7,
                1,
                28,
                mCurrentAdId,
                Reporter.getAdEventParams(mAdPosTag, errCode));
    }

    /**
     * Returns 2 when the SDK has no reward video ready, otherwise 3.
     */
    int getAdStatus() {
        if (!SdkManager.isRewardVideoReady()) {
            return 2;
        }
        return 3;
    }

    int showRewardAd(int adPosTag, String adCode) {
        mAdPosTag = adPosTag;
        // A null or empty adCode falls back to the id given at construction.
        mCurrentAdId = TextUtils.isEmpty(adCode) ? _defaultAdId : adCode;
        if (App.IS_DEBUG_MODE) {
            App.showToast("RewardCode : " + mCurrentAdId, true);
        }
        // When no video is ready, it shows a toast and returns 0 without reporting any event. A
        // return of 1 only means the show was posted to the UI thread.
        if (!SdkManager.isRewardVideoReady()) {
            App.showToast("视频正在准备中，请稍候几秒再试哦.", true);
            return 0;
        }
        _activity.runOnUiThread(() -> {
            Log.d(TAG, "QM RewardAd showRewardVideoAd => " +
                    adPosTag + " : " + mCurrentAdId);
            // This runs later on the UI thread, so showRewardAd has already returned 1 when a
            // thrown exception is turned into a failure event here.
            try {
                SdkManager.showRewardVideo(mCurrentAdId, this);
            } catch (Exception e) {
                Log.e(TAG, "QM RewardAd showRewardVideoAd Error => " + e, e);
                onAdFail();
            }
        });
        return 1;
    }

    @Override
    public void onAdShow(double previousECPM) {
        Log.d(TAG, "QM RewardAd onAdShow => " + previousECPM);
        // The ECPM is scaled by 100 and truncated, so 1.237 is reported as 123.
        ADManager.getInstance().onAdEvent(7,
                3,
                28,
                mCurrentAdId,
                Reporter.getAdEventParams(mAdPosTag, (int) (previousECPM * 100)));
    }

    @Override
    public void onAdClose() {
        Log.d(TAG, "QM RewardAd onAdClose.");
        ADManager.getInstance().onAdEvent(7,
                5,
                28,
                mCurrentAdId,
                Reporter.getAdEventParams(mAdPosTag));
    }

    @Override
    public void onVideoComplete() {
        Log.d(TAG, "QM RewardAd onVideoComplete.");
    }

    @Override
    public void onVideoError(int errCode, String errDesc) {
        Log.e(TAG, "QM RewardAd onVideoError => " + errCode + " : " + errDesc);
        // A video error goes to logAdError with fixed codes rather than through onAdFail.
        ADManager.getInstance().logAdError(7,
                28,
                mCurrentAdId,
                3,
                66602,
                null);
    }

    @Override
    public void onReward(String adId, String params, double ecpm) {
        Log.d(TAG, "QM RewardAd onReward : " + adId + ", " + params + " >> " + ecpm);
        if (App.IS_DEBUG_MODE) {
            App.showToast("ECPM : " + ecpm, true);
        }
        ADManager.getInstance().onAdEvent(7,
                6,
                28,
                mCurrentAdId,
                Reporter.getAdEventParams(mAdPosTag, (int) (ecpm * 100)));
    }

    @Override
    public void onAdClick() {
        Log.d(TAG, "QM RewardAd onAdClick.");
        ADManager.getInstance().onAdEvent(7,
                4,
                28,
                mCurrentAdId,
                Reporter.getAdEventParams(mAdPosTag));
    }

    @Override
    public void onFail(int errCode, String errDesc) {
        Log.e(TAG, "QM RewardAd onFail => " + errCode + " : " + errDesc);
        onAdFail(errCode, errDesc);
    }
}
