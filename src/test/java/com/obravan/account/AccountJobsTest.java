/*
 * Exercises the account calls the game makes through BaseGame and QMAccountProvider and checks the
 * JSON that each one hands back to the game script. The tests cover binding with the "weixin"
 * type, a failed bind, withdrawals before and after SdkManager counts as paid, the withdrawal
 * history and event reporting. Each test starts the game screen first. lastCall reads the newest
 * script argument after letting posted callbacks run.
 */
package com.obravan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obravan.GameTestBase;
import com.obravan.account.provider.QMAccountProvider;
import com.obravan.app.BaseGame;
import com.qmwan.merge.SdkManager;
import com.qmwan.merge.agent.weixin.WeixinUtil;
import com.umeng.commonsdk.UMConfigure;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AccountJobsTest extends GameTestBase {

    /**
     * Idles the main looper for 300 ms of clock so callbacks posted there reach the bridge log,
     * then parses the newest call's argument. It throws IndexOutOfBoundsException if the function
     * was never called.
     */
    private static JSONObject lastCall(String function) throws Exception {
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        List<String> calls = calls(function);
        return (JSONObject) argOf(calls.get(calls.size() - 1));
    }

    @Test
    public void bindingSignsInToWeixinAndReportsTheProfile() throws Exception {
        WeixinUtil.userId = null; // no Weixin user yet in this process
        startGame();
        // Before any bind, both bind types show 0 and no SDK account info exists.
        assertEquals(1, BaseGame.isUserBindEnabled("1"));
        assertEquals("{\"weixin\":0,\"ali\":0}", BaseGame.queryUserBindStatus("1"));
        assertNull(BaseGame.getSDKAccountInfo());

        // A successful bind reports code 1 with ids starting "wx" and "open". The same ids and
        // nickname then appear in getSDKAccountInfo, and the status shows 1 for the bound type.
        assertEquals(1, BaseGame.launchUserBind("1", "weixin"));
        JSONObject bound = lastCall("userBindCallback");
        assertEquals(1, bound.getInt("code"));
        assertTrue(bound.getString("sdkuid").startsWith("wx"));
        assertTrue(bound.getString("sdkopenid").startsWith("open"));
        assertEquals("{\"weixin\":1,\"ali\":0}", BaseGame.queryUserBindStatus("1"));
        JSONObject info = new JSONObject(BaseGame.getSDKAccountInfo());
        assertEquals(bound.getString("sdkuid"), info.getString("id"));
        assertEquals(bound.getString("sdkunick"), info.getString("nickname"));

        // A second bind of the same type returns 3 and re-sends the stored sdkuid with code 3
        // instead of signing in again.
        assertEquals(3, BaseGame.launchUserBind("1", "weixin"));
        JSONObject cached = lastCall("userBindCallback");
        assertEquals(3, cached.getInt("code"));
        assertEquals(bound.getString("sdkuid"), cached.getString("sdkuid"));
    }

    @Test
    public void aFailedWeixinLoginReportsOnlyTheCode() throws Exception {
        WeixinUtil.userId = null;
        set(QMAccountProvider.class, "_WX_APP_ID", "");
        startGame();
        // With _WX_APP_ID blanked before the game screen starts, the bind call still returns 1.
        // The failure arrives only in the callback, as {"code":-1} with no ids.
        assertEquals(1, BaseGame.launchUserBind("1", "weixin"));
        assertEquals("{\"code\":-1}", lastCall("userBindCallback").toString());
    }

    @Test
    public void withdrawalIsAnsweredUnpaidUnlessPaid() throws Exception {
        startGame();
        // The amount-only request returns 0, and the keyed request returns 1 and answers through
        // qmWithdrawCallback.
        assertEquals(0, QMAccountProvider.qmWithdraw("{\"amount\":1}"));
        assertEquals(1, QMAccountProvider.qmWithdraw("{\"key\":\"w1\"}"));
        JSONObject unpaid = lastCall("qmWithdrawCallback");
        // While SdkManager.sPaid is false, the answer carries result 0, err_code -2 and an
        // err_msg.
        assertEquals(0, unpaid.getInt("result"));
        assertEquals(-2, unpaid.getInt("err_code"));
        assertTrue(unpaid.has("err_msg"));

        set(SdkManager.class, "sPaid", true);
        // sPaid is reset in finally so that the static flag does not stay true for later tests.
        try {
            assertEquals(1, QMAccountProvider.qmWithdraw("{\"key\":\"w2\"}"));
            JSONObject paid = lastCall("qmWithdrawCallback");
            assertEquals(1, paid.getInt("result"));
            // A paid withdrawal echoes the request back under "ext".
            assertEquals("w2", paid.getJSONObject("ext").getString("key"));
        } finally {
            set(SdkManager.class, "sPaid", false);
        }
        assertEquals(1, QMAccountProvider.qmGetWithdrawHistory());
        JSONObject history = lastCall("qmGetWithdrawHistoryCallback");
        assertEquals(1, history.getInt("result"));
        JSONArray list = history.getJSONArray("list");
        // The last history entry must be w2, the most recent paid withdrawal.
        assertEquals("w2", list.getJSONObject(list.length() - 1).getString("key"));
    }

    @Test
    public void eventsWithACepCodeGoToUmeng() throws Exception {
        startGame();
        // Only a "cep" object holding a non-empty "code" is accepted. The first two calls return
        // 1, while a top-level code or an empty cep returns 0.
        assertEquals(1, BaseGame.reportEvent(1, 2, "{\"cep\":{\"code\":\"level_up\",\"p\":\"3\"}}"));
        assertEquals(1, BaseGame.reportEvent(1, 2, "{\"cep\":{\"code\":\"open\"}}"));
        assertEquals(0, BaseGame.reportEvent(1, 2, "{\"code\":\"open\"}"));
        assertEquals(0, BaseGame.reportEvent(1, 2, "{\"cep\":{}}"));
        // By this point UMConfigure holds the dev app key from the config.
        assertEquals("obravan-umeng-dev", UMConfigure.sAppkey);
    }
}
