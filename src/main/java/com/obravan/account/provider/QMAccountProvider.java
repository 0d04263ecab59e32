/*
 * Connects the game's account layer to the SdkManager SDK and to Umeng analytics through
 * MobclickAgent. onApplicationCreate reads the CONFIG keys into static fields, and
 * onActivityCreate hands those same statics to SdkManager, so it depends on the application step
 * having run first. startLogin keeps the game credentials, runs an anonymous SDK login, and stores
 * the SDK user id in SharedPreferences as a fallback. It then calls GameActivity.startValidate,
 * and doValidate sends the stored credentials to Api.validate. Binding, withdrawal and withdrawal
 * history finish asynchronously and return their results through GameActivity.callGameFunction
 * under named callbacks.
 */
package com.obravan.account.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.obravan.account.AccountConstants;
import com.obravan.account.AccountInfo;
import com.obravan.account.AccountProvider;
import com.obravan.app.BaseGame;
import com.obravan.app.GameActivity;
import com.obravan.app.GameApplication;
import com.obravan.net.Api;
import com.obravan.sdk.common.utils.StrUtils;
import com.obravan.sdk.common.utils.Utils;
import com.qmwan.merge.SdkManager;
import com.qmwan.merge.TixianCallback;
import com.qmwan.merge.TixianHistoryCallback;
import com.qmwan.merge.WeixinLoginCallback;
import com.qmwan.merge.agent.weixin.WeixinUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class QMAccountProvider extends AccountProvider {
    private static final String TAG = "ENJOY_GAME";

    /**
     * Names the SharedPreferences file that holds the single key "user_id", which is the last SDK
     * user id accepted at login.
     */
    private static final String PREF_QM_DDZ_USER_INFO = "QM_DDZ_USER_INFO";
    /**
     * These statics are filled only by onApplicationCreate. getString throws on the first missing
     * key and the remaining keys are skipped: a missing WX_APP_ID, for example, leaves the REYUN,
     * ALIYUN and CHANNEL values null.
     */
    private static String _APP_ID;
    private static String _WX_APP_ID;
    private static String _REYUN_KEY;
    private static String _ALIYUN_KEY;
    private static String _CHANNEL_ID; //渠道号

    // 当前提现订单
    private static JSONObject withdrawOrder;

    /**
     * Set by startLogin and read by doValidate. They stay empty strings until a login starts.
     */
    private String mMemberId = "";
    private String mUserName = "";
    private String mPassword = "";
    private String mQMUserId = "";

    /**
     * Stays at 0 until the first accepted login, so the first success always passes the 500 ms
     * check.
     */
    private long mValidateTimestamp = 0L; //上次验证时间

    @Override
    public void onApplicationCreate(GameApplication application) {
        super.onApplicationCreate(application);

        try {
            // getConfig comes from the base class, and a missing "CONFIG" object also lands in the
            // catch below.
            JSONObject config = getConfig().getJSONObject("CONFIG");
            _APP_ID = config.getString("APP_ID");
            _WX_APP_ID = config.getString("WX_APP_ID");
            _REYUN_KEY = config.getString("REYUN_KEY");
            _ALIYUN_KEY = config.getString("ALIYUN_KEY");
            _CHANNEL_ID = config.getString("CHANNEL_ID");
            // 友盟初始化
            SdkManager.initUM(application, config.getString("UMENG_APP_KEY"), _CHANNEL_ID);
        } catch (Exception e) {
            Log.e(TAG, "QM Config Error => " + e, e);
        }
    }

    @Override
    public void onActivityCreate(GameActivity context, Bundle savedInstanceState) {
        super.onActivityCreate(context, savedInstanceState);

        // Reads the statics set in onApplicationCreate, which are null if the config could not be
        // read.
        SdkManager.init(context, _APP_ID, _CHANNEL_ID);
        SdkManager.initAliyunSecurity(_ALIYUN_KEY);
        SdkManager.initReyun(context, _REYUN_KEY, _CHANNEL_ID);
    }

    @Override
    public void onActivityResume(GameActivity context) {
        super.onActivityResume(context);
        // Pairs with MobclickAgent.onPause below so Umeng can track the time the activity spends
        // in the foreground.
        MobclickAgent.onResume(context);
    }

    @Override
    public void onActivityPause(GameActivity context) {
        super.onActivityPause(context);
        MobclickAgent.onPause(context);
    }

    @Override
    public void doValidate(GameActivity context) {
        Log.d(TAG, "QM Game Account Provider Validate");

        // Sends the values stored by startLogin together with the SDK user id taken from the login
        // callback.
        Api.validate(context.getApplicationContext(), this, new BaseGame.MyApiRequestListener(), mUserName, mMemberId, mPassword, _APP_ID, 1, mQMUserId);
    }

    @Override
    public void startLogin(GameActivity context, String memberId, String userName, String password, int loginType) {
        // 游戏的会员ID
        mMemberId = String.valueOf(StrUtils.getInt(memberId));
        // 游戏的会员帐号
        mUserName = userName == null ? "" : userName.trim();
        // A null password becomes "" and surrounding whitespace is removed, matching how the user
        // name is handled.
        mPassword = password == null ? "" : password.trim();

        Log.d(TAG, "QM Account Provider StartLogin => " + loginType + " : " + mMemberId + "," + mUserName);

        // Only the anonymous SDK login runs here. The game credentials are not passed to it and
        // are kept only for doValidate.
        SdkManager.anonymousLogin(new WeixinLoginCallback() {
            @Override
            public void onSuccess(String nickName, String avatarUrl, String userId) {
                Log.d(TAG, "QM SDK Login onSuccess => " + userId + ", " + nickName + ", " + avatarUrl);

                // 500ms 内的重复回调忽略
                if (System.currentTimeMillis() - mValidateTimestamp < 500) {
                    Log.w(TAG, "QM SDK Login onSuccess ignored by frequency.");
                    return;
                }

                // If the SDK returns a blank id, the id saved by an earlier success is used
                // instead. On a first run nothing is saved yet, so the result is null and the
                // login is reported as failed.
                mQMUserId = userId;
                if (StrUtils.isBlank(mQMUserId)) {
                    mQMUserId = readLastLoginUID();
                    Log.w(TAG, "QM SDK Login onSuccess, but userId is invalid, try using last login uid => " + mQMUserId);
                }
                if (StrUtils.isNotBlank(mQMUserId)) { //登录成功
                    // The timestamp is set before startValidate, so a repeated success within 500
                    // ms returns early instead of validating twice.
                    mValidateTimestamp = System.currentTimeMillis();
                    saveLastLoginUID(mQMUserId);
                    GameActivity.startValidate();
                } else {
                    // Uses the same code 3 as onFail, so the game sees a missing id and an SDK
                    // failure the same way.
                    GameActivity.loginCallback(3);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                Log.e(TAG, "QM SDK Login onFail => " + code + " : " + msg);
                GameActivity.loginCallback(3);
            }
        });
    }

    /**
     * Returns null when no id is saved or when reading the preferences throws.
     */
    private String readLastLoginUID() {
        String userId = null;
        try {
            SharedPreferences prefs = GameApplication.getInstance().getSharedPreferences(
                    PREF_QM_DDZ_USER_INFO, Context.MODE_PRIVATE);
            userId = prefs.getString("user_id", null);
        } catch (Exception e) {
            Log.e(TAG, "QM readLastLoginUID Error => " + e, e);
        }
        return userId;
    }

    /**
     * apply() writes in the background, and each accepted login overwrites the previous id.
     */
    private void saveLastLoginUID(String userId) {
        try {
            SharedPreferences prefs = GameApplication.getInstance().getSharedPreferences(
                    PREF_QM_DDZ_USER_INFO, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            editor.putString("user_id", userId);

            editor.apply();
        } catch (Exception e) {
            Log.e(TAG, "QM saveLastLoginUID Error => " + e, e);
        }
    }

    @Override
    public String queryUserBindStatus(GameActivity context, String userId) {
        int is_weixin = 0;
        int is_zhifubao = 0;
        JSONObject jsonObj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(SdkManager.getWeixinOpenId())) {
                is_weixin = 1;
            }
            jsonObj.put("weixin", is_weixin);

            if (!TextUtils.isEmpty(SdkManager.getAlipayUserId())) {
                is_zhifubao = 1;
            }
            jsonObj.put("ali", is_zhifubao);
        } catch (Exception e) {
            Log.e(TAG, "QM SDK queryUserBindStatus error => " + e, e);
        }
        return jsonObj.toString();
    }

    @Override
    public int isUserBindEnabled(GameActivity context, String userId) {
        return 1;
    }

    @Override
    public int launchUserBind(final GameActivity context, String userId, String bindType) {
        // When already logged in, this reports code 3 at once and returns 3. Otherwise it returns
        // 1 right away and the result arrives later through userBindCallback with code 1 or -1.
        if (SdkManager.isWeixinLogin()) {
            Log.d(TAG, "QM launchUserBind, isWeixinLogin.");
            userBindCallback(3, SdkManager.getWeixinUserId(), SdkManager.getWeixinOpenId(), SdkManager.getWeixinNickname(), SdkManager.getWeixinHeadUrl());
            return 3;
        } else {
            Log.d(TAG, "QM launchUserBind, start weixinLogin.");
            WeixinUtil.weixinLogin(context, _WX_APP_ID, new WeixinLoginCallback() {
                @Override
                public void onSuccess(String nickName, String avatarUrl, String userId) {
                    Log.d(TAG, "QM launchUserBind onSuccess => " + userId + ", " + nickName + ", " + avatarUrl);

                    userBindCallback(1, userId, SdkManager.getWeixinOpenId(), nickName, avatarUrl);
                }

                @Override
                public void onFail(int code, String msg) {
                    Log.e(TAG, "QM launchUserBind onFail => " + code + " : " + msg);
                    userBindCallback(-1, null, null, null, null);
                }
            });
        }
        return 1;
    }

    /**
     * Empty fields are left out, so a failed bind sends just {"code":-1}.
     */
    private void userBindCallback(int code, String weixin, String wxopenid, String nickname, String avaurl) {
        try {
            JSONObject object = new JSONObject();
            object.put("code", code);
            if (StrUtils.isNotEmpty(weixin)) {
                object.put("sdkuid", weixin);
            }
            if (StrUtils.isNotEmpty(wxopenid)) {
                object.put("sdkopenid", wxopenid);
            }
            if (StrUtils.isNotEmpty(avaurl)) {
                object.put("sdkuavatar", avaurl);
            }
            if (StrUtils.isNotEmpty(nickname)) {
                object.put("sdkunick", nickname);
            }
            GameActivity.callGameFunction("userBindCallback", object.toString(), 300);
        } catch (Exception e) {
            Log.e(TAG, "QM userBindCallback Error => " + e, e);
        }
    }

    @Override
    public int getId() {
        return AccountConstants.AC_QM;
    }

    @Override
    public AccountInfo getSDKAccountInfo() {
        if (!SdkManager.isWeixinLogin()) {
            return null;
        }

        AccountInfo account = new AccountInfo();
        account.setId(SdkManager.getWeixinUserId());
        account.setOpenId(SdkManager.getWeixinOpenId());
        account.setNickname(SdkManager.getWeixinNickname());
        account.setAvatarUrl(SdkManager.getWeixinHeadUrl());
        return account;
    }

    // 微信提现
    public static int qmWithdraw(String data) {
        // data must be JSON with a string "key". If parsing fails or the key is missing, this
        // returns 0 without calling the SDK. Otherwise it returns 1 and the result arrives later
        // through qmWithdrawCallback. A missing key still replaces withdrawOrder, because the
        // assignment happens first.
        Log.d(TAG, "QM qmWithdraw => " + data);

        final String key;
        final JSONObject order;

        try {
            // order is a final local, so the callback below reports this exact order even if
            // withdrawOrder is reassigned later.
            withdrawOrder = order = new JSONObject(data);
            key = withdrawOrder.getString("key");
        } catch (Exception e) {
            Log.e(TAG, "QM qmWithdraw Error => " + e, e);
            return 0;
        }

        SdkManager.weixinTixianV2(key, new TixianCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "QM qmWithdraw onSuccess => " + key);
                // Passing null for code and message leaves err_code and err_msg out of the result.
                qmWithdrawCallback(1, null, null, order);
            }

            @Override
            public void onFail(int code, String msg) {
                Log.e(TAG, "QM qmWithdraw onFail => " + code + " : " + msg);
                qmWithdrawCallback(0, code, msg, order);
            }
        });

        return 1;
    }

    /**
     * A failure with code 5 and message "x" produces
     * {"result":0,"err_code":5,"err_msg":"x","ext":{…order…}}.
     */
    private static void qmWithdrawCallback(int result, Integer code, String msg, JSONObject order) {
        try {
            JSONObject object = new JSONObject();
            object.put("result", result);
            if (code != null) object.put("err_code", code);
            if (msg != null) object.put("err_msg", msg);
            if (order != null) object.put("ext", order);
            GameActivity.callGameFunction("qmWithdrawCallback", object.toString());
        } catch (Exception e) {
            Log.e(TAG, "QM qmWithdrawCallback Error => " + e, e);
        }
    }

    /**
     * Returns 1 at once. The game then receives the parsed history with result 1, or -1 if the
     * history text is not valid JSON, or 0 if the SDK call fails.
     */
    public static int qmGetWithdrawHistory() {
        Log.d(TAG, "QM qmGetWithdrawHistory.");

        SdkManager.weixinTixianHistory(new TixianHistoryCallback() {
            @Override
            public void onSuccess(String historyStr) {
                Log.d(TAG, "QM qmGetWithdrawHistory onSuccess => " + historyStr);

                try {
                    JSONObject object = new JSONObject(historyStr);
                    // Overwrites any "result" key the history already contains.
                    object.put("result", 1);
                    GameActivity.callGameFunction("qmGetWithdrawHistoryCallback", object.toString());

                } catch (Exception e) {
                    Log.e(TAG, "QM qmGetWithdrawHistory Error => " + e, e);
                    GameActivity.callGameFunction("qmGetWithdrawHistoryCallback", -1);
                }
            }

            @Override
            public void onFail(String msg) {
                Log.e(TAG, "QM qmGetWithdrawHistory onFail => " + msg);
                GameActivity.callGameFunction("qmGetWithdrawHistoryCallback", 0);
            }
        });
        return 1;
    }

    @Override
    public int reportEvent(GameActivity context, int moduleId, int windowId, JSONObject eventObj) {
        Utils.debugLog("QM reportEvent => " + eventObj);
        try {
            JSONObject cepObj = eventObj.optJSONObject("cep");

            if (cepObj == null) {
                return 0;
            }

            final String eventId = cepObj.getString("code");
            if (TextUtils.isEmpty(eventId)) {
                return 0;
            }

            // optString gives "" when "p" is absent, so the event is sent with the two-argument
            // onEvent.
            final String label = cepObj.optString("p");
            Log.d(TAG, "QM reportEvent => " + eventId + " : " + label);

            if (TextUtils.isEmpty(label)) {
                MobclickAgent.onEvent(context, eventId);
            } else {
                MobclickAgent.onEvent(context, eventId, label);
            }

            return 1;
        } catch (Exception e) {
            Log.e(TAG, "QM reportEvent Error => " + eventObj, e);
        }

        return 0;
    }
}
