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
     * Every page stays attached, laid out side by side one page width (and margin) apart from the
     * first. Before the first layout all are at 0, and the current one was added first.
     */
    private View getPage(int position) {
        final int pageWidth = getWidth() - getPaddingLeft() - getPaddingRight() + getPageMargin();
        int firstLeft = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            firstLeft = Math.min(firstLeft, getChildAt(i).getLeft());
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLeft() == firstLeft + pageWidth * position) {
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
