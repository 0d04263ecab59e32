/*
 * Static helpers used across the shell: a debug flag set by init, two executors for background
 * work, and toasts and alert dialogs posted onto the UI thread so callers on any thread can use
 * them.
 */
package com.obravan.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class App {

    public static boolean IS_DEBUG_MODE = false;

    /**
     * A cached pool runs tasks in parallel and reuses or creates threads as needed; Api.validate
     * runs its HTTP request here.
     */
    private static final ExecutorService _pool = Executors.newCachedThreadPool();
    private static final ExecutorService _queue = Executors.newSingleThreadExecutor();

    public static void init(boolean isDebugMode) {
        IS_DEBUG_MODE = isDebugMode;
    }

    public static void execute(Runnable runnable) {
        _pool.execute(runnable);
    }

    /**
     * Runs the tasks one after another, in the order they are queued.
     */
    public static void executeInQueue(Runnable runnable) {
        _queue.execute(runnable);
    }

    public static void showToast(final String text, final boolean isLong) {
        // A new Handler on the main looper lets a background thread call this. The toast uses the
        // application context, so no activity is needed.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(GameApplication.getInstance(), text,
                isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show());
    }

    public static void showAlertInText(final Activity activity, final String title, final String text,
                                       final String button, final DialogInterface.OnClickListener listener) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton(button, listener)
                .show());
    }
}
