package com.quasavia.application;

import android.app.Application;
import android.util.Log;

public class AnalyticsExceptionApplication extends Application {
    public static final String TAG = "Analytics";

    /**
     * Records an event. There is no analytics service here, so the log keeps it.
     */
    public static void track(String category, String action, String label) {
        Log.i(TAG, category + " / " + action + " / " + label);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ContextCarrier.set(this);
    }
}
