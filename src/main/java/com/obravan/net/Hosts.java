/*
 * Keeps the API and service server addresses that init reads from the config's HOSTS section, and
 * builds the event report URL from the API address. preheat can resolve both names in advance.
 * init has to run before any URL is built.
 */
package com.obravan.net;

import android.content.Context;
import android.util.Log;

import com.obravan.config.ConfigManager;

import java.net.InetAddress;

import org.json.JSONObject;

public class Hosts {

    private static final String TAG = "ENJOY_GAME";

    /**
     * host[:port]
     */
    public static String API_SERVER = null;
    public static String SERVICE_SERVER = null;

    public static void init(Context context) {
        JSONObject hosts = ConfigManager.getConfig(context).optJSONObject("HOSTS");
        API_SERVER = hosts.optString("API_SERVER");
        SERVICE_SERVER = hosts.optString("SERVICE_SERVER");
    }

    public static String getEventReportUrl() {
        return "https://" + API_SERVER + "/event/report";
    }

    /**
     * Resolves each host ahead of its first request.
     */
    public static void preheat() {
        for (String host : new String[]{API_SERVER, SERVICE_SERVER}) {
            try {
                // Splitting on ':' drops any port, so host:8443 is looked up as host. A failed
                // lookup is logged, and the loop goes on to the next host.
                Log.d(TAG, "Preheat " + host + " => " + InetAddress.getByName(host.split(":")[0]).getHostAddress());
            } catch (Exception e) {
                Log.e(TAG, "Preheat " + host + " Error => " + e);
            }
        }
    }
}
