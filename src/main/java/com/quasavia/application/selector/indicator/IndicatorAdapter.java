/*
 * Builds the row of page indicators for a WrapContentHeightViewPager, with one item per page of
 * the pager's adapter. Each item shows its 1-based page number over a hint image. Binding compares
 * each position with the pager's current item: the current item gets the primary colour and
 * swapped sizes, and tapping an item scrolls the pager to it. Hint icons are chosen by finding
 * each option's string in the options array, so icon order follows that array rather than fixed
 * indexes.
 */
package com.quasavia.application.selector.indicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasavia.application.Util;
import com.quasavia.application.selector.WrapContentHeightViewPager;
import com.quasavia.template.R;

import java.util.Arrays;
import java.util.List;

public class IndicatorAdapter extends RecyclerView.Adapter<IndicatorHolder> {
    private Context mContext;
    /**
     * Supplies both the item count and the current item, and is read on every bind, so it must
     * already have its own adapter set.
     */
    private WrapContentHeightViewPager mPager;
    private Bitmap mBitmapActor;

    public IndicatorAdapter(Context context, WrapContentHeightViewPager pager,
                            Bitmap bitmapActor) {
        mContext = context;
        mPager = pager;
        mBitmapActor = bitmapActor;
    }

    /**
     * In normal layout the hint image takes the indicator_hint size and sits in front, while the
     * text grows to indicator_normal. getDimension returns pixels, which is why text size uses
     * COMPLEX_UNIT_PX, and the int cast drops any fraction.
     */
    private void updateNormalHolder(IndicatorHolder holder) {
        final ImageView hint = holder.imageHint;
        ViewGroup.LayoutParams hintParams = hint.getLayoutParams();
        hintParams.width = (int) hint.getContext().getResources().getDimension(R.dimen.indicator_hint);
        hintParams.height = (int) hint.getContext().getResources().getDimension(R.dimen.indicator_hint);
        hint.bringToFront();

        final TextView text = holder.text;
        ViewGroup.LayoutParams textParams = text.getLayoutParams();
        textParams.width = (int) text.getContext().getResources().getDimension(R.dimen.indicator_normal);
        textParams.height = (int) text.getContext().getResources().getDimension(R.dimen.indicator_normal);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                text.getContext().getResources().getDimension(R.dimen.indicator_text_normal));

        // The LayoutParams were changed in place, which does not start a layout pass by itself, so
        // without these calls the new sizes would wait for some other relayout.
        hint.requestLayout();
        text.requestLayout();
    }

    /**
     * This mirrors updateNormalHolder: the two views swap sizes, and the text is brought in front
     * instead of the hint.
     */
    private void updateSelectedHolder(IndicatorHolder holder) {
        final ImageView hint = holder.imageHint;
        ViewGroup.LayoutParams hintParams = hint.getLayoutParams();
        hintParams.width = (int) hint.getContext().getResources().getDimension(R.dimen.indicator_normal);
        hintParams.height = (int) hint.getContext().getResources().getDimension(R.dimen.indicator_normal);

        final TextView text = holder.text;
        ViewGroup.LayoutParams textParams = text.getLayoutParams();
        textParams.width = (int) text.getContext().getResources().getDimension(R.dimen.indicator_hint);
        textParams.height = (int) text.getContext().getResources().getDimension(R.dimen.indicator_hint);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                text.getContext().getResources().getDimension(R.dimen.indicator_text_hint));
        text.bringToFront();

        hint.requestLayout();
        text.requestLayout();
    }

    @Override
    public int getItemCount() {
            // One indicator per pager page, read from the pager adapter on each call.
            return mPager.getAdapter().getCount();

    }

    @Override
    public void onBindViewHolder(final IndicatorHolder holder, int position) {
        // Labels are 1-based, so position 0 shows "1".
        holder.text.setText("" + (position + 1));
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's position at click time rather than the bound position, so a
                // holder that has moved since binding still targets the right page.
                mPager.setCurrentItem(holder.getAdapterPosition(), true);
            }
        });

        /* Position 55 is shown as the special ad indicator */
        if (position == 55) {
            holder.text.setText("AD");
            holder.text.setTextSize(15);
            holder.text.setAllCaps(true);
            holder.text.setTypeface(null, Typeface.BOLD);
            holder.text.setBackgroundResource(R.drawable.indicator_background_special);
            holder.imageHint.setBackgroundResource(R.drawable.indicator_background_special);
        } else {
            holder.text.setTypeface(Util.getAppTypeface(mContext));
            holder.text.setBackgroundResource(R.drawable.indicator_background);
            holder.imageHint.setBackgroundResource(R.drawable.indicator_background);

        }

        // Selected state is reset on every bind because holders are recycled across positions.
        holder.text.setSelected(position == mPager.getCurrentItem());
        holder.imageHint.setSelected(position == mPager.getCurrentItem());

        if (position == mPager.getCurrentItem()) {
            holder.text.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            updateSelectedHolder(holder);
        } else {
            // Position 55 keeps its own colour when unselected, but gets the same primary colour
            // as any other item when selected.
            if (position != 55) {
                holder.text.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
            } else {
                holder.text.setTextColor(mContext.getResources().getColor(R.color.button_ad_normal));
            }

            updateNormalHolder(holder);
        }
        // Clears any tint left on a recycled holder by the transition icon, because only that
        // branch sets a tint again.
        holder.imageHint.clearColorFilter();
        // indexOf returns -1 for an option missing from the array, and no position matches it, so
        // that option gets no icon. For example, if option_sort is the third entry, position 2
        // shows ic_sort_name.
        List<String> list = Arrays.asList(mContext.getResources().getStringArray(R.array.options));

        if (position == list.indexOf(mContext.getResources().getString(R.string.option_actor))) {
            // With no actor bitmap, the image is cleared, so a recycled holder shows no other
            // option's icon.
            if (mBitmapActor != null) {
                holder.imageHint.setImageBitmap(mBitmapActor);
            } else {
                holder.imageHint.setImageDrawable(null);
            }
        } else if (position == list.indexOf(mContext.getResources().getString(R.string.option_background))) {
            holder.imageHint.setImageResource(R.drawable.ic_background);
        } else if (position == list.indexOf(mContext.getResources().getString(R.string.option_sort))) {
            holder.imageHint.setImageResource(R.drawable.ic_sort_name);
        } else if (position == list.indexOf(mContext.getResources().getString(R.string.option_transition))) {
            holder.imageHint.setImageResource(R.drawable.ic_transition);
            // The accent MULTIPLY tint is applied only while this page is not current, so the
            // selected transition icon stays untinted.
            if (holder.getAdapterPosition() != mPager.getCurrentItem()) {
                holder.imageHint.setColorFilter(mContext.getResources().getColor(R.color.colorAccent),
                        PorterDuff.Mode.MULTIPLY);
            }
        } else if (position == list.indexOf(mContext.getResources().getString(R.string.option_native_ad))) {
            holder.imageHint.setImageResource(R.drawable.ic_ads);
        } else if (position == list.indexOf(mContext.getResources().getString(R.string.option_more))) {
            holder.imageHint.setImageResource(R.drawable.ic_more);
        } else if (position == list.indexOf(mContext.getResources().getString(R.string.option_rate))) {
            holder.imageHint.setImageResource(R.drawable.ic_star_on);
        }
    }

    @Override
    public IndicatorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies its layout params without adding the
        // view, since RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_indicator, parent, false);
        return new IndicatorHolder(itemView);
    }
}
