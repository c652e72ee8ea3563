/*
 * Shows a fixed set of three sort icons from drawable resources instead of bitmaps, leaving the
 * selected index and the click handling to subclasses.
 */
package com.quasavia.application.selector;

import com.quasavia.template.R;

public abstract class SortAdapterDefinition extends BaseAdapterDefinition {
    public static final int[] SORT_ICONS = new int[]{R.drawable.ic_sort_name, R.drawable.ic_sort_recent, R.drawable.ic_sort_usage};

    public int getItemCount() {
        return SORT_ICONS.length;
    }

    protected void updateResource(ItemHolder holder) {
        // Positions 0 to 2 index SORT_ICONS directly.
        holder.image.setImageResource(SORT_ICONS[holder.getAdapterPosition()]);
    }

    protected void updateSelected(ItemHolder holder) {
        super.updateSelected(holder);
        // Runs after the base sizing and sets the selected state from the same position check.
        holder.image.setSelected(holder.getAdapterPosition() == getSelected());
    }
}
