/*
 * Lazily decodes the actor sheets and background images from the app's assets and keeps them in
 * static fields for the rest of the process. The mirrored sheet is not read from assets but drawn
 * from the plain one, cell by cell, and backgrounds are cached per asset name.
 */
package com.quasavia.application;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.quasavia.template.R;
import com.quasavia.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads each image once and keeps it, since the actors ask for their sheet on every frame.
 */
public class LoaderImage {
    private static Bitmap sActor, sActorReverse, sActorMulti;
    private static final Map<String, Bitmap> sBackgrounds = new HashMap<>();

    public static Bitmap getBitmapActor() {
        // A null result from a failed read is not kept as loaded, so the next call tries the asset
        // again.
        if (sActor == null) {
            sActor = Util.getBitmapFromAssets(quasaviaSharedPreferences.DEFAULT_ACTOR_NAME);
        }
        return sActor;
    }

    /**
     * The actor sheet with every frame mirrored inside its own cell, so that a cell keeps its
     * frame and state.
     */
    public static Bitmap getBitmapActorReverse() {
        if (sActorReverse == null) {
            final Bitmap sheet = getBitmapActor();
            final int width = ContextCarrier.get().getResources().getInteger(R.integer.width);
            final Matrix mirror = new Matrix();
            mirror.preScale(-1, 1);

            sActorReverse = Bitmap.createBitmap(sheet.getWidth(), sheet.getHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(sActorReverse);
            // Cells are width pixels wide, left to right; a 400-pixel sheet with width 100 mirrors
            // cells at x = 0, 100, 200 and 300, and any narrower remainder at the right stays
            // transparent.
            for (int x = 0; x + width <= sheet.getWidth(); x += width) {
                canvas.drawBitmap(Bitmap.createBitmap(sheet, x, 0, width, sheet.getHeight(), mirror, false),
                        x, 0, null);
            }
        }
        return sActorReverse;
    }

    public static Bitmap getBitmapActorMulti() {
        if (sActorMulti == null) {
            sActorMulti = Util.getBitmapFromAssets(quasaviaSharedPreferences.DEFAULT_ACTOR_MULTI_NAME);
        }
        return sActorMulti;
    }

    public static Bitmap getBitmapBackground(String name) {
        // containsKey, not a null check, decides here, so each name is decoded at most once.
        if (!sBackgrounds.containsKey(name)) {
            sBackgrounds.put(name, Util.getBitmapFromAssets(name));
        }
        return sBackgrounds.get(name);
    }
}
