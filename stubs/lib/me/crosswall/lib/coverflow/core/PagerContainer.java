/*
 * Small stand-in for the coverflow library's PagerContainer, written from this app's callers;
 * not the library's code.
 */
package me.crosswall.lib.coverflow.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * A FrameLayout around a ViewPager child. Children are not clipped, so pages beside the current
 * one can show outside the pager's bounds.
 */
public class PagerContainer extends FrameLayout {

    private ViewPager mPager;

    public PagerContainer(Context context) {
        super(context);
        setClipChildren(false);
    }

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewPager) {
            mPager = (ViewPager) getChildAt(0);
        }
    }

    /**
     * The first child when it is a ViewPager, else null.
     */
    public ViewPager getViewPager() {
        return mPager;
    }
}
