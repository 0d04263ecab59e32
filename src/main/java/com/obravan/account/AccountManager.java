/*
 * Singleton that sets up the account channel on application create. It reads the ACCOUNT section
 * of the config, creates the provider class named by its PROVIDER key by reflection, and hands
 * that section to the provider. It then forwards the activity's create, resume and pause events to
 * the provider. BaseGame and GameActivity reach the provider through getProvider.
 * onApplicationCreate has to run before any activity callback, because those callbacks use
 * mProvider directly.
 */
package com.obravan.account;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.obravan.app.GameActivity;
import com.obravan.app.GameApplication;
import com.obravan.config.ConfigManager;

import org.json.JSONObject;

public class AccountManager {

    private static final String TAG = "ENJOY_GAME";
    private static final AccountManager _instance = new AccountManager();

    /**
     * Null until onApplicationCreate succeeds. A missing key, an unknown class or a failed cast
     * there is only logged and leaves it null.
     */
    private AccountProvider mProvider = null;

    public static AccountManager getInstance() {
        return _instance;
    }

    public AccountProvider getProvider() {
        return mProvider;
    }

    public void onApplicationCreate(GameApplication application) {
        try {
            JSONObject config = ConfigManager.getConfig(application).getJSONObject("ACCOUNT");
            // newInstance needs a public no-argument constructor, and the cast throws if the class
            // does not extend AccountProvider.
            mProvider = (AccountProvider) Class.forName(config.getString("PROVIDER")).newInstance();
            mProvider.setConfig(config);
            mProvider.onApplicationCreate(application);
        } catch (Exception e) {
            Log.e(TAG, "Account Provider Error => " + e, e);
        }
    }

    public void onApplicationAttachBaseContext(GameApplication application, Context base) {
    }

    public void onApplicationLowMemory(GameApplication application) {
    }

    public void onApplicationTrimMemory(GameApplication application, int level) {
    }

    public void onApplicationConfigurationChanged(GameApplication application, Configuration newConfig) {
    }

    public void onActivityCreate(GameActivity activity, Bundle savedInstanceState) {
        mProvider.onActivityCreate(activity, savedInstanceState);
    }

    public void onActivityResume(GameActivity activity) {
        mProvider.onActivityResume(activity);
    }

    public void onActivityPause(GameActivity activity) {
        mProvider.onActivityPause(activity);
    }
}
