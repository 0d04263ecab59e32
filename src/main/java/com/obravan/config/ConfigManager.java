/*
 * Loads assets/config.json into one shared JSONObject on the first request and returns that same
 * object after that; the account, host and ad code read their sections and flags from it.
 */
package com.obravan.config;

import android.content.Context;
import android.util.Log;

import com.obravan.app.GameApplication;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * The build's settings, read once from assets/config.json; an unreadable file leaves them empty.
 */
public class ConfigManager {

    private static final String TAG = "ENJOY_GAME";
    private static JSONObject _config = null;

    /**
     * synchronized so that two first calls on different threads read the file only once. A failed
     * read caches an empty object, so the file is not read again in this process.
     */
    public static synchronized JSONObject getConfig(Context context) {
        if (_config == null) {
            try (InputStream in = context.getAssets().open("config.json")) {
                _config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                Log.e(TAG, "Read Config Error => " + e, e);
                _config = new JSONObject();
            }
        }
        return _config;
    }

    public static JSONObject getConfig() {
        return getConfig(GameApplication.getInstance());
    }

    public static boolean isCreatorGame() {
        return getConfig().optBoolean("CREATOR_GAME");
    }
}
