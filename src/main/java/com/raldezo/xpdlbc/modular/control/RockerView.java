package com.raldezo.xpdlbc.modular.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 摇杆: a round joystick. The knob follows the finger inside the base circle and springs back to
 * the centre on release. Touch-down reports onStart, every change of the direction sector while
 * dragging reports direction(), and release reports onFinish.
 */
public class RockerView extends View {

    /** How the circle is cut into direction sectors. */
    public enum DirectionMode {
        /** Four sectors of 90 degrees, turned by 45 degrees so each is centred on an axis. */
        DIRECTION_4_ROTATE_45
    }

    /**
     * Sectors are named for the screen: UP is towards the top edge.
     */
    public enum Direction {
        DIRECTION_LEFT, DIRECTION_RIGHT, DIRECTION_UP, DIRECTION_DOWN
    }

    public interface OnShakeListener {
        void onStart();

        void direction(Direction direction);

        void onFinish();
    }

    /** Share of the base radius the knob must leave the centre by before a direction counts. */
    private static final float DEAD_ZONE = 0.2f;

    private final Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float centerX, centerY, baseRadius, knobRadius;
    private float knobX, knobY;

    private OnShakeListener listener;
    private Direction lastDirection;

    public RockerView(Context context) {
        this(context, null);
    }

    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        basePaint.setColor(Color.parseColor("#555555"));
        knobPaint.setColor(Color.parseColor("#FBC853"));
    }

    /** directionMode: the only mode the callers use is DIRECTION_4_ROTATE_45. */
    public void setOnShakeListener(DirectionMode directionMode, OnShakeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Worked example: a 300x200 view gives baseRadius 100, knobRadius 33.3, a knob reach of
        // 66.7 and a dead zone of 20.
        centerX = w / 2f;
        centerY = h / 2f;
        baseRadius = Math.min(w, h) / 2f;
        knobRadius = baseRadius / 3f;
        // The knob starts at the centre after every size change.
        knobX = centerX;
        knobY = centerY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, baseRadius, basePaint);
        canvas.drawCircle(knobX, knobY, knobRadius, knobPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true so that this view keeps getting the MOVE and UP events of the
        // gesture.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reset on each touch, so the first sector reached is reported even if it matches
                // the previous gesture's last one.
                lastDirection = null;
                if (listener != null) {
                    listener.onStart();
                }
                moveKnob(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                moveKnob(event.getX(), event.getY());
                break;
            // The knob returns and is redrawn before onFinish runs.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                knobX = centerX;
                knobY = centerY;
                lastDirection = null;
                invalidate();
                if (listener != null) {
                    listener.onFinish();
                }
                break;
        }
        return true;
    }

    /** Keeps the knob inside the base circle and reports the sector when it changes. */
    private void moveKnob(float x, float y) {
        float dx = x - centerX;
        float dy = y - centerY;
        float distance = (float) Math.hypot(dx, dy);
        // The whole knob stays inside the base circle, so its centre may move at most baseRadius
        // minus knobRadius.
        float reach = baseRadius - knobRadius;
        // The distance > 0 test guards the division when the view has zero size, where reach is 0.
        if (distance > reach && distance > 0) {
            // Scales the offset down to reach along the same line, so the direction is kept.
            knobX = centerX + dx * reach / distance;
            knobY = centerY + dy * reach / distance;
        } else {
            knobX = x;
            knobY = y;
        }
        invalidate();
        // Inside the dead zone the knob still moves but no direction is reported.
        if (distance < baseRadius * DEAD_ZONE) {
            return;
        }
        Direction direction = direction(dx, dy);
        // Reports only changes of sector, not every move.
        if (direction != lastDirection) {
            lastDirection = direction;
            if (listener != null) {
                listener.direction(direction);
            }
        }
    }

    /** The sector of a point; screen y grows downwards. */
    private Direction direction(float dx, float dy) {
        // DIRECTION_4_ROTATE_45: the sector borders are the two diagonals
        if (Math.abs(dx) > Math.abs(dy)) {
            // On an exact diagonal, where |dx| == |dy|, the point falls to UP or DOWN.
            return dx > 0 ? Direction.DIRECTION_RIGHT : Direction.DIRECTION_LEFT;
        }
        return dy > 0 ? Direction.DIRECTION_DOWN : Direction.DIRECTION_UP;
    }
}
