/*
 * Writes debug-only log lines, and saves and loads named text files in the app's private files
 * directory as UTF-8. saveLocalConfig replaces a file's whole content, and loadLocalConfig returns
 * that content as it was written.
 */
package com.obravan.sdk.common.utils;

import android.util.Log;

import com.obravan.app.App;
import com.obravan.app.GameApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Utils {

    private static final String TAG = "ENJOY_GAME";

    public static void debugLog(String msg) {
        // App.IS_DEBUG_MODE is checked on each call, so nothing reaches Logcat while it is false.
        if (App.IS_DEBUG_MODE) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Saved in the app's files dir under the given name.
     */
    public static void saveLocalConfig(String name, String text) {
        try {
            // Files.write truncates an existing file, so each save replaces the previous text. A
            // failed save is only logged and never reaches the caller.
            Files.write(new File(GameApplication.getInstance().getFilesDir(), name).toPath(),
                    text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.e(TAG, "saveLocalConfig " + name + " Error => " + e, e);
        }
    }

    /**
     * Null when nothing was saved under the name.
     */
    public static String loadLocalConfig(String name) {
        try {
            return new String(Files.readAllBytes(new File(GameApplication.getInstance().getFilesDir(), name).toPath()),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any other read failure also yields null, so callers must handle null whatever the
            // cause.
            return null;
        }
    }
}
