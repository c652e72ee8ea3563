package com.quasavia;

import android.view.SurfaceHolder;
import android.view.View;

/**
 * What the wallpaper service drives on its surface: the holder to draw on, the surface callbacks
 * and the touches, and the release of its listeners when the engine is destroyed.
 */
public interface Surfaceable extends SurfaceHolder.Callback, View.OnTouchListener {
    void registerHolder(SurfaceHolder holder);

    void unregisterListeners();
}
