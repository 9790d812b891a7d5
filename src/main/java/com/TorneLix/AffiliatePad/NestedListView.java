/*
 * A ListView that, unless its parent fixes its height exactly, measures itself as tall as its rows
 * so it shows them instead of scrolling, capped at the parent's limit when one is given.
 */
package com.TorneLix.AffiliatePad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class NestedListView extends ListView {
    private int listViewTouchAction = -1;
    /**
     * At most this many rows are measured, so a longer list gets a height covering only its first
     * 99 rows.
     */
    private static final int MAXIMUM_LIST_ITEMS_VIEWABLE = 99;

    public NestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // An exact height from the parent is kept as ListView measured it.
        if (heightMode == MeasureSpec.EXACTLY) {
            height = getMeasuredHeight();
        } else {
            ListAdapter listAdapter = getAdapter();

            if (listAdapter == null || listAdapter.isEmpty()) {
                height = 0;
            } else {
                int totalHeight = 0;
                int i = 0;

                // Measure up to MAXIMUM_LIST_ITEMS_VIEWABLE rows to size the list to its content
                for (; i < listAdapter.getCount() && i < MAXIMUM_LIST_ITEMS_VIEWABLE; i++) {
                    View view = listAdapter.getView(i, null, this);

                    if (view instanceof ViewGroup) {
                        // Wrap-content layout params are set on ViewGroup rows before measuring
                        // them.
                        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
                    }

                    view.measure(widthMeasureSpec, heightMeasureSpec);
                    totalHeight += view.getMeasuredHeight();
                }

                // One divider is added per measured row: three 40px rows with a 1px divider give
                // 123px.
                height = totalHeight + getDividerHeight() * i;
            }

            // AT_MOST caps the height at the parent's limit; UNSPECIFIED keeps the full content
            // height.
            if (heightMode == MeasureSpec.AT_MOST && height > heightSize) {
                height = heightSize;
            }
        }

        setMeasuredDimension(getMeasuredWidth(), height);
    }
}
