/*
 * Singleton whose only hook, onApplicationCreate, has an empty body, so calling it does nothing.
 */
package com.obravan.plugins.push;

import com.obravan.app.GameApplication;

public class PushManager {

    private static final PushManager _instance = new PushManager();

    public static PushManager getInstance() {
        return _instance;
    }

    public void onApplicationCreate(GameApplication application) {
    }
}
