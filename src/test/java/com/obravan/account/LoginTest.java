/*
 * Checks what the game receives through loginCallback after BaseGame.startLogin. On success it
 * gets the account the server validated, and on failure it gets a numeric code. Two quick
 * successes must produce a single reply, and a blank SDK uid must fall back to a saved one.
 * loginCallback(index) waits up to about 10 s for the call at that index and fails the test if it
 * never comes.
 */
package com.obravan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obravan.GameTestBase;
import com.obravan.app.BaseGame;
import com.obravan.net.Hosts;
import com.qmwan.merge.SdkManager;
import com.qmwan.merge.WeixinLoginCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class LoginTest extends GameTestBase {

    private static Object loginCallback(int index) throws Exception {
        assertTrue(await(() -> calls("loginCallback").size() > index));
        return argOf(calls("loginCallback").get(index));
    }

    @Test
    public void theGameReceivesTheAccountThatTheServerValidated() throws Exception {
        startGame();
        // The spaces around the user name are trimmed before the account reaches the game, as the
        // "player" check below shows.
        BaseGame.startLogin("1001", " player ", "secret", 1);

        JSONObject reply = (JSONObject) loginCallback(0);
        assertEquals(0, reply.getInt("code"));
        JSONObject account = reply.getJSONObject("account");
        assertEquals("1001", account.getString("member_id"));
        assertEquals("player", account.getString("user_name"));
        assertEquals("obravan-qm-dev", account.getString("app_id"));
        assertEquals("90", account.getString("provider"));
        assertTrue(account.getString("sdk_uid").startsWith("qm"));
    }

    @Test
    public void failuresReachTheGameAsCodes() throws Exception {
        // A login before the game screen has initialised the SDK, as early in a new process.
        SdkManager.init(null, null, null);
        BaseGame.startLogin("1", "player", "", 1);
        // A login before the SDK has been set up with real arguments is answered with the bare
        // code 3.
        assertEquals(3, loginCallback(0));

        startGame();
        // With the server unreachable, the same login is answered with code 2 as the second call.
        Hosts.API_SERVER = "localhost:1";
        BaseGame.startLogin("1", "player", "", 1);
        assertEquals(2, loginCallback(1));
    }

    @Test
    public void aSecondSuccessWithin500msIsIgnored() throws Exception {
        startGame();
        BaseGame.startLogin("1", "player", "", 1);
        BaseGame.startLogin("1", "player", "", 1);
        loginCallback(0);
        // settle waits for the background work and the main looper, so a second reply on its way
        // would be counted here.
        settle();
        assertEquals(1, calls("loginCallback").size());
    }

    /**
     * A Robolectric shadow that makes SdkManager.anonymousLogin succeed at once with only empty or
     * whitespace values. The test's instrumentedPackages setting lets it apply to the SDK package.
     */
    @Implements(SdkManager.class)
    public static class BlankUidSdk {
        @Implementation
        protected static void anonymousLogin(WeixinLoginCallback callback) {
            callback.onSuccess("", "", " ");
        }
    }

    @Test
    @Config(shadows = BlankUidSdk.class, instrumentedPackages = "com.qmwan.merge")
    public void aBlankSdkUidFallsBackToTheSavedUid() throws Exception {
        startGame();
        BaseGame.startLogin("1", "player", "", 1);
        // With no saved uid either, the blank SDK uid ends in code 3.
        assertEquals(3, loginCallback(0));

        // commit writes synchronously, so the next login already sees user_id in QM_DDZ_USER_INFO.
        RuntimeEnvironment.getApplication().getSharedPreferences("QM_DDZ_USER_INFO", 0)
                .edit().putString("user_id", "saved-uid").commit();
        BaseGame.startLogin("1", "player", "", 1);
        assertEquals("saved-uid", ((JSONObject) loginCallback(1)).getJSONObject("account").getString("sdk_uid"));
    }
}
