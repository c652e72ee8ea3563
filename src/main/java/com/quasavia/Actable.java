/*
 * Lets a caller set an actor's numbered state and read its current bitmap.
 */
package com.quasavia;

import android.graphics.Bitmap;

public interface Actable {
    Bitmap getBitmapState();

    void setCurrentState(int state);
}
