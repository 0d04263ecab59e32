/*
 * Singleton analytics entry point whose application-create and async-preload hooks have empty
 * bodies, so calling them has no effect.
 */
package com.obravan.plugins.analytics;

import com.obravan.app.GameApplication;

public class AnalyticsManager {

    private static final AnalyticsManager _instance = new AnalyticsManager();

    public static AnalyticsManager getInstance() {
        return _instance;
    }

    public void onApplicationCreate(GameApplication application) {
    }

    public void onPreloadAsync() {
    }
}
