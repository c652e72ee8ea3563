/*
 * Reads and writes the chosen actor index and background file name in the private shared
 * preferences file named prefs, reached through the context from ContextCarrier.get(). Each setter
 * takes a fresh editor and applies one value; apply updates the in-memory values at once and
 * writes to disk in the background.
 */
package com.quasavia.application;

import android.content.Context;
import android.content.SharedPreferences;

public class quasaviaSharedPreferences {
    public static final String ACTOR_STATE = "actor_state";
    /**
     * Returned by getActorState until an actor index has been stored.
     */
    public static final int DEFAULT_ACTOR_STATE = -1;
    public static final String DEFAULT_ACTOR_NAME = "actor.png";

    public static final String DEFAULT_ACTOR_MULTI_NAME = "multi_actor.png";
    public static final String BACKGROUND_STATE = "background_state";
    public static final String DEFAULT_BACKGROUND_STATE = "background0.jpg";
    public static final String DEFAULT_BACKGROUND_NAME = DEFAULT_BACKGROUND_STATE;

    public static int getActorState() {
        return getPrefs().getInt(ACTOR_STATE, DEFAULT_ACTOR_STATE);
    }

    public static String getBackgroundState() {
        return getPrefs().getString(BACKGROUND_STATE, DEFAULT_BACKGROUND_NAME);
    }

    public static SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }

    public static SharedPreferences getPrefs() {
        return ContextCarrier.get().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public static void setActorState(int state) {
        getEditor().putInt(ACTOR_STATE, state).apply();
    }

    public static void setBackgroundState(String s) {
        getEditor().putString(BACKGROUND_STATE, s).apply();
    }
}
