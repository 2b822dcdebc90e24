/*
 * A ScrollView that can cap its height at a dimension resource's value, measuring with AT_MOST so
 * shorter content still wraps to its own size.
 */
package com.galtenix.sdk.ui.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.galtenix.sdk.util.Utils;

public class MaxScrollView extends ScrollView {

    private int mMaxHeight;

    public MaxScrollView(Context context) {
        super(context);
    }

    public MaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes a dimension resource id, not pixels; getDimension returns pixels and the cast
     * truncates, so 200.7px becomes 200.
     */
    public void setMaxHeight(int maxHeightId) {
        mMaxHeight = (int) Utils.getApp().getResources().getDimension(maxHeightId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Zero, the value until setMaxHeight is called, or a negative value means no cap; when
        // capped, the parent's own height spec is replaced entirely.
        if (mMaxHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(mMaxHeight,
                    View.MeasureSpec.AT_MOST));
        }
    }
}
