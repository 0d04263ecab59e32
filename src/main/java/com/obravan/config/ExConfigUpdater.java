/*
 * Fetches an extended JSON config from the API server by posting client info, caches it in memory,
 * writes it to a local file, and passes it to game code as a string through the
 * offlineConfigUpdateCallback game function. configSynced records that a delivery has happened.
 * checkUpdate makes the first delivery from the cache, the network or the saved file.
 * checkConfigVersion retries at most every 10 s until a config is both cached and delivered, and
 * for creator games it holds delivery until GameActivity.creatorReady is set.
 */
package com.obravan.config;

import android.text.TextUtils;
import android.util.Log;

import com.obravan.app.App;
import com.obravan.app.BaseGame;
import com.obravan.app.GameActivity;
import com.obravan.net.Hosts;
import com.obravan.sdk.common.net.HttpUtils;
import com.obravan.sdk.common.utils.Utils;

import java.util.Map;

import org.json.JSONObject;

public class ExConfigUpdater {

    /**
     * Set true once the game has received a config, and never reset to false.
     */
    private static boolean configSynced = false;
    private static JSONObject _cachedConfig = null;
    /**
     * A value of -1 means checkConfigVersion has not been called yet.
     */
    private static long lastCheckTimestamp = -1;

    private static final String TAG = "ENJOY_GAME";
    private static final String LOCAL_EX_CONFIG_FILENAME = "ex_config.json";

    public static void checkConfigVersion() {
        if (lastCheckTimestamp < 0) {
            lastCheckTimestamp = System.currentTimeMillis();
            // 首次调用只记录时间, 不检查
            return;
        }
        // Retries only with no cached config, or one not yet delivered, and at least 10 s since the
        // last attempt, e.g. last attempt at t, a call at t+9.9 s does nothing. getRemoteConfig
        // also resets the clock, so a failed fetch restarts the wait.
        if ((_cachedConfig == null || !configSynced) && System.currentTimeMillis() - lastCheckTimestamp >= 10 * 1000) {
            lastCheckTimestamp = System.currentTimeMillis();
            App.execute(new Runnable() {
                @Override
                public void run() {
                    if (_cachedConfig != null) {
                        if (!configSynced) {
                            // Delivery is skipped and configSynced stays false, so a later call
                            // after the 10 s wait tries again.
                            if (ConfigManager.isCreatorGame() && !GameActivity.creatorReady) {
                                return;
                            }
                            configSynced = true;
                            BaseGame.callGameFunction("offlineConfigUpdateCallback", _cachedConfig.toString());
                        }
                        return;
                    }
                    // The cache is empty here, so this call goes to the network.
                    JSONObject config = getRemoteConfig();
                    if (config != null && !configSynced) {
                        if (ConfigManager.isCreatorGame() && !GameActivity.creatorReady) {
                            return;
                        }
                        configSynced = true;
                        BaseGame.callGameFunction("offlineConfigUpdateCallback", config.toString());
                    }
                }
            });
        }
    }

    public static void checkUpdate() {
        // A cached config is delivered at once on the calling thread, without the creator-ready
        // check that checkConfigVersion applies.
        if (_cachedConfig != null) {
            configSynced = true;
            BaseGame.callGameFunction("offlineConfigUpdateCallback", _cachedConfig.toString());
            return;
        }
        App.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject config = getRemoteConfig();
                // A config loaded from the file is not put into the cache. checkConfigVersion
                // therefore keeps retrying the remote fetch even though configSynced is now true,
                // and a later successful fetch fills the cache but is not delivered again.
                if (config == null) {
                    // 远程获取失败时使用本地保存的配置
                    config = getLocalConfig();
                }
                if (config != null) {
                    configSynced = true;
                    BaseGame.callGameFunction("offlineConfigUpdateCallback", config.toString());
                }
            }
        });
    }

    public static JSONObject getRemoteConfig() {
        if (_cachedConfig != null) {
            if (App.IS_DEBUG_MODE) {
                Log.d(TAG, "Using Cached ExConfig : " + _cachedConfig);
            }
            return _cachedConfig;
        }
        // Set before the request, so checkConfigVersion measures its 10 s wait from this attempt.
        lastCheckTimestamp = System.currentTimeMillis();
        try {
            String url = "https://" + Hosts.API_SERVER + "/exconfig/update";
            Map map = ConfigUtils.getClientInfoMap();
            if (App.IS_DEBUG_MODE) {
                Log.d(TAG, "Start ExConfig Update : " + url);
                for (Object key : map.keySet()) {
                    Log.d(TAG, "ExConfig Update Param => " + key + " : " + map.get(key));
                }
            }
            String result = HttpUtils.doPost(url, 3000, 5000, map);
            if (TextUtils.isEmpty(result)) {
                // An empty response is not cached, so the next call tries the network again.
                return null;
            }
            _cachedConfig = new JSONObject(result);
            // Saved only after parsing succeeds, so the file never holds text that failed to parse
            // here; a parse error goes to the catch block and returns null.
            Utils.saveLocalConfig(LOCAL_EX_CONFIG_FILENAME, result);
            return _cachedConfig;
        } catch (Exception e) {
            Log.e(TAG, "Error When Update ExConfig => " + e, e);
        }
        return null;
    }

    public static JSONObject getLocalConfig() {
        if (_cachedConfig != null) {
            return _cachedConfig;
        }
        String cfg = Utils.loadLocalConfig(LOCAL_EX_CONFIG_FILENAME);
        if (TextUtils.isEmpty(cfg)) {
            return null;
        }
        try {
            // The parsed file content is returned without being stored in the cache.
            return new JSONObject(cfg);
        } catch (Exception e) {
            Log.e(TAG, "getLocalConfig Error => " + e, e);
        }
        return null;
    }
}
