/*
 * Draws a square radar display: rings and cross-hairs first, then a translucent sweep wedge, then
 * one white dot per FactoryBean placed by its distance and angle. Callers drive it through
 * updateAngle and updatePoint, which store the new state and call invalidate() so onDraw repaints.
 * All three drawing steps share one Paint and change its style and colour in turn, so the order in
 * which onDraw calls them matters.
 */
package com.ralrinex.repaircar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralrinex.repaircar.bean.FactoryBean;

import java.util.ArrayList;

/**
 * 雷达图
 */
public class RadarView extends View {

    /**
     * Kept from the constructor but not read by any of the drawing code.
     */
    private final Context context;
    /**
     * Replaced by reference in updatePoint; if it is set to null, the next onDraw throws when
     * drawPoints loops over it.
     */
    private ArrayList<FactoryBean> list;
    private final Paint paint;
    /**
     * Start of the sweep wedge in degrees. Canvas angles start at 3 o'clock and grow clockwise.
     */
    private float angle = 0;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        list = new ArrayList<>();
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawRadarCircle(canvas);

        drawActivityArea(canvas);

        // Must come after drawActivityArea, because drawPoints sets no style and relies on the
        // FILL that drawActivityArea leaves on the shared paint.
        drawPoints(canvas);
    }

    /**
     * 绘制雷达环
     *
     * @param canvas
     */
    private void drawRadarCircle(Canvas canvas) {
        // Only the width is used, for both axes, so the centre is (width/2, width/2) and the view
        // is expected to be square.
        int width = getWidth();

        // 绘制内部环(一)
        int innerCircle = width / 2 - width / 35;
        // The inner radius is width/2 - width/35; the stroke of that width drawn next straddles
        // it. For width 350: radius 165, stroke 10.
        paint.setStyle(Paint.Style.FILL);
        paint.setARGB(255, 43, 116, 177);
        canvas.drawCircle(width / 2, width / 2, innerCircle, paint);

        // 外圈描边
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width / 35);
        paint.setARGB(255, 136, 138, 149);
        canvas.drawCircle(width / 2, width / 2, innerCircle, paint);

        // 距离环
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width / 100);
        paint.setARGB(255, 52, 177, 226);
        int outer1Circle = width / 3;
        canvas.drawCircle(width / 2, width / 2, outer1Circle, paint);

        // 某个距离环
        int outer2Circle = width / 5;
        canvas.drawCircle(width / 2, width / 2, outer2Circle, paint);

        int outer3Circle = width / 10;
        canvas.drawCircle(width / 2, width / 2, outer3Circle, paint);

        // Horizontal and vertical axes, inset by 1.5/35 of the width at each end.
        canvas.drawLine((int)(width*1.5/35),width/2, (int)(width - width*1.5/35),width/2, paint);
        canvas.drawLine(width/2,(int)(width*1.5/35), width/2, (int)(width - width * 1.5/35),paint);

        // Half-diagonal offset equal to innerCircle·sin 45°, so both diagonals end on the inner
        // ring. For width 350: 165·0.707 ≈ 116.7.
        float y = (float) ((width/2-width/35) * Math.sin(Math.PI / 4));
        canvas.drawLine((int) (width / 2 - y), (int) (width / 2 - y), (int) (width / 2 + y), (int) (width / 2 + y), paint);
        canvas.drawLine((int) (width / 2 - y), (int) (width / 2 + y), (int) (width / 2 + y), (int) (width / 2 - y), paint);
    }

    /**
     * 绘制Activity 扫描区域
     *
     * @param canvas
     */
    private void drawActivityArea(Canvas canvas) {
        int width = getWidth();

        int left = width / 25;
        int top = width / 25;
        int right = width - width / 25;
        int bottom = width - width / 25;
        RectF oval = new RectF(left, top, right, bottom); // 绘制的区域
        paint.setStyle(Paint.Style.FILL);
        paint.setARGB(100, 63, 168, 238);
        // Draws a 40° pie slice starting at angle, with alpha 100 so the rings show through it.
        canvas.drawArc(oval, angle, 40, true, paint);
    }

    /**
     * 绘制坐标系上的点
     *
     * @param canvas
     */
    private void drawPoints(Canvas canvas) {
        int width = getWidth();
        float ratioe = (float) 0.1;
        for (FactoryBean fb : list) {
            // A bean whose distance and angle are both 0 is treated as having no position and is
            // not drawn.
            if (fb.getDistance() == 0 && fb.getAngle() == 0) {
                continue;
            }
            float distance1 = 0;
            float ratio = 0;
            float x = 0;
            float y = 0;
            // Buckets the distance into a radius factor k from 0.9 down to 0.1, with ratioe = 1 −
            // k. Negative distances fall into the last (<500) bucket.
            if (fb.getDistance() >= 10000) {// 绘制坐标的距离环的位置
                ratio = (float) (width / 2 * 0.9);
                distance1 = ratio;
                x = distance1;
                y = distance1;
                ratioe = (float) 0.1;
            } else if (fb.getDistance() < 10000 && fb.getDistance() >= 8000) {
                ratio = (float) (width / 2 * 0.8);
                distance1 = ratio;
                x = distance1;
                y = distance1;
                ratioe = (float) 0.2;
            } else if (fb.getDistance() < 8000 && fb.getDistance() >= 6000) {
                ratio = (float) (width / 2 * 0.7);
                distance1 = ratio;
                x = distance1;
                y = distance1;
                ratioe = (float) 0.3;
            } else if (fb.getDistance() < 6000 && fb.getDistance() >= 4000) {
                ratio = (float) (width / 2 * 0.6);
                distance1 = ratio;
                x = distance1;
                y = distance1;
                ratioe = (float) 0.4;
            } else if (fb.getDistance() < 4000 && fb.getDistance() >= 3000) {
                ratio = (float) (width / 2 * 0.5);
                distance1 = ratio;
                x = distance1;
                y = distance1;
                ratioe = (float) 0.5;
            } else if (fb.getDistance() < 3000 && fb.getDistance() >= 2000) {
                ratio = (float) (width / 2 * 0.4);
                distance1 = ratio;
                x = distance1;
                y = distance1;
                ratioe = (float) 0.6;
            } else if (fb.getDistance() < 2000 && fb.getDistance() >= 1000) {
                ratio = (float) (width / 2 * 0.3);
                distance1 = ratio;
                x = distance1;
                y = distance1;
                ratioe = (float) 0.7;
            } else if (fb.getDistance() < 1000 && fb.getDistance() >= 500) {
                ratio = (float) (width / 2 * 0.2);
                distance1 = ratio;
                x = distance1;
                y = distance1;
                ratioe = (float) 0.8;
            } else if (fb.getDistance() < 500) {
                ratio = (float) (width / 2 * 0.1);
                distance1 = ratio;
                x = distance1;
                y = distance1;
                ratioe = (float) 0.9;
            }

            // x = y = distance1 = (width/2)·k, and ratioe1 = (width/2)(1 − k), so the dot ends up
            // at centre + (width/2)·k·(cos, sin). For width 400, distance 5000 (k 0.6) and angle
            // 90: x2 = 120, y2 = 240, ratioe1 = 80, giving (200, 320), which is 120 px below the
            // centre.
            float x2 = (float) (x + distance1 * Math.cos(fb.getAngle() * Math.PI / 180));
            float y2 = (float) (y + distance1 * Math.sin(fb.getAngle() * Math.PI / 180));

            float ratioe1 = width / 2 * ratioe;
            paint.setARGB(255, 255, 255, 255);
            // A 4×4 px square centred on the computed position.
            canvas.drawRect(x2 - 2 + ratioe1, y2 - 2 + ratioe1, x2 + 2 + ratioe1, y2 + 2 + ratioe1, paint);// 绘制点
        }
    }

    /**
     * Sets the wedge's start angle and schedules a redraw.
     */
    public void updateAngle(float angle) {
        this.angle = angle;
        invalidate();
    }

    /**
     * Stores the caller's list itself, not a copy, and schedules a redraw.
     */
    public void updatePoint(ArrayList<FactoryBean> list) {
        this.list = list;
        invalidate();
    }

}
