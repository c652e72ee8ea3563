/*
 * Holds one indicator row's label and hint image, found once by id in the constructor so binding
 * can set them without searching the row again.
 */
package com.quasavia.application.selector.indicator;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasavia.template.R;

public class IndicatorHolder extends RecyclerView.ViewHolder {
    public TextView text;
    public ImageView imageHint;

    public IndicatorHolder(View itemView) {
        super(itemView);
        text = itemView.findViewById(R.id.text);
        imageHint = itemView.findViewById(R.id.image_hint);
    }
}
