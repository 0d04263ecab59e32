/*
 * Holds process-wide switches for event reporting and posts event JSON over HTTP. initReporter
 * runs once. It takes the on/off flag from the app config's EVENT_REPORT, and lets the "report"
 * section of the local extra config override that flag and list the disabled event types.
 * isEnabled then answers for each event type, and reportAsync sends reports in the background.
 * Until initReporter runs, both behave as if reporting were off.
 */
package com.obravan.report;

import android.util.Log;

import com.obravan.app.App;
import com.obravan.config.ConfigManager;
import com.obravan.config.ExConfigUpdater;
import com.obravan.net.Hosts;
import com.obravan.sdk.common.net.HttpUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventReporter {

    private static final String TAG = "ENJOY_REPORT";
    private static boolean _isInit = false;
    private static boolean _enabled = false;
    /**
     * Null means no event type is disabled. It is only set when reporting is enabled and the whole
     * list parses.
     */
    private static Set<Integer> _disabledEvents = null;

    /**
     * Queues the post on App's executor and returns at once. It does nothing when reporting is
     * disabled or report is null, and it does not check the disabled-event list.
     */
    static void reportAsync(final JSONObject report) {
        if (!_enabled || report == null) return;
        App.executeInQueue(() -> {
            if (App.IS_DEBUG_MODE) Log.d(TAG, "Report Event => " + report.toString());
            // Connect and read timeouts of 3000 and 5000 ms go to HttpUtils.doPost; the response
            // is only logged.
            String response = HttpUtils.doPost(Hosts.getEventReportUrl(), 3_000, 5_000, report);
            if (App.IS_DEBUG_MODE) Log.d(TAG, "Report Event Response => " + response);
        });
    }

    public static synchronized void initReporter() {
        if (_isInit) return;
        // The flag is set before any work, so even a partial run is never repeated.
        _isInit = true;
        _enabled = ConfigManager.getConfig().optBoolean("EVENT_REPORT");
        JSONObject localConfig = ExConfigUpdater.getLocalConfig();
        if (localConfig != null) {
            JSONObject reportConfig = localConfig.optJSONObject("report");
            if (reportConfig != null) {
                // A present "report" section replaces EVENT_REPORT, with a default of 0. For
                // example, EVENT_REPORT true with "enabled":0 gives false.
                _enabled = reportConfig.optInt("enabled", 0) == 1;
                if (_enabled) {
                    JSONArray de = reportConfig.optJSONArray("de");
                    if (de != null && de.length() > 0) {
                        // An entry that getInt cannot read throws, which leaves _disabledEvents
                        // null and so allows every type.
                        try {
                            Set<Integer> disabledEvents = new HashSet<>();
                            for (int i = 0; i < de.length(); ++i) {
                                disabledEvents.add(de.getInt(i));
                            }
                            _disabledEvents = disabledEvents;
                        } catch (Exception e) {
                            Log.e(TAG, "Report Config Error => " + e, e);
                        }
                    }
                }
            }
        }
        Log.d(TAG, "Report Enabled => " + _enabled);
    }

    public static boolean isEnabled(int eventType) {
        if (!_enabled) return false;
        // With de = [3, 8], isEnabled(3) is false and isEnabled(4) is true.
        return _disabledEvents == null || !_disabledEvents.contains(eventType);
    }
}
