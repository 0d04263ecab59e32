package com.obravan.report;

import org.json.JSONObject;

public class Reporter {

    public static JSONObject getAdEventParams(int pos) {
        return getAdEventParams(pos, null);
    }

    /**
     * {"pos": pos, "value": value}, without value when it is null.
     */
    public static JSONObject getAdEventParams(int pos, Integer value) {
        JSONObject params = new JSONObject();
        try {
            params.put("pos", pos);
            params.putOpt("value", value);
        } catch (Exception e) {
            // put fails only on a non-finite number
        }
        return params;
    }

    public static void reportAdEvent(int adType, int event, int network, String adId, JSONObject params) {
        if (!EventReporter.isEnabled(event)) {
            return;
        }
        try {
            JSONObject report = new JSONObject();
            report.put("adType", adType);
            report.put("event", event);
            report.put("network", network);
            report.put("adId", adId);
            report.put("params", params);
            EventReporter.reportSync(report);
        } catch (Exception e) {
            // put fails only on a non-finite number
        }
    }
}
