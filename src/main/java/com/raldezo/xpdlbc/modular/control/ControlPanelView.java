/*
 * Draws a vertical control pad: a background bitmap stretched over the view and an indicator
 * bitmap that follows the finger's y within clamped limits. The indicator returns to centre on
 * release. onSizeChanged must run before drawing or touch handling, since it sets the centre,
 * radii and travel distance the other methods use. Touches become MOVE_DOWN, MOVE_FORWARD,
 * MOVE_BACK and MOVE_UP reports through TouchMoveListener, split just below the centre. On every
 * frame onDraw reports how far the indicator sits from the middle, 0 to 1, through
 * ProgressCallbackListener.
 */
package com.raldezo.xpdlbc.modular.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.utils.LogUtil;

public class ControlPanelView extends View {
    private static final String TAG = "ControlPanelView";
    private Bitmap bgBitmap;
    private Bitmap indicatorBitmap;
    private RectF bgrectF;
    private RectF mRect;
    private float mHeight;
    //绘制背景时的 横，纵坐标半径
    private float bgRadiusWidth;
    private float bgRadiusHeight;

    //动图的半径
    private float indicatorRadiusWidth;
    private float indicatorRadiusHeight;
    private float coreX;
    private float coreY;
    private float downY;
    /**
     * Gap in pixels kept between the indicator and the top or bottom of the background.
     */
    private float edge = 30f;

    public static final int MOVE_FORWARD = 551;
    public static final int MOVE_BACK = 552;
    public static final int MOVE_UP = 553;
    public static final int MOVE_DOWN = 554;
    /**
     * Last direction reported during a drag; a move reports only when its direction differs from
     * this value.
     */
    private int tempMove = MOVE_UP;
    private int localX = 0;
    private int localY = 0;
    int YdownCore;
    float Yheight;

    private float midY;

    public interface TouchMoveListener {
        void moveAction(int move);
    }

    private TouchMoveListener listener;

    /**
     * 进度动画回调距离
     */
    private float distangce;

    public void setOnTouchMoveListener(TouchMoveListener listener) {
        this.listener = listener;
    }

    public ControlPanelView(Context context) {
        this(context, null);
    }

    public ControlPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ControlPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        bgBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.control_panel_bg);
        indicatorBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.control_panel_icon);
        LogUtil.Log("init");

    }

    /**
     * Sizes the indicator as fixed fractions of the view and derives the travel range. For
     * example, with a 300-pixel height the indicator is 165 high (radius 82.5), distangce is (300
     * - 60 - 165) / 2 = 37.5 and midY is 37.5 + 30 = 67.5. That is the indicator's top edge when
     * it is centred at coreY 150.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogUtil.Log("onSizeChanged");
        float bgWidth = w;
        float bgHeight = h;
        // h指背景高度
        //计算动图高度和宽度
        float indicatorWidth = (int) (bgWidth * 0.44973546f);

        indicatorRadiusWidth = indicatorWidth / 2;

        float indicatorHeigth = (int) (bgHeight * 0.55026454f);

        indicatorRadiusHeight = indicatorHeigth / 2;

        coreX = (getMeasuredWidth() / 2f);
        coreY = getMeasuredHeight() / 2f;
        downY = coreY;
        bgrectF = new RectF(0, 0, bgWidth, bgHeight);
        bgRadiusWidth = bgWidth / 2;
        bgRadiusHeight = bgHeight / 2;
        distangce = (h - 60 - indicatorRadiusHeight * 2) / 2;
        midY = distangce + edge;
        LogUtil.Log("distangce:" + distangce);
        LogUtil.Log("midY:" + midY);
        mRect = new RectF(0, 0, indicatorWidth, indicatorHeigth);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                float startx = event.getX();
                float starty = event.getY();
                localX = (int) startx;
                localY = (int) starty;

                // The line between forward and back lies 10 pixels below the centre. With coreY
                // 150 it is 160, and touches at y 160 or less count as forward.
                YdownCore = (int) coreY + 10;
                Yheight = mHeight - YdownCore - 10;
                downY = event.getY();
                if (listener != null) {
                    listener.moveAction(MOVE_DOWN);
                    // A press reports MOVE_DOWN and then the side it landed on, but leaves
                    // tempMove as it was. After every release tempMove is MOVE_UP, so the first
                    // move can report that side again.
                    if (event.getY() <= YdownCore) {
                        listener.moveAction(MOVE_FORWARD);
                    } else {
                        listener.moveAction(MOVE_BACK);
                    }
                }

                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:

                y = (int) event.getY();

                downY = event.getY();

                if (listener != null) {
                    if (y <= YdownCore) {
                        if (tempMove != MOVE_FORWARD) {
                            tempMove = MOVE_FORWARD;
                            listener.moveAction(MOVE_FORWARD);
                        }
                    } else {
                        if (tempMove != MOVE_BACK) {
                            tempMove = MOVE_BACK;
                            listener.moveAction(MOVE_BACK);
                        }
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A cancelled gesture ends as a release. Setting tempMove to MOVE_UP makes the next
                // move report a direction again; the indicator then snaps back to centre.
                tempMove = MOVE_UP;
                if (listener != null) {
                    listener.moveAction(tempMove);
                }
                downY = coreY;

                invalidate();
                break;
        }

        return true;

    }


    /**
     * Puts the indicator's top at downY minus its radius while that stays inside the background
     * less edge; otherwise it pins the top to the nearer limit. With height 300, downY moves
     * freely from 112.5 to 187.5, and beyond that range the top sits at 30 or 105.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(bgBitmap, null, bgrectF, null);
        canvas.save();
        float x = coreX - indicatorRadiusWidth;
        float y = 0;
        if ((downY < coreY + bgRadiusHeight - indicatorRadiusHeight - edge & downY > coreY - bgRadiusHeight + indicatorRadiusHeight + edge)) {
            y = downY - indicatorRadiusHeight;
        } else if (downY > coreY) {
            y = coreY + bgRadiusHeight - edge - 2f * indicatorRadiusHeight;
        } else {
            y = coreY - bgRadiusHeight + edge;
        }
        canvas.translate(x, y);
        onProcessCallBack(y);
        canvas.drawBitmap(indicatorBitmap, null, mRect, null);
        canvas.restore();
    }

    /**
     * Converts the indicator's top y into a distance from midY in units of distangce. In the
     * 300-pixel example, y 67.5 gives 0, and the limits 30 and 105 both give 37.5 / 37.5 = 1,
     * since the 60 subtracted in onSizeChanged is twice edge.
     */
    private void onProcessCallBack(float y) {
        if (progressCallbackListener == null) return;
        float progress;
        if (y <= midY) {
            progress = (midY - y) / distangce;
        } else {
            progress = (y - midY) / distangce;
        }
        progressCallbackListener.progressCallback(progress);
    }

    private ProgressCallbackListener progressCallbackListener;

    public interface ProgressCallbackListener {
        /**
         * 回调进度 范围0 ~ 1
         * 距离中间为0
         * 距离底部或顶部为1
         */
        void progressCallback(float progress);
    }

    public void setProgressCallbackListener(ProgressCallbackListener progressCallbackListener) {
        this.progressCallbackListener = progressCallbackListener;
    }
}
