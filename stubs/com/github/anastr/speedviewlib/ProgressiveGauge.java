/* Small working replacement for speedviewlib (not served here): a gauge view that draws its value. */
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class ProgressiveGauge extends Gauge {
    public ProgressiveGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setColor(Color.rgb(0, 150, 136));
    }

    public void setSpeedometerColor(int color) {
        arcPaint.setColor(color);
        invalidateGauge();
    }
}
