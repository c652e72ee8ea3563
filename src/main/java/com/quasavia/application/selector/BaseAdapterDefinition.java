/*
 * Base RecyclerView adapter for the selector rows: every item is inflated from item_actor, and
 * each bind sets the image, attaches a click listener and sizes the image as selected or normal.
 * Subclasses supply the images, the selected position and what a click does.
 */
package com.quasavia.application.selector;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quasavia.application.Util;
import com.quasavia.template.R;

public abstract class BaseAdapterDefinition extends RecyclerView.Adapter<ItemHolder> {
    protected void addListener(final ItemHolder holder) {
        holder.image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The position is read at click time, so it reflects moves since binding; it is -1
                // if the item has left the adapter.
                BaseAdapterDefinition.this.onClick(holder.getAdapterPosition());
            }
        });
    }

    public Bitmap getImage(int position) {
        return null;
    }

    public abstract int getSelected();

    public void onBindViewHolder(ItemHolder holder, int position) {
        // The helpers read holder.getAdapterPosition() rather than the position argument.
        updateResource(holder);
        addListener(holder);
        updateSelected(holder);
    }

    public abstract void onClick(int i);

    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_actor, parent, false));
    }

    protected void updateResource(ItemHolder holder) {
        holder.image.setImageBitmap(getImage(holder.getAdapterPosition()));
    }

    protected void updateSelected(ItemHolder holder) {
        // Only the position equal to getSelected gets the larger size; every other item is reset
        // to normal, which matters because holders are reused.
        if (holder.getAdapterPosition() == getSelected()) {
            Util.makeItemSelected(holder.image);
        } else {
            Util.makeItemNormal(holder.image);
        }
    }
}
