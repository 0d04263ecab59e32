/*
 * Checks the start-up work and ExConfigUpdater: the update check, the preheat and ping log lines,
 * and fetching, saving and caching the extra config. It also covers falling back to the saved copy
 * when the server is unreachable and handing the config to the game through
 * offlineConfigUpdateCallback. forgetExConfig waits for pending work and then clears
 * ExConfigUpdater's static cache, sync flag and last-check time by reflection. Later checks on
 * resume are let through by moving lastCheckTimestamp ten seconds back.
 */
package com.obravan.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obravan.GameTestBase;
import com.obravan.app.GameActivity;
import com.obravan.net.Hosts;
import com.obravan.sdk.common.utils.Utils;
import com.obravan.server.GameServer;
import com.obravan.updater.UpdateAgent;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class StartTasksTest extends GameTestBase {

    private static final String SAVED = "ex_config.json";

    /**
     * As in a new process: nothing fetched, checked or handed to the game yet.
     */
    private static void forgetExConfig() throws Exception {
        // Settling first keeps a start task that is still running from refilling the fields after
        // they are cleared.
        settle();
        set(ExConfigUpdater.class, "_cachedConfig", null);
        set(ExConfigUpdater.class, "configSynced", false);
        set(ExConfigUpdater.class, "lastCheckTimestamp", -1L);
    }

    private static List<String> delivered() {
        return calls("offlineConfigUpdateCallback");
    }

    @Test
    public void theStartChecksForAnUpdatePreheatsAndPings() throws Exception {
        // The checked log lines come from start-up work that runs without any game screen, so
        // settle alone is enough to see them.
        settle();
        assertTrue(logged("ENJOY_GAME", "New Version => {\"version_code\":2"));
        assertTrue(logged("ENJOY_GAME", "Preheat localhost:8443 => 127.0.0.1"));
        assertTrue(logged("ENJOY_HTTP", "Ping localhost:5055 => 3/3"));

        List<JSONObject> versions = new ArrayList<>();
        UpdateAgent.checkForNewVersion(versions::add);
        // A listener receives the parsed reply, whose version_code equals
        // GameServer.LATEST_VERSION_CODE.
        assertEquals(GameServer.LATEST_VERSION_CODE, versions.get(0).getLong("version_code"));
    }

    @Test
    public void theExConfigIsCachedSavedAndHandedToTheGame() throws Exception {
        forgetExConfig();
        // The first read fetches from the server and writes the reply text unchanged to
        // ex_config.json.
        assertEquals("hello", ExConfigUpdater.getRemoteConfig().getString("notice"));
        assertEquals(GameServer.EX_CONFIG, Utils.loadLocalConfig(SAVED));

        // With the server unreachable, checkUpdate still hands the config cached by the read above
        // to the game exactly once.
        Hosts.API_SERVER = "localhost:1";
        ExConfigUpdater.checkUpdate();
        assertTrue(await(() -> delivered().size() == 1));
        assertEquals("hello", ((JSONObject) argOf(delivered().get(0))).getString("notice"));
    }

    @Test
    public void withoutAReplyTheSavedExConfigStaysAndIsHandedToTheGame() throws Exception {
        forgetExConfig();
        Utils.saveLocalConfig(SAVED, "{\"notice\":\"saved\"}");
        Hosts.API_SERVER = "localhost:1";
        // An unreachable server makes getRemoteConfig return null, and the saved file stays as it
        // was.
        assertNull(ExConfigUpdater.getRemoteConfig());
        assertEquals("{\"notice\":\"saved\"}", Utils.loadLocalConfig(SAVED));

        ExConfigUpdater.checkUpdate();
        assertTrue(await(() -> delivered().size() == 1));
        assertEquals("saved", ((JSONObject) argOf(delivered().get(0))).getString("notice"));
    }

    @Test
    public void resumesRetryEveryTenSecondsAndDeliverOnce() throws Exception {
        forgetExConfig();
        startGame(); // its first resume only starts the clock
        // A check straight after that resume falls inside the ten-second window, so nothing is
        // fetched or cached yet.
        ExConfigUpdater.checkConfigVersion();
        settle();
        assertNull(get(ExConfigUpdater.class, "_cachedConfig"));

        for (int i = 0; i < 2; i++) {
            set(ExConfigUpdater.class, "lastCheckTimestamp", System.currentTimeMillis() - 10_000);
            // Each pass backdates the last check by ten seconds so that the next check runs, yet
            // after two passes the config has reached the game only once.
            ExConfigUpdater.checkConfigVersion();
            settle();
        }
        assertEquals(1, delivered().size());

        // A creator game gets nothing before its game screen is ready, and the cached config after.
        forgetExConfig();
        ConfigManager.getConfig().put("CREATOR_GAME", true);
        GameActivity.creatorReady = false;
        try {
            ExConfigUpdater.checkConfigVersion();
            set(ExConfigUpdater.class, "lastCheckTimestamp", System.currentTimeMillis() - 10_000);
            // The backdated call fetches and caches the config, but while creatorReady is false
            // nothing more reaches the game.
            ExConfigUpdater.checkConfigVersion();
            settle();
            assertTrue(get(ExConfigUpdater.class, "_cachedConfig") != null);
            assertEquals(1, delivered().size());

            // Once it is ready, the next check hands over the config that is already cached.
            GameActivity.creatorReady = true;
            set(ExConfigUpdater.class, "lastCheckTimestamp", System.currentTimeMillis() - 10_000);
            ExConfigUpdater.checkConfigVersion();
            settle();
            assertEquals(2, delivered().size());
        } finally {
            // CREATOR_GAME is reset on the shared config so that later tests run as a normal game.
            ConfigManager.getConfig().put("CREATOR_GAME", false);
        }
    }
}
