/*
 * Starts the system's change-live-wallpaper screen with LiveWallpaperService named as the
 * component to preview, then finishes at once so this activity leaves no screen of its own behind.
 */
package com.quasavia.application;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.quasavia.LiveWallpaperService;

/**
 * Opens Android's live wallpaper preview for this app's wallpaper.
 */
public class PreviewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(this, LiveWallpaperService.class));
        startActivity(intent);
        finish();
    }
}
