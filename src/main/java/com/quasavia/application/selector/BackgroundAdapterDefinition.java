/*
 * Lists background bitmaps alongside their file names and finds the selection by looking up the
 * selected background's name among those names.
 */
package com.quasavia.application.selector;

import android.graphics.Bitmap;

import java.util.Arrays;

public abstract class BackgroundAdapterDefinition extends BaseAdapterDefinition {
    protected Bitmap[] mBackgrounds;
    protected String[] mBitmapNames;

    public BackgroundAdapterDefinition() {
        // Both arrays are filled before any subclass constructor body runs; index i of
        // mBitmapNames must name mBackgrounds[i].
        mBitmapNames = getBitmapNames();
        mBackgrounds = getBackgrounds();
    }

    public abstract Bitmap[] getBackgrounds();

    public abstract String[] getBitmapNames();

    public Bitmap getImage(int position) {
        return mBackgrounds[position];
    }

    public int getItemCount() {
        return mBackgrounds.length;
    }

    public int getSelected() {
        // indexOf returns -1 when the selected name is not among the names.
        return Arrays.asList(mBitmapNames).indexOf(getSelectedBackground());
    }

    public abstract String getSelectedBackground();
}
