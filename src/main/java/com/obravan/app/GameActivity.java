/*
 * The game screen. On create it stores itself as the instance the static bridge methods use and
 * applies the launcher's orientation. It starts the account provider and the reward ad before it
 * sets creatorReady. Resume and pause are forwarded to the account provider, and each resume also
 * runs ExConfigUpdater.checkConfigVersion.
 */
package com.obravan.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.obravan.account.AccountManager;
import com.obravan.config.ExConfigUpdater;
import com.obravan.plugins.ad.ADManager;

/**
 * The game screen that the launcher opens.
 */
public class GameActivity extends BaseGame {

    private static GameActivity _instance = null;
    /**
     * Set once onCreate has set up the providers, so a creator game may receive callbacks.
     */
    public static boolean creatorReady = false;

    public static GameActivity getInstance() {
        return _instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _instance = this;
        setRequestedOrientation(LauncherActivity.getActivityOrientation());
        AccountManager.getInstance().onActivityCreate(this, savedInstanceState);
        ADManager.getInstance().onActivityCreate(this);
        creatorReady = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AccountManager.getInstance().onActivityResume(this);
        ExConfigUpdater.checkConfigVersion();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AccountManager.getInstance().onActivityPause(this);
    }

    public static void startValidate() {
        // doValidate runs on the main thread, whichever thread calls startValidate, and gets the
        // instance that onCreate stored last.
        new Handler(Looper.getMainLooper()).post(() -> AccountManager.getInstance().getProvider().doValidate(_instance));
    }

    public static void loginCallback(int code) {
        callGameFunction("loginCallback", code);
    }
}
