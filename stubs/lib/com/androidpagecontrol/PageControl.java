/*
 * Stand-in for the "android-page-control" library (com.androidpagecontrol.PageControl),
 * written for this project, with only the members the app calls. A horizontal
 * LinearLayout showing one round dot per ViewPager page; the current page's dot
 * is larger and darker. It follows the pager's page, and setPosition(i) moves the
 * pager to page i (out-of-range indexes are ignored).
 */
package com.androidpagecontrol;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

public class PageControl extends LinearLayout {

    private static final int COLOR_CURRENT = 0xFF444444;
    private static final int COLOR_OTHER = 0xFFBBBBBB;

    private ViewPager viewPager;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateDots(position);
        }
    };

    public PageControl(Context context) {
        this(context, null);
    }

    public PageControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
            updateDots(pager.getCurrentItem());
        } else {
            removeAllViews();
        }
    }

    public void setPosition(int position) {
        if (viewPager == null || position < 0 || position >= pageCount()) {
            return;
        }
        viewPager.setCurrentItem(position);
        updateDots(position);
    }

    private int pageCount() {
        return viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
    }

    private void updateDots(int current) {
        int count = pageCount();
        if (getChildCount() != count) {
            removeAllViews();
            for (int i = 0; i < count; i++) {
                addView(new View(getContext()));
            }
        }
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < count; i++) {
            boolean isCurrent = i == current;
            int size = (int) ((isCurrent ? 10 : 7) * density);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(isCurrent ? COLOR_CURRENT : COLOR_OTHER);
            dot.setSize(size, size);
            LayoutParams lp = new LayoutParams(size, size);
            int margin = (int) (4 * density);
            lp.setMargins(margin, margin, margin, margin);
            View v = getChildAt(i);
            v.setBackground(dot);
            v.setLayoutParams(lp);
            v.setSelected(isCurrent);
        }
    }
}
