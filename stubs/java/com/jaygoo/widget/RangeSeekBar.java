/*
 * Stand-in for RangeSeekBar (com.jaygoo.widget), a seek bar library that no registry serves here.
 * Only the members this app calls: a touchable single-thumb bar between the layout's seekMin and
 * seekMax (attrs_control.xml) that reports its value to an OnRangeChangedListener.
 */
package com.jaygoo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.raldezo.xpdlbc.R;

public class RangeSeekBar extends View {
    private final float min, max;
    private float value;
    private OnRangeChangedListener listener;
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumb = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        // The range comes from the app's own seekMin and seekMax attributes, defaulting to 0 and
        // 100; the library's bar reads its own rsb_min and rsb_max attributes instead.
        min = a.getFloat(R.styleable.RangeSeekBar_seekMin, 0);
        max = a.getFloat(R.styleable.RangeSeekBar_seekMax, 100);
        a.recycle();
        value = min;
        // These colours are fixed in this stub; the library takes the track and thumb colours from
        // layout attributes.
        track.setColor(Color.parseColor("#999999"));
        thumb.setColor(Color.parseColor("#FBC853"));
    }

    /** Vertical bars grow from bottom to top. */
    boolean isVertical() {
        return false;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setProgress(float progress) {
        setValue(progress, false);
    }

    private void setValue(float progress, boolean fromUser) {
        value = Math.max(min, Math.min(max, progress));
        invalidate();
        if (listener != null) listener.onRangeChanged(this, value, value, fromUser);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float fraction = isVertical() ? 1 - event.getY() / getHeight() : event.getX() / getWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) listener.onStartTrackingTouch(this, true);
                setValue(min + fraction * (max - min), true);
                break;
            case MotionEvent.ACTION_MOVE:
                setValue(min + fraction * (max - min), true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStopTrackingTouch(this, true);
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float fraction = (value - min) / (max - min);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        if (isVertical()) {
            canvas.drawRect(getWidth() / 2f - 2, 0, getWidth() / 2f + 2, getHeight(), track);
            canvas.drawCircle(getWidth() / 2f, getHeight() * (1 - fraction), radius, thumb);
        } else {
            canvas.drawRect(0, getHeight() / 2f - 2, getWidth(), getHeight() / 2f + 2, track);
            canvas.drawCircle(getWidth() * fraction, getHeight() / 2f, radius, thumb);
        }
    }
}
