/*
 * Draws a 270-degree arc and, while spinning, advances it 10 degrees per frame by rescheduling its
 * own redraw every 16 ms, which gives about 36 frames per turn.
 */
package com.dorverel.df.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 转动的加载圈
 */
public class ProgressWheel extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean spinning;
    private float angle;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#2E7D32"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
    }

    public void spin() {
        spinning = true;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        angle = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The inset of 6 equals the stroke width, so the stroke centered on the arc stays inside
        // the view.
        bounds.set(6, 6, getWidth() - 6, getHeight() - 6);
        canvas.drawArc(bounds, angle, 270, false, paint);
        if (spinning) {
            // The modulo keeps the angle below 360; for example, 350 + 10 gives 0. After
            // stopSpinning, no new redraw is scheduled.
            angle = (angle + 10) % 360;
            postInvalidateDelayed(16);
        }
    }
}
