// Stand-in for the QM SDK's Weixin sign-in (not served): no Weixin app is asked; a login with a
// Weixin app id signs in a user whose ids come from that app id and the device.
package com.qmwan.merge.agent.weixin;

import android.app.Activity;
import android.text.TextUtils;

import com.qmwan.merge.SdkManager;
import com.qmwan.merge.WeixinLoginCallback;

public class WeixinUtil {

    /**
     * The signed-in Weixin user, null before a login; SdkManager's getWeixin* read them.
     */
    public static String userId = null;
    public static String openId = null;
    public static String nickname = null;
    public static String headUrl = null;

    public static void weixinLogin(Activity activity, String wxAppId, WeixinLoginCallback callback) {
        if (TextUtils.isEmpty(wxAppId)) {
            callback.onFail(-1, "empty Weixin app id");
            return;
        }
        String uid = SdkManager.deviceUid(activity, wxAppId);
        userId = "wx" + uid;
        openId = "open" + uid;
        nickname = "player" + uid;
        headUrl = "";
        callback.onSuccess(nickname, headUrl, userId);
    }
}
