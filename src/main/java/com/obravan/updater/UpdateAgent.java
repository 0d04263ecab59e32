/*
 * Asks the API server whether a newer build exists. It posts the client info map, parses the JSON
 * reply and compares its version_code with the installed long version code. Only a strictly larger
 * code is handed on. Exceptions from the network, the parse or the package lookup are caught and
 * logged, so they never reach the caller.
 */
package com.obravan.updater;

import android.content.Context;
import android.util.Log;

import com.obravan.app.GameApplication;
import com.obravan.config.ConfigUtils;
import com.obravan.net.Hosts;
import com.obravan.sdk.common.net.HttpUtils;

import org.json.JSONObject;

public class UpdateAgent {

    private static final String TAG = "ENJOY_GAME";

    /**
     * Receives the whole reply object, so any fields beyond version_code reach the caller too.
     */
    public interface UpdateListener {
        void onNewVersion(JSONObject version);
    }

    /**
     * A version newer than the app's goes to the listener, or to the log without one.
     */
    public static void checkForNewVersion(UpdateListener listener) {
        try {
            Context context = GameApplication.getInstance();
            String result = HttpUtils.doPost("https://" + Hosts.API_SERVER + "/update/check", 3000, 5000,
                    ConfigUtils.getClientInfoMap());
            JSONObject version = new JSONObject(result);
            long current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
            // Equal codes count as up to date: a reply of 5 against an installed 5 returns
            // quietly, while 6 against 5 is passed on. A missing version_code throws JSONException
            // and ends in the catch.
            if (version.getLong("version_code") <= current) {
                return;
            }
            if (listener != null) {
                listener.onNewVersion(version);
            } else {
                Log.i(TAG, "New Version => " + version);
            }
        } catch (Exception e) {
            Log.e(TAG, "Check Update Error => " + e, e);
        }
    }
}
