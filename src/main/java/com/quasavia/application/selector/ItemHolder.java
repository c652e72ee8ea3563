package com.quasavia.application.selector;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

/**
 * An option item: the ImageView is the item's whole view.
 */
public class ItemHolder extends RecyclerView.ViewHolder {
    public ImageView image;

    public ItemHolder(View itemView) {
        super(itemView);
        image = (ImageView) itemView;
    }
}
