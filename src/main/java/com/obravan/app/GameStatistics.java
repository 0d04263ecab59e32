/*
 * Offers a static init method whose body is empty, so calling it has no effect.
 */
package com.obravan.app;

public class GameStatistics {

    public static void init() {
    }
}
