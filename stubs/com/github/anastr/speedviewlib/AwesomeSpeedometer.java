/* Small working replacement for speedviewlib (not served here): a gauge view that draws its value. */
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class AwesomeSpeedometer extends Gauge {
    public AwesomeSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setColor(Color.rgb(0, 188, 212));
    }
}
