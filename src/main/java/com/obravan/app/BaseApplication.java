/*
 * Empty Application subclass that adds no behaviour to the platform's Application class.
 */
package com.obravan.app;

import android.app.Application;

public class BaseApplication extends Application {
}
