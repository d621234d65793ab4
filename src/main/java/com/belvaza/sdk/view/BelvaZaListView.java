/*
 * A ListView that always measures its height from all of its rows, instead of from a scrolling
 * window onto them.
 */
package com.belvaza.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 重写的ListView，测量时按内容展开全部高度
 */
public class BelvaZaListView extends ListView {


    public BelvaZaListView(Context context) {
        super(context);
    }

    public BelvaZaListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BelvaZaListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a MeasureSpec hold the mode, so shifting right by 2 gives the
        // largest size that still fits; with AT_MOST, the list adds up every row's height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
