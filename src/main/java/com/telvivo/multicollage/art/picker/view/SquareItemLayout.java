/*
 * Measures a RelativeLayout as a square whose side is the width, and lays its children out within
 * that square.
 */
package com.telvivo.multicollage.art.picker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareItemLayout extends RelativeLayout {
    public SquareItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Measures the layout as a square whose side is the measured width.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first pass only finds the width. The height set here is replaced by the call to
        // super below.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // Passing the width-based EXACTLY spec for both axes turns a width of 200 into a 200 by
        // 200 layout, and the children are measured against that square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
