// Stand-in for the Cocos Creator game engine (not rebuilt): each script handed to the game is
// logged, which is where the game would receive it.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static int evalString(String script) {
        Log.i(TAG, script);
        return 1;
    }
}
