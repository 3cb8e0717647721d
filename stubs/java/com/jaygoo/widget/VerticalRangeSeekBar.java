/*
 * Stand-in for VerticalRangeSeekBar (com.jaygoo.widget, see RangeSeekBar): the same bar standing
 * upright, its value growing from bottom to top.
 */
package com.jaygoo.widget;

import android.content.Context;
import android.util.AttributeSet;

public class VerticalRangeSeekBar extends RangeSeekBar {
    public VerticalRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    boolean isVertical() {
        return true;
    }
}
