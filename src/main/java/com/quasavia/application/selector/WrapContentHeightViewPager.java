package com.quasavia.application.selector;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager whose height wraps its current page.
 */
public class WrapContentHeightViewPager extends ViewPager {
    private int mCurrentPage;

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass creates the pages.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View page = getPage(mCurrentPage);
        if (page != null) {
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            super.onMeasure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(page.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    /**
     * Pages are laid out side by side, one page width (and margin) apart.
     */
    private View getPage(int position) {
        final int pageWidth = getWidth() - getPaddingLeft() - getPaddingRight() + getPageMargin();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Before the first layout every page is at 0, and the current one was added first.
            if (pageWidth <= 0 || child.getLeft() == getPaddingLeft() + pageWidth * position) {
                return child;
            }
        }
        return null;
    }

    public void reMeasureCurrentPage(int position) {
        mCurrentPage = position;
        requestLayout();
    }
}
