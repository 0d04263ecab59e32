// Stand-in for the QM ad, sign-in and withdrawal SDK (not served): a callback interface of SdkManager.
package com.qmwan.merge;

public interface TixianCallback {

    void onSuccess();

    void onFail(int code, String msg);
}
