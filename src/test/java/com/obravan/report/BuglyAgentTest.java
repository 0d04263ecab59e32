/*
 * Checks BuglyAgent under Robolectric. After startGame, CrashReport must already hold the dev app
 * id, channel and version, and the agent's user id and user data calls must reach CrashReport.
 * Whether initSDK starts the reporter depends on the config's BUGLY block and CREATOR_GAME flag.
 * The static isInit flag is reset for that test and restored after it. In debug mode each reported
 * exception also opens a dialog, and its positive button copies the dialog's text to the
 * clipboard.
 */
package com.obravan.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import com.obravan.GameTestBase;
import com.obravan.app.App;
import com.obravan.app.GameActivity;
import com.obravan.config.ConfigManager;
import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

public class BuglyAgentTest extends GameTestBase {

    @Test
    public void crashReportingStartsWithTheConfiguredIdAndTakesTheGamesCalls() throws Exception {
        GameActivity game = startGame();
        // No explicit init call comes first, so startGame alone must have set these three values.
        assertEquals("obravan-bugly-dev", CrashReport.getAppID());
        assertEquals("obravan-dev", CrashReport.getAppChannel());
        assertEquals("1.0.0", CrashReport.getAppVer());

        BuglyAgent.setUserId("player-7");
        assertEquals("player-7", CrashReport.getUserId());
        BuglyAgent.putUserData("level", "3");
        assertEquals("3", CrashReport.getUserData(game, "level"));
        // The Cocos activity is the started GameActivity, and there is no Unity activity.
        assertSame(game, BuglyAgent.getCocosActivity());
        assertNull(BuglyAgent.getUnityActivity());
    }

    @Test
    public void withoutAnIdOnlyNonCreatorGamesStartIt() throws Exception {
        JSONObject config = ConfigManager.getConfig();
        // Removing BUGLY and clearing isInit sends initSDK down its no-id path; finally puts both
        // back so later tests see an initialised agent.
        Object bugly = config.remove("BUGLY");
        set(BuglyAgent.class, "isInit", false);
        try {
            // A creator game without an id stays uninitialised, and a report is then only logged
            // as not initialised.
            config.put("CREATOR_GAME", true);
            BuglyAgent.initSDK();
            BuglyAgent.postException(1, "n", "r", "s");
            assertTrue(logged("ENJOY_GAME", "Bugly Not Init."));
            assertFalse((Boolean) get(BuglyAgent.class, "isInit"));

            // A non-creator game starts with the placeholder id, and the second initSDK is only
            // logged as already done.
            config.put("CREATOR_GAME", false);
            BuglyAgent.initSDK();
            BuglyAgent.initSDK();
            assertTrue(logged("ENJOY_GAME", "Bugly Init : YOUR_BUGLY_APP_ID"));
            assertTrue(logged("ENJOY_GAME", "Bugly Already Init : YOUR_BUGLY_APP_ID"));
        } finally {
            config.put("BUGLY", bugly);
            set(BuglyAgent.class, "isInit", true);
        }
    }

    /**
     * The debug dialog shows text, and its button copies the same text.
     */
    private static void assertDialogCopies(String text) {
        // The dialog is posted to the main looper, so the looper must be idled before
        // getLatestAlertDialog can return it; the click's copy needs a second idle.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("游戏异常", shadowOf(dialog).getTitle().toString());
        assertEquals(text, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void inDebugModeAReportOpensADialogThatCopiesIt() throws Exception {
        startGame();
        // IS_DEBUG_MODE is a static shared by all tests, hence the reset in finally.
        App.IS_DEBUG_MODE = true;
        try {
            BuglyAgent.postException(4, "TypeError", "x is undefined", "at main.js:1");
            // The expected text joins category, name, reason and stack with newlines. A map adds
            // its JSON as a last line, and false drops the category line.
            assertDialogCopies("4\nTypeError\nx is undefined\nat main.js:1");
            BuglyAgent.postException(4, "TypeError", "x is undefined", "at main.js:1", Collections.singletonMap("scene", "hall"));
            assertDialogCopies("4\nTypeError\nx is undefined\nat main.js:1\n{\"scene\":\"hall\"}");
            BuglyAgent.postException(4, "TypeError", "x is undefined", "at main.js:1", false);
            assertDialogCopies("TypeError\nx is undefined\nat main.js:1");
        } finally {
            App.IS_DEBUG_MODE = false;
        }
    }
}
