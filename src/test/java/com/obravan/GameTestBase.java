package com.obravan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obravan.app.App;
import com.obravan.app.GameActivity;
import com.obravan.server.GameServer;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * The server stand-in is up before Robolectric creates GameApplication from the manifest, and
 * belongs to the test class's sandbox; the
 * helpers open the game screen as the launcher does and read what the game receives.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        GameServer.start();
    }

    @AfterClass
    public static void stopServer() {
        GameServer.stop();
    }

    public static GameActivity startGame() {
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
     * The argument of a script the game received: an Integer, or a JSONObject for a string.
     */
    public static Object argOf(String script) throws Exception {
        Object arg = new JSONTokener(script.substring(script.indexOf('(') + 1, script.length() - 1)).nextValue();
        return arg instanceof String ? new JSONObject((String) arg) : arg;
    }

    public static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    /**
     * Runs the main looper, with background work going on, until condition holds or 10 s pass.
     */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    /**
     * Waits until App's background work, the start's tasks among it, is done, and runs what it
     * posted to the main looper.
     */
    public static void settle() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) get(App.class, "_pool");
        CountDownLatch queued = new CountDownLatch(1);
        App.executeInQueue(queued::countDown);
        Thread.sleep(100); // lets a task just handed to the pool begin
        await(() -> pool.getActiveCount() + queued.getCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Object get(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    public static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
