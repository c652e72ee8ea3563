/*
 * Wallpaper service whose engine owns one Surfaceable and passes it the engine's lifecycle,
 * surface, visibility and touch callbacks. The holder is registered in onCreate, before any
 * surface callback reaches the Surfaceable, and its listeners are released in onDestroy.
 */
package com.quasavia;

import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * The live wallpaper: each engine draws on its holder through an ActorSurface.
 */
public class LiveWallpaperService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new ActorEngine();
    }

    class ActorEngine extends Engine {
        private Surfaceable mSurface;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Without this the engine receives no onTouchEvent calls, so touches would never reach
            // the surface.
            setTouchEventsEnabled(true);
            mSurface = new ActorSurface(LiveWallpaperService.this);
            mSurface.registerHolder(surfaceHolder);
        }

        @Override
        public void onDestroy() {
            // Listeners are released while the engine is still intact, before the superclass tears
            // it down.
            mSurface.unregisterListeners();
            super.onDestroy();
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            mSurface.surfaceCreated(holder);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            mSurface.surfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            mSurface.surfaceDestroyed(holder);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // A hidden wallpaper stops its draw loop, as when its surface is destroyed.
            if (visible) {
                // Becoming visible reuses the surface-created path with the engine's current
                // holder, so drawing starts again.
                mSurface.surfaceCreated(getSurfaceHolder());
            } else {
                mSurface.surfaceDestroyed(getSurfaceHolder());
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            // A wallpaper engine has no View, so null is passed as the touched view.
            mSurface.onTouch(null, event);
            super.onTouchEvent(event);
        }
    }
}
