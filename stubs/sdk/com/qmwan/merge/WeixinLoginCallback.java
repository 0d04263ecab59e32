// Stand-in for the QM ad, sign-in and withdrawal SDK (not served): a callback interface of SdkManager.
package com.qmwan.merge;

public interface WeixinLoginCallback {

    void onSuccess(String nickName, String avatarUrl, String userId);

    void onFail(int code, String msg);
}
