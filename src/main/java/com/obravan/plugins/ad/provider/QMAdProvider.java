/*
 * Public wrapper that creates a QMRewardAdProvider for one activity and ad id, and passes load,
 * status and show calls to it unchanged, returning its int results.
 */
package com.obravan.plugins.ad.provider;

import com.obravan.app.GameActivity;

/**
 * ADManager's way in to the package-private QMRewardAdProvider.
 */
public class QMAdProvider {

    private final QMRewardAdProvider mRewardAdProvider;

    public QMAdProvider(GameActivity activity, String adId) {
        mRewardAdProvider = new QMRewardAdProvider(activity, adId);
    }

    public int loadAd() {
        return mRewardAdProvider.loadAd();
    }

    public int getAdStatus() {
        return mRewardAdProvider.getAdStatus();
    }

    public int showRewardAd(int adPosTag, String adCode) {
        return mRewardAdProvider.showRewardAd(adPosTag, adCode);
    }
}
