/*
 * Sets a text view's layout width from each Int frame value of an animator and requests a relayout
 * every frame.
 */
package text.shrink

import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

class TextWidthUpdateListener(private val textView: AppCompatTextView, rect: Rect) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The view is hidden on the first frame and stays invisible until the final frame, at
        // fraction 1, shows it.
        if (animation.animatedFraction == 0f) {
            textView.visibility = View.INVISIBLE
        }

        textView.layoutParams.apply {
            width = animation.animatedValue as Int
            if (animation.animatedFraction == 1f) {
                textView.visibility = View.VISIBLE

            }
        }

        textView.requestLayout()
    }
}
