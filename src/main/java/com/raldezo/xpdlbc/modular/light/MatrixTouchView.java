/*
 * Maps touches on the view to one of twelve cells in a four-column by three-row grid and reports
 * the cell index, 0 to 11 numbered row by row, to a listener. onSizeChanged caches the column and
 * row boundaries that calculatePosition compares against. A touch down always reports, while moves
 * report only when the cell changes.
 */
package com.raldezo.xpdlbc.modular.light;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MatrixTouchView extends View {

    private OnLocationChangeListener listener;

    /**
     * Cached boundaries: width, width2 and width3 end the first three columns; height and height2
     * end the first two rows.
     */
    private int width, width2, width3;
    private int height, height2;

    private int currentPostion;

    public MatrixTouchView(Context context) {
        super(context);
    }

    public MatrixTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MatrixTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Integer division: a 400 by 300 view gives column edges at x 100, 200, 300 and row edges
        // at y 100, 200.
        this.width = w / 4;
        height = h / 3;
        width2 = width * 2;
        width3 = width * 3;
        height2 = height * 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentPostion = calculatePosition(event.getX(), event.getY());
                if(listener!=null){
                    listener.onNewLocation(currentPostion);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int position = calculatePosition(event.getX(), event.getY());

                // A drag inside one cell therefore fires a single report.
                if (currentPostion != position) {
                    currentPostion = position;
                    if(listener!=null){
                        listener.onNewLocation(currentPostion);
                    }
                }
                break;
        }

        // Returning true consumes the down event, which keeps the following move events coming to
        // this view.
        return true;
    }

    public void setListener(OnLocationChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Points past the last boundary fall into the last column or row, and negative ones into the
     * first, so dragging outside the view still yields a cell. Example in a 400 by 300 view: x
     * 250, y 150 lands in the second row, third column, giving index 6.
     */
    private int calculatePosition(float x, float y) {
        if (y < height) { // 1行
            if (x < width) {
                return 0;
            } else if (x < width2) {
                return 1;
            } else if (x < width3) {
                return 2;
            } else {
                return 3;
            }
        } else if (y < height2) { // 2行
            if (x < width) {
                return 4;
            } else if (x < width2) {
                return 5;
            } else if (x < width3) {
                return 6;
            } else {
                return 7;
            }
        } else { // 3行
            if (x < width) {
                return 8;
            } else if (x < width2) {
                return 9;
            } else if (x < width3) {
                return 10;
            } else {
                return 11;
            }
        }
    }

    public interface OnLocationChangeListener {
        void onNewLocation(int postion);
    }
}
