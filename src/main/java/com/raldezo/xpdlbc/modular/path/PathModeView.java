/*
 * Draws a grid-backed drawing surface on which the user traces a freehand path, either anywhere or
 * only inside an adjustable border, and in edit mode resizes that border by dragging two handles.
 * onSizeChanged derives every pixel size from one grid square (a sixteenth of the height), and
 * onTouchEvent and onDraw read those sizes. Touches feed the shared Path and the pathData string,
 * which goes to the PathListener when the finger lifts. Border drags move the right or bottom
 * edge, then calculateBorder reports the new width and height in scaled units. onSizeChanged must
 * run before drawing or touch handling, since it creates the rectangles they use.
 */
package com.raldezo.xpdlbc.modular.path;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;
import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.utils.LogUtil;

/**
 * 进行路径设置的View
 * 绘画过程中为了方便，会把所有单位转换为方格，在计算边框尺寸的时候再按倍率转换为距离
 */
public class PathModeView extends View {
    //边框四个角的坐标
    private Point pointA = new Point();
    /**
     * pointA stays at the top-left corner, pointB at bottom-left, pointC at top-right and pointD
     * at bottom-right; dragging only ever changes C, D (x) and B, D (y).
     */
    private Point pointB = new Point();
    private Point pointC = new Point();
    private Point pointD = new Point();
    //线的画笔
    private Paint paintLine;
    private Paint paintGrid;
    //边框的画笔
    private Paint paintRectf;
    //点的画笔
    private Paint paintPoint;
    //比例尺外框的画笔
    private Paint textRectFPaint;
    //文字的画笔
    private Paint textPaint;
    /**
     * Starts in MODE_NORMAL, where calculateBorder reports nothing and no border or handles are
     * drawn.
     */
    private Mode mode = Mode.MODE_NORMAL;
    //路径
    private Path path;
    /**
     * bitmapX is stretched into xRectF (the handle at the top-right corner), bitmapY into yRectF
     * (the handle at the bottom-right corner).
     */
    private Bitmap bitmapX;
    private Bitmap bitmapY;
    //保存路径信息，格式 x,yAx,yAx,y...
    private StringBuilder pathData;
    //两个边框的图片
    private RectF xRectF;
    private RectF yRectF;
    //边框矩形区域
    private RectF borderRectF;
    //比例尺的边框矩形区域
    private RectF textRectF;
    //xy矩形的尺寸
    private int xRadiusWLeft;
    /**
     * Handle sizes in pixels, set in onSizeChanged as multiples of gridLenth; the X handle spans
     * WLeft/WRight horizontally and H vertically, the Y handle the same sizes turned 90 degrees.
     */
    private int xRadiusWRight;
    private int xRadiusH;
    private int columnCount;
    private int rowConut;
    /**
     * Pixel side of one grid square; stays 0 until onSizeChanged runs.
     */
    private int gridLenth;
    private int viewWith;
    private int viewHeight;
    //X,Y两条边能够滑动的范围
    private int minBorderX;
    /**
     * Clamp limits for the right edge (X) and bottom edge (Y) of the border, in pixels, set in
     * onSizeChanged.
     */
    private int maxBorderX;
    private int minBorderY;
    private int maxBorderY;
    private float textLeft;
    private float baseLineY;

    /**
     * One grid square counts as multiple * 0.1 units, so the default 5 gives 0.5 per square in the
     * scale label and in onBorderReset.
     */
    private int multiple = 5;

    public PathModeView(Context context) {
        super(context);
        initialize(context);
    }

    public PathModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public PathModeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        paintLine = new Paint();
        paintLine.setColor(0xffff0000);
        paintLine.setStyle(Paint.Style.STROKE);
        paintLine.setStrokeWidth(ConvertUtils.dp2px(1));
        paintLine.setAntiAlias(true);
        path = new Path();

        paintGrid = new Paint();
        paintGrid.setColor(0x40FFFFFF);
        paintGrid.setStrokeWidth(ConvertUtils.dp2px(1));

        paintRectf = new Paint();
        paintRectf.setColor(0xFFFB8A05);
        paintRectf.setStrokeWidth(ConvertUtils.dp2px(1));

        paintPoint = new Paint();
        paintPoint.setColor(0xFFFB8A05);
        paintPoint.setStrokeWidth(ConvertUtils.dp2px(8));
        paintPoint.setStrokeCap(Paint.Cap.ROUND);

        bitmapX = BitmapFactory.decodeResource(getResources(), R.mipmap.border_x);
        bitmapY = BitmapFactory.decodeResource(getResources(), R.mipmap.border_y);

        textRectFPaint = new Paint();
        textRectFPaint.setColor(0xFFFFFFFF);
        textRectFPaint.setStrokeWidth(ConvertUtils.dp2px(1));
        textRectFPaint.setAntiAlias(true);
        textRectFPaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setAntiAlias(true);
    }

    public Mode getMode() {
        return mode;
    }

    /**
     * 设置绘图模式
     *
     * @param mode
     */
    public void setMode(Mode mode) {
        this.mode = mode;
        // Clearing the path means a stroke drawn in the previous mode disappears when the mode
        // changes.
        path.reset();
        invalidate();
    }

    /**
     * 设置倍率，影响比例尺的数值
     *
     * @param multiple
     */
    public void setMultiple(int multiple) {
        this.multiple = multiple;
        // Re-reports the border size right away, because the same border now converts to different
        // units.
        calculateBorder();
        invalidate();
    }

    public int getGridLenth() {
        return gridLenth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制比例尺的方框
        canvas.drawRect(textRectF, textRectFPaint);
        //绘制文字
        canvas.drawText(String.format(getContext().getString(R.string.fgm), multiple * 0.1), textLeft, baseLineY, textPaint);
        //绘制方格
        drwaGrid(canvas);
        //通过mode确定绘制模式
        if (mode == Mode.MODE_RECTF) {
            //保存状态
            canvas.save();
            //以边框为剪切区域
            canvas.clipRect(borderRectF);
            //绘画
            canvas.drawPath(path, paintLine);
            //还原状态
            canvas.restore();
        } else if (mode == Mode.MODE_NORMAL) {
            canvas.drawPath(path, paintLine);
        }
        //绘制矩形
        if (mode != Mode.MODE_NORMAL) {
            // Border and corner dots appear in both MODE_RECTF and MODE_EDIT.
            drawRectf(canvas);
            drawPoint(canvas);
        }
        //绘制可拖动条
        if (mode == Mode.MODE_EDIT) {
            canvas.drawBitmap(bitmapX, null, xRectF, null);
            canvas.drawBitmap(bitmapY, null, yRectF, null);
        }
    }

    /**
     * 绘制点
     *
     * @param canvas
     */
    private void drawPoint(Canvas canvas) {
        canvas.drawPoint(pointA.x, pointA.y, paintPoint);
        canvas.drawPoint(pointB.x, pointB.y, paintPoint);
        canvas.drawPoint(pointC.x, pointC.y, paintPoint);
        canvas.drawPoint(pointD.x, pointD.y, paintPoint);
    }

    /**
     * 绘制矩形
     *
     * @param canvas
     */
    private void drawRectf(Canvas canvas) {
        paintRectf.setStyle(Paint.Style.STROKE);
        canvas.drawRect(borderRectF, paintRectf);
    }

    /**
     * 绘制网格
     *
     * @param canvas
     */
    private void drwaGrid(Canvas canvas) {
        // Vertical lines start one square in (x = gridLenth), so no line is drawn on the left
        // edge; horizontal lines start at y = 0.
        int startXY = gridLenth;
        for (int i = 0; i < columnCount; i++) {
            canvas.drawLine(startXY, 0, startXY, viewHeight, paintGrid);
            startXY += gridLenth;
        }
        startXY = 0;
        for (int i = 0; i < rowConut; i++) {
            canvas.drawLine(0, startXY, viewWith, startXY, paintGrid);
            startXY += gridLenth;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            //开始触摸
            case MotionEvent.ACTION_DOWN:
                // The down position is kept in fields so the move and up branches can use the
                // state set here.
                startX = event.getX();
                startY = event.getY();
                //根据不同的模式进行判断
                switch (mode) {
                    case MODE_NORMAL:
                        path.reset();
                        path.moveTo(startX, startY);
                        // pathData starts as "x,y" with coordinates truncated to int; each move
                        // appends "A" plus the next pair, e.g. down at (10.7, 20.2) then move to
                        // (15, 30) gives "10,20A15,30".
                        pathData = new StringBuilder(String.format("%s,%s", (int) startX, (int) startY));
                        break;
                    case MODE_RECTF:
                        // Strict comparisons, so a touch exactly on the border line counts as
                        // outside and starts no stroke.
                        isInRectf = startX > borderRectF.left && startX < borderRectF.right
                                && startY > borderRectF.top && startY < borderRectF.bottom;
                        LogUtil.Log("isInRectf:" + isInRectf);
                        //如果在矩形区域内，就绘制路径，否则不进行绘制
                        if (isInRectf) {
                            path.reset();
                            path.moveTo(startX, startY);
                            pathData = new StringBuilder(String.format("%s,%s", (int) startX, (int) startY));
                        }
                        break;

                    case MODE_EDIT:
                        // The X hit box matches xRectF around pointC (1.4 squares left, 1.8 right,
                        // 1.4 up and down); the Y hit box is the same shape turned 90 degrees
                        // around pointD.
                        isXClilck = startX > pointC.x - xRadiusWLeft && startX < pointC.x + xRadiusWRight
                                & startY > pointC.y - xRadiusH & startY < pointC.y + xRadiusH;
                        LogUtil.Log("isXClilck:" + isXClilck);
                        isYClick = startX > pointD.x - xRadiusH & startX < pointD.x + xRadiusH
                                & startY > pointD.y - xRadiusWLeft & startY < pointD.y + xRadiusWRight;
                        LogUtil.Log("isYClick:" + isYClick);
                        break;
                }
                break;
            //触摸中
            case MotionEvent.ACTION_MOVE:
                currentX = event.getX();
                currentY = event.getY();
                switch (mode) {
                    case MODE_NORMAL:
                        path.lineTo(currentX, currentY);
                        pathData.append("A").append((int) currentX).append(",").append((int) currentY);
                        invalidate();
                        break;
                    case MODE_RECTF:
                        if (isInRectf) {
                            path.lineTo(currentX, currentY);
                            pathData.append("A").append((int) currentX).append(",").append((int) currentY);
                            invalidate();
                        }
                        break;
                    case MODE_EDIT:
                        // When both handles are hit, the X drag wins and returns early, so the Y
                        // drag does not run in that move event.
                        if (isXClilck) {
                            onXDragging((int) currentX);
                            return true;
                        }
                        if (isYClick) {
                            onYDragging((int) currentY);
                        }
                        break;
                }
                break;
            //触摸结束
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                switch (mode) {
                    case MODE_NORMAL:
                        if (pathListener != null) {
                            // The whole path string is sent once, when the finger lifts or the
                            // gesture is cancelled; in MODE_RECTF this happens only if the stroke
                            // began inside the border.
                            pathListener.onPathFinish(pathData.toString());
                        }
                        break;
                    case MODE_RECTF:
                        if (pathListener != null && isInRectf) {
                            pathListener.onPathFinish(pathData.toString());
                        }
                        break;
                    case MODE_EDIT:
                        break;
                }
                break;
        }
        return true;
    }

    //x轴方向滑动，改变右侧边框大小
    private void onXDragging(int x) {
        // Clamps the new right edge; e.g. with gridLenth 50 on a 1200×800 view, min is 250+70 =
        // 320 and max is 1200−90 = 1110, so x = 1500 becomes 1110.
        if (x < minBorderX || x > maxBorderX) {
            if (x < minBorderX) {
                x = minBorderX;
            }
            if (x > maxBorderX) {
                x = maxBorderX;
            }
        }
        borderRectF.right = x;
        // C and D share the right edge, so both move together and the left corners stay put.
        pointC.x = pointD.x = x;
        xRectF.right = xRadiusWRight + x;
        xRectF.left = x - xRadiusWLeft;
        // The Y handle sits on pointD, so it follows the right edge horizontally too.
        yRectF.right = x + xRadiusH;
        yRectF.left = x - xRadiusH;
        calculateBorder();
        invalidate();
    }

    //y轴方向滑动，改变下方的边框大小
    private void onYDragging(int y) {
        if (y < minBorderY || y > maxBorderY) {
            if (y < minBorderY) {
                y = minBorderY;
            }
            if (y > maxBorderY) {
                y = maxBorderY;
            }
        }
        borderRectF.bottom = y;
        // B and D share the bottom edge; the X handle stays put because it sits on the top edge.
        pointB.y = pointD.y = y;
        yRectF.top = y - xRadiusWLeft;
        yRectF.bottom = y + xRadiusWRight;
        calculateBorder();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWith = w;
        viewHeight = h;
        //以高为基准计算方格边长
        gridLenth = h / 16;
        //求出View的行列线条数
        LogUtil.Log("gridLenth:" + gridLenth);
        // Number of vertical lines drawn; e.g. w = 1200, h = 800 gives gridLenth 50 and 24
        // columns.
        columnCount = w / gridLenth;
        // One extra row so a line is drawn at every multiple of gridLenth from 0 to h, e.g. 17
        // lines for h = 800.
        rowConut = h / gridLenth + 1;
        //初始化borderRectF
        borderRectF = new RectF();
        // The initial border spans columns 5 to 19 and rows 2 to 11, i.e. 14 × 9 squares.
        borderRectF.left = 5 * gridLenth;
        borderRectF.top = 2 * gridLenth;
        borderRectF.bottom = 11 * gridLenth;
        borderRectF.right = 19 * gridLenth;
        calculateBorder();
        //设置边框四个角的坐标
        pointA.x = 5 * gridLenth;
        pointA.y = 2 * gridLenth;

        pointB.x = 5 * gridLenth;
        pointB.y = 11 * gridLenth;

        pointC.x = 19 * gridLenth;
        pointC.y = 2 * gridLenth;

        pointD.x = 19 * gridLenth;
        pointD.y = 11 * gridLenth;

        //设置xy矩形的尺寸
        xRadiusH = (int) (1.4 * gridLenth);
        // The handle sizes are truncated to whole pixels; with gridLenth 50 they become 70, 70 and
        // 90.
        xRadiusWLeft = (int) (1.4 * gridLenth);
        xRadiusWRight = (int) (1.8 * gridLenth);
        //xy两个小拖动条的位置
        xRectF = new RectF(pointC.x - xRadiusWLeft, pointC.y - xRadiusH, pointC.x + xRadiusWRight, pointC.y + xRadiusH);
        yRectF = new RectF(pointD.x - xRadiusH, pointD.y - xRadiusWLeft, pointD.x + xRadiusH, pointD.y + xRadiusWRight);

        //xy两个坐标移动的范围
        minBorderX = pointA.x + xRadiusWLeft;
        maxBorderX = viewWith - xRadiusWRight;
        minBorderY = pointC.y + xRadiusH + xRadiusWLeft;
        maxBorderY = viewHeight - xRadiusWRight;

        //测量文字的位置
        textRectF = new RectF(6 * gridLenth, 15 * gridLenth, 7 * gridLenth, 16 * gridLenth);

        // Text size is two thirds of a square, so the label fits the one-square scale box.
        textPaint.setTextSize(gridLenth/1.5f);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Centres the text vertically on y = 15.5 squares, the middle of textRectF: baseline =
        // centre + half the font height − descent.
        baseLineY = 15.5f * gridLenth + (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;
        // The label starts half a square right of the one-square box (6 to 7 squares).
        textLeft = 7.5f * gridLenth;
    }

    private boolean isInRectf;
    private boolean isXClilck;
    private boolean isYClick;
    float startX, startY;
    float currentX, currentY;

    /**
     * 重新设置路径
     *
     * @param path
     */
    public void resetPath(Path path) {
        // The given Path object replaces the current one, and later touches reset and extend it in
        // place.
        this.path = path;
        invalidate();
    }

    private PathListener pathListener;

    /**
     * 接口：路径ACTION_UP时候回调，边框大小变化的时候回调
     */
    public interface PathListener {
        void onPathFinish(String pathData);

        void onBorderReset(float width, float height);
    }

    public static enum Mode {
        //绘画模式：绘画没有对象限制
        MODE_NORMAL,
        //绘画模式：绘画区域在边框范围内
        MODE_RECTF,
        //设置边框
        MODE_EDIT;
    }

    public void setPathListener(PathListener pathListener) {
        this.pathListener = pathListener;
    }

    /**
     * Converts the border from pixels to squares, then to units; e.g. the initial 14 × 9 squares
     * with multiple 5 reports 7.0 × 4.5. Nothing is reported in MODE_NORMAL or before a listener
     * is set.
     */
    public void calculateBorder() {
        // borderRectF exists only once the view has been laid out (onSizeChanged).
        if (pathListener != null && mode != Mode.MODE_NORMAL && borderRectF != null) {
            //边框的宽和高按方格数与倍率换算
            pathListener.onBorderReset((borderRectF.right - borderRectF.left) / gridLenth * multiple * 0.1f,
                    (borderRectF.bottom - borderRectF.top) / gridLenth * multiple * 0.1f);
        }
    }
}
