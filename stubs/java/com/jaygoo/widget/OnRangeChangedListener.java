/*
 * Stand-in for OnRangeChangedListener (com.jaygoo.widget, see RangeSeekBar): what a bar reports.
 * leftValue is the bar's value; isFromUser is false for setProgress.
 */
package com.jaygoo.widget;

public interface OnRangeChangedListener {
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
