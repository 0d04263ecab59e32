/*
 * Singleton whose only hook, onApplicationCreate, has an empty body, so calling it does nothing.
 */
package com.obravan.plugins.ota;

import com.obravan.app.GameApplication;

public class OTAManager {

    private static final OTAManager _instance = new OTAManager();

    public static OTAManager getInstance() {
        return _instance;
    }

    public void onApplicationCreate(GameApplication application) {
    }
}
