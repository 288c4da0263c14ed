/*
 * Feeds each frame of the gauge's own speedAnimator into currentSpeed, then schedules a redraw
 * through postInvalidate.
 */
package animation.listener

import android.animation.ValueAnimator
import com.github.anastr.speedviewlib.Gauge

class SpeedUpdateListener(private val gauge: Gauge) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        gauge.currentSpeed = gauge.speedAnimator.animatedValue as Float
        gauge.postInvalidate()
    }

}
