/*
 * Walks the start-up path a player sees and prints each step. The launcher's permission dialog is
 * accepted and both requested permissions are granted. The splash is then allowed to run out, the
 * game screen is built from the launcher's next intent, and a login is started. The test waits
 * until the game receives loginCallback.
 */
package com.obravan;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.obravan.app.BaseGame;
import com.obravan.app.GameActivity;
import com.obravan.app.LauncherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app as a player does, under Robolectric, with the server stand-in up:
 * mvn -B test -Dtest=LaunchExample
 */
public class LaunchExample extends GameTestBase {

    @Test
    public void launch() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        System.out.println("launcher asks: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Clicking the positive button makes the launcher request permissions, and idling the
        // looper lets that request be recorded so it can be read back.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        String[] asked = shadowOf(launcher).getLastRequestedPermission().requestedPermissions;
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        launcher.onRequestPermissionsResult(1001, asked, granted);
        System.out.println("permissions granted, splash showing");

        // Advancing the main looper's clock by three seconds lets the splash run its course, so
        // the launcher starts its next activity.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        System.out.println("splash closed, launcher opens " + next.getComponent().getClassName());
        // The launcher's own intent is used, so the game screen starts with whatever action, data
        // or extras the launcher put in it.
        Robolectric.buildActivity(GameActivity.class, next).setup();

        BaseGame.startLogin("1001", "player", "secret", 1);
        // await gives up after about 10 s without failing the test, so a missing callback shows up
        // only as an empty list in the printout.
        await(() -> !calls("loginCallback").isEmpty());
        System.out.println("the game receives: " + calls("loginCallback"));
    }
}
