/*
 * Singleton payment entry point whose create and attach hooks have empty bodies, so calling them
 * does nothing.
 */
package com.obravan.payment;

import android.content.Context;

import com.obravan.app.GameApplication;

public class PaymentManager {

    private static final PaymentManager _instance = new PaymentManager();

    public static PaymentManager getInstance() {
        return _instance;
    }

    public void onApplicationCreate(GameApplication application) {
    }

    public void onApplicationAttachBaseContext(GameApplication application, Context base) {
    }
}
