package com.quasavia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.Log;

import com.quasavia.application.ContextCarrier;

import java.io.IOException;
import java.io.InputStream;

public class Util {
    /**
     * A random int from 0 to n - 1.
     */
    public static int getIntRandom(int n) {
        return (int) (Math.random() * n);
    }

    /**
     * Decodes a file of the app's assets, or gives null when it cannot be read.
     */
    public static Bitmap getBitmapFromAssets(String name) {
        try (InputStream stream = ContextCarrier.get().getAssets().open(name)) {
            return BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            Log.e("Util", "cannot read asset " + name, e);
            return null;
        }
    }

    /**
     * Scales the bitmap to cover width x height, keeping its aspect ratio, and crops the middle.
     * With no bitmap or an empty size, the bitmap is given back as it is.
     */
    public static Bitmap scaleCenterCrop(Bitmap source, int width, int height) {
        if (source == null || width <= 0 || height <= 0) {
            return source;
        }
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        float scaledWidth = scale * source.getWidth();
        float scaledHeight = scale * source.getHeight();
        float left = (width - scaledWidth) / 2;
        float top = (height - scaledHeight) / 2;

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, null,
                new RectF(left, top, left + scaledWidth, top + scaledHeight), null);
        return result;
    }
}
