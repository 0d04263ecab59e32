/*
 * Checks rewarded video ads from the game's side: the BaseGame status and show calls, the
 * onAdEvent scripts the game receives and the events reported to GameServer. gameEvents keeps only
 * the events for one ad id. It asserts that each carries ad type 7 and network 28, then reduces
 * each to "event:params".
 */
package com.obravan.plugins.ad.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obravan.GameTestBase;
import com.obravan.app.BaseGame;
import com.obravan.app.GameActivity;
import com.obravan.server.GameServer;
import com.qmwan.merge.SdkManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class RewardAdTest extends GameTestBase {

    /**
     * The ad events that the game received for adId, each as "event:params".
     */
    private static List<String> gameEvents(String adId) throws Exception {
        ShadowLooper.idleMainLooper();
        List<String> events = new ArrayList<>();
        for (String call : calls("onAdEvent")) {
            JSONObject event = (JSONObject) argOf(call);
            if (event.getString("adId").equals(adId)) {
                assertEquals(7, event.getInt("adType"));
                assertEquals(28, event.getInt("network"));
                events.add(event.getInt("event") + ":" + event.get("params"));
            }
        }
        return events;
    }

    @Test
    public void aRewardVideoReachesTheGameAndTheServer() throws Exception {
        startGame();
        settle();
        // Status 3 is reported once start-up work has settled, against 2 in the test where the SDK
        // is re-initialised with nulls.
        assertEquals(3, BaseGame.getRewardAdStatus());
        assertEquals(1, BaseGame.showRewardAd(5, "reward-5"));
        // A shown video yields events 3, 6 and 5 in that order, and the server then receives three
        // events for the same ad id.
        assertEquals(List.of("3:{\"pos\":5,\"value\":0}", "6:{\"pos\":5,\"value\":0}", "5:{\"pos\":5}"),
                gameEvents("reward-5"));
        assertTrue(await(() -> GameServer.EVENTS.stream().filter(e -> e.optString("adId").equals("reward-5")).count() == 3));

        // An empty ad id falls back to obravan-reward-dev, which then gets its own three events.
        assertEquals(1, BaseGame.showRewardAd(6, ""));
        assertEquals(3, gameEvents("obravan-reward-dev").size());
    }

    @Test
    public void withoutAReadySdkNothingShows() throws Exception {
        startGame();
        // After re-initialising with nulls, the status is 2 and show returns 0. A toast appears
        // and no event reaches the game.
        SdkManager.init(null, null, null);
        assertEquals(2, BaseGame.getRewardAdStatus());
        assertEquals(0, BaseGame.showRewardAd(1, "reward-1"));
        ShadowLooper.idleMainLooper();
        assertEquals("视频正在准备中，请稍候几秒再试哦.", ShadowToast.getTextOfLatestToast());
        assertTrue(gameEvents("reward-1").isEmpty());
    }

    @Test
    public void aFailedShowIsReportedAsEvent1AndAVideoErrorOnlyLogged() throws Exception {
        GameActivity game = startGame();
        QMRewardAdProvider provider = new QMRewardAdProvider(game, "reward-9");
        // onFail becomes event 1 with the error code as its value. onVideoError sends no game
        // event and only logs a line containing code 66602, not the code it was given.
        provider.onFail(40001, "no fill");
        provider.onVideoError(40002, "decode");
        assertEquals(List.of("1:{\"pos\":0,\"value\":40001}"), gameEvents("reward-9"));
        assertTrue(logged("ENJOY_AD", "code 66602"));
    }
}
