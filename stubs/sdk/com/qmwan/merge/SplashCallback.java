// Stand-in for the QM ad, sign-in and withdrawal SDK (not served): a callback interface of SdkManager.
package com.qmwan.merge;

public interface SplashCallback {

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onFail(int errCode, String errDesc);
}
