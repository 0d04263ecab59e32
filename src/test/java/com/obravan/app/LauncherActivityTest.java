/*
 * Drives LauncherActivity through its start-up paths. These are the permission dialog accepted,
 * refused or cancelled, permissions already granted, no splash ad id, a failed splash, and the
 * splash provider receiving lifecycle and key events. gameAfterSplash is the shared check: after
 * the splash time it drains every started intent, expects exactly one for GameActivity and expects
 * the launcher to be finishing. Tests that need the game screen build it from that intent.
 */
package com.obravan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.KeyEvent;

import com.obravan.GameTestBase;
import com.obravan.config.ConfigManager;
import com.obravan.plugins.ad.provider.QMSplashAdProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LauncherActivityTest extends GameTestBase {

    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    private static LauncherActivity launch() {
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    /**
     * Clicks a dialog button and lets the launcher react. When results are given, it answers the
     * permission request with them in order; with none, as for a cancel, no permission answer is
     * sent.
     */
    private static void answerDialog(LauncherActivity launcher, int button, int... results) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        if (results.length > 0) {
            String[] asked = shadowOf(launcher).getLastRequestedPermission().requestedPermissions;
            launcher.onRequestPermissionsResult(1001, asked, results);
        }
    }

    /**
     * The splash closes after its few seconds; the launcher has then asked for the game screen
     * once, and finished.
     */
    private static Intent gameAfterSplash(LauncherActivity launcher) {
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent game = null;
        int games = 0;
        // Drains the whole queue of started intents, so a second GameActivity start would be
        // counted and fail the check. Intents without a component are skipped.
        for (Intent next; (next = shadowOf(launcher).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(GameActivity.class.getName())) {
                game = next;
                games++;
            }
        }
        assertEquals(1, games);
        assertTrue(launcher.isFinishing());
        return game;
    }

    @Test
    public void launchGoesThroughPermissionDialogAndSplashToTheGame() {
        LauncherActivity launcher = launch();
        answerDialog(launcher, DialogInterface.BUTTON_POSITIVE, GRANTED, GRANTED);

        GameActivity game = Robolectric.buildActivity(GameActivity.class, gameAfterSplash(launcher)).setup().get();
        assertSame(game, GameActivity.getInstance());
    }

    @Test
    public void refusedOrCancelledPermissionsStillShowTheSplashOnce() {
        LauncherActivity refused = launch();
        // A denied permission still leads to the splash and exactly one game start.
        answerDialog(refused, DialogInterface.BUTTON_POSITIVE, DENIED, GRANTED);
        gameAfterSplash(refused);

        LauncherActivity cancelled = launch();
        // Cancelling sends no permission result at all, yet the splash still runs once.
        answerDialog(cancelled, DialogInterface.BUTTON_NEGATIVE);
        gameAfterSplash(cancelled);
    }

    @Test
    public void grantedPermissionsSkipTheDialog() {
        grantNecessaryPermissions();
        gameAfterSplash(launch());
        // With both permissions granted beforehand, no dialog is ever created.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static void grantNecessaryPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void withoutASplashAdIdTheGameOpensAtOnceInPortrait() throws Exception {
        // The shared config object is edited in place, so the removed id is put back in finally
        // for the tests that follow.
        JSONObject ad = ConfigManager.getConfig().getJSONObject("AD");
        Object splashAdId = ad.remove("SPLASH_AD_ID");
        try {
            grantNecessaryPermissions();
            Uri data = Uri.parse("obravan://invite?code=7");
            LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class,
                    new Intent(Intent.ACTION_VIEW, data)).setup().get();
            // Without a splash ad id, the launcher is already finishing at the end of setup,
            // before any clock is advanced.
            assertTrue(launcher.isFinishing());
            GameActivity game = Robolectric.buildActivity(GameActivity.class, gameAfterSplash(launcher)).setup().get();
            // The game screen asks for portrait and returns the launcher's VIEW data Uri, as text,
            // from getLaunchUri.
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
            assertEquals(data.toString(), BaseGame.getLaunchUri());
        } finally {
            ad.put("SPLASH_AD_ID", splashAdId);
        }
    }

    @Test
    public void aFailedSplashOpensTheGame() {
        // The activity is only created, not set up, so the launcher's own flow never runs. The
        // failed load from a provider with an empty ad id must be enough to start the game once.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).get();
        new QMSplashAdProvider("").loadAd(launcher);
        gameAfterSplash(launcher);
    }

    @Test
    public void theProviderGetsLifecycleAndKeysUntilDestroyed() throws Exception {
        grantNecessaryPermissions();
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        LauncherActivity launcher = controller.get();
        List<String> seen = new ArrayList<>();
        // The private mSplashAdProvider is replaced by reflection with a subclass that records
        // which hooks the launcher calls.
        Field provider = LauncherActivity.class.getDeclaredField("mSplashAdProvider");
        provider.setAccessible(true);
        provider.set(launcher, new QMSplashAdProvider("splash") {
            @Override
            public void onActivityPause(Activity activity) {
                seen.add("pause");
            }

            @Override
            public void onActivityDestroy(Activity activity) {
                seen.add("destroy");
            }

            @Override
            public boolean onActivityKeyDown(Activity activity, int keyCode, KeyEvent event) {
                seen.add("key");
                // Returning true marks the key as handled, which the onKeyDown assertion below
                // relies on.
                return true;
            }
        });
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(launcher.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        // After destroy, the Back press must no longer reach the provider, so "key" appears only
        // once in the recorded list.
        controller.pause().stop().destroy();
        launcher.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(Arrays.asList("key", "pause", "destroy"), seen);
    }
}
