package com.obravan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obravan.app.GameActivity;
import com.obravan.server.GameServer;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the game screen as the launcher opens it, with the server stand-in up, and reads what
 * the game receives through the engine stand-in.
 */
public class GameHarness {

    public static GameActivity startGame() throws Exception {
        GameServer.start();
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /**
     * The scripts that the game received for function, oldest first.
     */
    public static List<String> calls(String function) {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            if (item.msg.startsWith(function + "(")) {
                calls.add(item.msg);
            }
        }
        return calls;
    }

    /**
     * Runs the main looper, background work included, until condition holds or 10 s pass.
     */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }
}
