// Stand-in for the QM ad, sign-in and withdrawal SDK (not served): a callback interface of SdkManager.
package com.qmwan.merge;

public interface RewardVideoCallback {

    void onAdShow(double previousECPM);

    void onAdClose();

    void onVideoComplete();

    void onVideoError(int errCode, String errDesc);

    void onReward(String adId, String params, double ecpm);

    void onAdClick();

    void onFail(int errCode, String errDesc);
}
