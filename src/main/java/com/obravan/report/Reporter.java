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

    /**
     * Sent unless reporting is off or the event is disabled.
     */
    public static void reportAdEvent(JSONObject adEvent) {
        if (EventReporter.isEnabled(adEvent.optInt("event"))) {
            EventReporter.reportAsync(adEvent);
        }
    }
}
