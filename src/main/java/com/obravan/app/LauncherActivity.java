/*
 * Launch screen that forces full screen, keeps the screen on, and then either hands control to a
 * splash ad provider or moves straight on to the next activity. The launch URI and the requested
 * orientation are kept in static fields, so other code in the package can still read them after
 * this activity is gone. When permissions must be requested, the ad load waits until the
 * permission dialog resolves; otherwise it starts at once. While a provider exists, each
 * lifecycle, result, permission and key callback is forwarded to it.
 */
package com.obravan.app;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.obravan.compat.FragmentActivity;
import com.obravan.permission.Action;
import com.obravan.permission.PermissionHelper;
import com.obravan.plugins.ad.ADManager;
import com.obravan.plugins.ad.SplashADProvider;
import com.obravan.sdk.common.utils.BaseUtils;

import java.util.List;

public class LauncherActivity extends FragmentActivity {

    private SplashADProvider mSplashAdProvider = null;
    /**
     * Per-instance guard so that loadAd does its work at most once for this activity.
     */
    private boolean isLoaded = false;
    private static Uri mLaunchUri = null;
    /**
     * Stays portrait until loadAd records the orientation that was actually requested.
     */
    private static int _activityOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored statically so getLaunchUri still returns it after this activity finishes; it is
        // null when there is no intent or the intent has no data.
        mLaunchUri = getIntent() == null ? null : getIntent().getData();
        // 强制全屏
        BaseUtils.forceFullScreen(this);
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mSplashAdProvider = ADManager.getInstance().getSplashAdProvider(this);

        if (mSplashAdProvider != null) {
            mSplashAdProvider.onActivityCreate(this, savedInstanceState);
        } else {
            // Without a provider, portrait is set here; with one, the provider's onActivityCreate
            // handles setup instead.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (PermissionHelper.needRequestPermission(this)&& PermissionHelper.autoRequestNecessaryPermission()) {
            // The same action is passed as both the grant and the deny callback, so the ad load
            // goes ahead whatever the user chooses.
            Action<List<String>> action = new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    loadAd();
                }
            };
            PermissionHelper.requestNecessaryPermissionsWithDescDialog(this, action, action);
        } else {
            loadAd();
        }
    }

    private void loadAd() {
        if (isLoaded) {
            return;
        }
        isLoaded = true;

        // Posted to the UI thread, so the orientation read and the provider calls run there
        // whichever thread the permission callback uses.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 记录当前屏幕方向
                _activityOrientation = getRequestedOrientation();

                if (mSplashAdProvider != null) {
                    ADManager.getInstance().onAdEvent(false, 1, 0, mSplashAdProvider.getId(), mSplashAdProvider.getAdId(), null);
                    mSplashAdProvider.loadAd(LauncherActivity.this);
                } else {
                    // With no splash ad provider, control passes directly to the next activity.
                    SplashADProvider.toNextActivity(LauncherActivity.this);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mSplashAdProvider != null) {
            mSplashAdProvider.onActivityResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mSplashAdProvider != null) {
            mSplashAdProvider.onActivityPause(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mSplashAdProvider != null) {
            mSplashAdProvider.onActivityRestart(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mSplashAdProvider != null) {
            mSplashAdProvider.onActivityStop(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSplashAdProvider != null) {
            mSplashAdProvider.onActivityDestroy(this);
            // Cleared so that any callback arriving after destroy skips the provider.
            mSplashAdProvider = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mSplashAdProvider != null) {
            mSplashAdProvider.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mSplashAdProvider != null) {
            mSplashAdProvider.onActivityRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mSplashAdProvider != null) {
            // When the provider consumes the key, default activity key handling is skipped.
            if (mSplashAdProvider.onActivityKeyDown(this, keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    static Uri getLaunchUri() {
        return mLaunchUri;
    }

    static int getActivityOrientation() {
        return _activityOrientation;
    }
}
