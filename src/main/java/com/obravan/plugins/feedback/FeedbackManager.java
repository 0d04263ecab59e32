/*
 * Singleton feedback entry point whose application-create hook has an empty body, so calling it
 * does nothing.
 */
package com.obravan.plugins.feedback;

import com.obravan.app.GameApplication;

public class FeedbackManager {

    private static final FeedbackManager _instance = new FeedbackManager();

    public static FeedbackManager getInstance() {
        return _instance;
    }

    public void onApplicationCreate(GameApplication application) {
    }
}
