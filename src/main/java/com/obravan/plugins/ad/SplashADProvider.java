/*
 * Base for splash ad providers. Subclasses supply the network id, the ad id and the loading. The
 * activity hooks do nothing by default, and key handling consumes no key. toNextActivity ends the
 * splash by starting GameActivity and finishing the calling activity.
 */
package com.obravan.plugins.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.obravan.app.GameActivity;

/**
 * A splash ad shown by LauncherActivity, which hands it its lifecycle while it holds it.
 */
public abstract class SplashADProvider {

    public abstract int getId();

    public abstract String getAdId();

    public abstract void loadAd(Activity activity);

    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityResume(Activity activity) {
    }

    public void onActivityPause(Activity activity) {
    }

    public void onActivityRestart(Activity activity) {
    }

    public void onActivityStop(Activity activity) {
    }

    public void onActivityDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * True when the key is consumed.
     */
    public boolean onActivityKeyDown(Activity activity, int keyCode, KeyEvent event) {
        return false;
    }

    public static void toNextActivity(Activity activity) {
        // The game screen is started while the splash activity is still alive. finish then removes
        // the splash from the back stack, so back does not return to it.
        activity.startActivity(new Intent(activity, GameActivity.class));
        activity.finish();
    }
}
