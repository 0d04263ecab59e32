/*
 * Offers a static init(Context) entry point whose body is empty.
 */
package com.obravan.sdk.common.utils;

import android.content.Context;

public class OAIDHelper {

    public static void init(Context context) {
    }
}
