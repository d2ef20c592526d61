/*
 * Draws a pinned header over the top of the list, showing the section title of the first visible
 * row. The header view is set through setPinnedHeaderView. This view measures it, lays it out at
 * the top-left and draws it after the rows, so it sits above them. Its text is refreshed whenever
 * the adapter is set, the list lays out or it scrolls. A title is shown only when the adapter is a
 * LabHistoryDetailSectionComposerAdapter.
 */
package com.zallelia.evetpro.AmazingListView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zallelia.evetpro.Adapter.LabHistoryDetailSectionComposerAdapter;
import com.zallelia.evetpro.R;

/**
 * A ListView that pins a header at its top showing the section title of the first visible row.
 */
public class AmazingListView extends ListView implements AbsListView.OnScrollListener {

    private View mHeaderView;
    /**
     * Whether dispatchDraw paints the header; only configureHeaderView sets it.
     */
    private boolean mHeaderViewVisible;

    public AmazingListView(Context context) {
        super(context);
        // The list listens to its own scrolling to keep the header's title current.
        setOnScrollListener(this);
    }

    public AmazingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public AmazingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnScrollListener(this);
    }

    public void setPinnedHeaderView(View view) {
        mHeaderView = view;
        // Requests a layout so the new header is measured and placed before it is drawn.
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        configureHeaderView(getFirstVisiblePosition());
    }

    private void configureHeaderView(int position) {
        if (mHeaderView == null) {
            return;
        }
        ListAdapter adapter = getAdapter();
        // The header is hidden for any other adapter and for a position past the last row, e.g.
        // position 0 of an empty list, where the count is 0.
        if (!(adapter instanceof LabHistoryDetailSectionComposerAdapter) || position >= adapter.getCount()) {
            mHeaderViewVisible = false;
        }
        else {
            TextView textViewTitle = mHeaderView.findViewById(R.id.header_section_title);
            textViewTitle.setText(((LabHistoryDetailSectionComposerAdapter) adapter).getSectionTitle(position));
            mHeaderViewVisible = true;
        }
        // Redraws so dispatchDraw applies the new visibility and title.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header is not added as a child of the list, so it is measured here by hand.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            configureHeaderView(getFirstVisiblePosition());
            // The header is placed at the top-left with its measured size, covering the top of the
            // list.
            mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderViewVisible) {
            // Drawn after the rows, so the header is painted over them.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        configureHeaderView(firstVisibleItem);
    }
}
