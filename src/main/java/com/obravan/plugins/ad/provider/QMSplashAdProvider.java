/*
 * Shows a splash ad through SdkManager.showSplash and takes the outcome as the SplashCallback.
 * Show, click, close and failure are reported to ADManager but are not passed to the game. Close
 * and failure both move on to the game screen, so the splash activity ends on either outcome.
 */
package com.obravan.plugins.ad.provider;

import android.app.Activity;
import android.util.Log;

import com.obravan.plugins.ad.ADManager;
import com.obravan.plugins.ad.SplashADProvider;
import com.obravan.report.Reporter;
import com.qmwan.merge.SdkManager;
import com.qmwan.merge.SplashCallback;

// Splash events are reported as (ad type 1 = splash, event, network 28 = QM, ad id), not to the game
public class QMSplashAdProvider extends SplashADProvider implements SplashCallback {

    private static final String TAG = "ENJOY_AD";

    private final String mAdId;
    /**
     * Set by loadAd and used by the close and fail callbacks, so loadAd must run before the SDK
     * can call them.
     */
    private Activity mActivity = null;

    public QMSplashAdProvider(String adId) {
        mAdId = adId;
    }

    @Override
    public int getId() {
        return 28;
    }

    @Override
    public String getAdId() {
        return mAdId;
    }

    @Override
    public void loadAd(Activity activity) {
        mActivity = activity;
        SdkManager.showSplash(activity, mAdId, this);
    }

    @Override
    public void onAdShow() {
        ADManager.getInstance().onAdEvent(false, 1, 3, 28, mAdId, null);
    }

    @Override
    public void onAdClick() {
        ADManager.getInstance().onAdEvent(false, 1, 4, 28, mAdId, null);
    }

    @Override
    public void onAdClose() {
        ADManager.getInstance().onAdEvent(false, 1, 5, 28, mAdId, null);
        toNextActivity(mActivity);
    }

    @Override
    public void onFail(int errCode, String errDesc) {
        Log.e(TAG, "QM SplashAd onFail => " + errCode + " : " + errDesc);
        // The error code goes in as value with pos 0, so params reads {"pos":0,"value":errCode}.
        ADManager.getInstance().onAdEvent(false, 1, 1, 28, mAdId, Reporter.getAdEventParams(0, errCode));
        toNextActivity(mActivity);
    }
}
