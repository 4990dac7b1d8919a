/*
 * Stand-in for the ProgressWheel view of com.todddavies, which no registry here serves: a small
 * working replacement with only what the app calls. It shows its text in the middle and draws a
 * ring filled to the progress, out of 360.
 */
package com.todddavies.components.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class ProgressWheel extends TextView {
    private final Paint rim = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        rim.setStyle(Paint.Style.STROKE);
        rim.setStrokeWidth(8);
        rim.setColor(Color.LTGRAY);
        bar.set(rim);
        bar.setColor(Color.rgb(255, 111, 0));
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight()) - 8;
        bounds.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        canvas.drawArc(bounds, 0, 360, false, rim);
        canvas.drawArc(bounds, -90, progress, false, bar);
        super.onDraw(canvas);
    }
}
