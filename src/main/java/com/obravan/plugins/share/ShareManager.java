/*
 * Singleton whose only hook, onApplicationCreate, has an empty body, so calling it does nothing.
 */
package com.obravan.plugins.share;

import com.obravan.app.GameApplication;

public class ShareManager {

    private static final ShareManager _instance = new ShareManager();

    public static ShareManager getInstance() {
        return _instance;
    }

    public void onApplicationCreate(GameApplication application) {
    }
}
