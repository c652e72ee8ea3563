package com.quasavia.application;

import android.content.Context;

/**
 * Holds the application context for code that has none at hand.
 */
public class ContextCarrier {
    private static Context sContext;

    public static Context get() {
        return sContext;
    }

    public static void set(Context context) {
        sContext = context.getApplicationContext();
    }
}
