/*
 * Checks that EventReporter forwards ad events to the in-process GameServer and skips the types
 * that the ex-config's report block disables. Each case rebuilds the reporter from a chosen
 * ex-config, and the default EX_CONFIG is restored after the override test.
 */
package com.obravan.report;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obravan.GameTestBase;
import com.obravan.config.ExConfigUpdater;
import com.obravan.plugins.ad.ADManager;
import com.obravan.server.GameServer;

import org.json.JSONObject;
import org.junit.Test;

public class EventReporterTest extends GameTestBase {

    /**
     * Sets reporting up again, as at a start whose ex-config is exConfig.
     */
    private static void initReporter(String exConfig) throws Exception {
        // Clearing _isInit and _disabledEvents makes initReporter read the planted cached config
        // again instead of keeping the earlier state.
        settle();
        set(EventReporter.class, "_isInit", false);
        set(EventReporter.class, "_disabledEvents", null);
        set(ExConfigUpdater.class, "_cachedConfig", new JSONObject(exConfig));
        EventReporter.initReporter();
    }

    @Test
    public void adEventsGoToTheServerUnlessDisabled() throws Exception {
        // EX_CONFIG has enabled 1 and de [4], so only the type-3 event should arrive.
        initReporter(GameServer.EX_CONFIG);
        ADManager.getInstance().onAdEvent(false, 7, 3, 28, "report-3", Reporter.getAdEventParams(1, 250));
        ADManager.getInstance().onAdEvent(false, 7, 4, 28, "report-4", Reporter.getAdEventParams(1));
        // Posting is asynchronous, so await polls for the allowed event. settle then lets any late
        // post land before the check that the other one never arrived.
        assertTrue(await(() -> GameServer.EVENTS.stream().anyMatch(e -> e.optString("adId").equals("report-3"))));
        settle();
        assertFalse(GameServer.EVENTS.stream().anyMatch(e -> e.optString("adId").equals("report-4")));
    }

    @Test
    public void theReportBlockOverridesEventReport() throws Exception {
        try {
            initReporter("{}");
            assertTrue(EventReporter.isEnabled(4));
            // A report block without enabled is expected to turn off types missing from de as
            // well.
            initReporter("{\"report\":{\"de\":[3]}}");
            assertFalse(EventReporter.isEnabled(3));
            assertFalse(EventReporter.isEnabled(4));
            initReporter("{\"report\":{\"enabled\":1,\"de\":[4,\"x\"]}}");
            assertTrue(EventReporter.isEnabled(4));
        } finally {
            initReporter(GameServer.EX_CONFIG);
        }
    }
}
