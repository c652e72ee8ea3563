/*
 * Adapts an array of Actable items for the selector, taking each image from the item's bitmap
 * state; when hasMulti is true, position 0 shows the combined bitmap from getBitmapMulti instead.
 */
package com.quasavia.application.selector;

import android.graphics.Bitmap;

import com.quasavia.Actable;

public abstract class ActorAdapterDefinition extends BaseAdapterDefinition {
    protected Actable[] mActors;

    public ActorAdapterDefinition() {
        // Runs during construction, before any subclass constructor body, so getActors cannot rely
        // on fields the subclass sets there.
        mActors = getActors();
    }

    public abstract Actable[] getActors();

    public abstract Bitmap getBitmapMulti();

    public Bitmap getImage(int position) {
        if (hasMulti()) {
            if (position == 0) return getBitmapMulti();
        }
        return mActors[position].getBitmapState();
    }

    @Override
    public int getItemCount() {
        return mActors.length;
    }

    public int getMultiFactor() {
        return hasMulti() ? 1 : 0;
    }

    public abstract boolean hasMulti();
}
