package com.ralrinex.repaircar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录音波纹: circles that grow from the centre and fade out, redrawn while the view is shown.
 */
public class CircleWaveView extends View {

    private static final int WAVES = 3;
    private static final long PERIOD = 1500;
    private static final long FRAME = 40;

    private final Paint paint = new Paint();

    public CircleWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < WAVES; i++) {
            // Each wave is a third of a period behind the previous one.
            float phase = ((now + i * PERIOD / WAVES) % PERIOD) / (float) PERIOD;
            paint.setARGB((int) (120 * (1 - phase)), 52, 177, 226);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * phase, paint);
        }
        if (isShown()) {
            postInvalidateDelayed(FRAME);
        }
    }
}
