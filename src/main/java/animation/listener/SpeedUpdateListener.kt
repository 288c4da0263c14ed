package animation.listener

import android.animation.ValueAnimator

class SpeedUpdateListener(private val gauge: a) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // Reads the gauge's own speedAnimator, not the animator passed in.
        gauge.l = gauge.speedAnimator.animatedValue as Float
        gauge.postInvalidate()
    }

}
