/* Small working replacement for speedviewlib (not served here): a gauge view that draws its value. */
package com.github.anastr.speedviewlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import animation.listener.SpeedUpdateListener;

public abstract class Gauge extends View {
    /** The speed last asked for; currentSpeed moves towards it while the needle animates. */
    private float speed;
    public float currentSpeed;
    private float maxSpeed = 100;
    private float trembleDegree = 4;
    public final ValueAnimator speedAnimator = new ValueAnimator();
    protected final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    protected Gauge(Context context, AttributeSet attrs) {
        super(context, attrs);
        backPaint.setColor(Color.LTGRAY);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        speedAnimator.setDuration(1000);
        speedAnimator.addUpdateListener(new SpeedUpdateListener(this));
    }

    public float getSpeed() {
        return speed;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
        invalidateGauge();
    }

    /**
     * The value is stored but read nowhere, so the needle never trembles. In speedviewlib, the
     * needle shakes around the reached speed while tremble is on.
     */
    public void setTrembleDegree(float trembleDegree) {
        this.trembleDegree = trembleDegree;
    }

    /** Moves the gauge to the given speed (not below 0); the dial shows it up to the maximum. */
    public void speedTo(float newSpeed) {
        // Only negative speeds are clamped, so getSpeed can return more than maxSpeed.
        // Speedviewlib clamps the target into its range from the minimum speed to the maximum
        // speed.
        speed = Math.max(0, newSpeed);
        speedAnimator.cancel();
        speedAnimator.setFloatValues(currentSpeed, speed);
        speedAnimator.start();
    }

    public void invalidateGauge() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 8f;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(stroke);
        float size = Math.min(getWidth(), getHeight()) - stroke;
        bounds.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        float sweep = maxSpeed > 0 ? 270 * Math.min(currentSpeed, maxSpeed) / maxSpeed : 0;
        canvas.drawArc(bounds, 135, 270, false, backPaint);
        canvas.drawArc(bounds, 135, sweep, false, arcPaint);
        textPaint.setTextSize(stroke * 1.5f);
        canvas.drawText(String.valueOf(Math.round(currentSpeed)), getWidth() / 2f, getHeight() / 2f, textPaint);
    }
}
