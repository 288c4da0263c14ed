/*
 * Holds Java-callable helpers for an ImageView color-filter animation and a rounded, alpha-scaled
 * LinearLayoutCompat background.
 */
@file:JvmName("ShrinkUtils")

package text.shrink

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import android.animation.ArgbEvaluator

@JvmField
var defaultRatio = 0.15f

@SuppressLint("RestrictedApi")
fun ImageView.colorAnimator(startColor: Int, endColor: Int, duration: Long): Animator =
    ValueAnimator.ofObject(ArgbEvaluator(), startColor, endColor).apply {
        this.duration = duration
        addUpdateListener { setColorFilter(it.animatedValue as Int) }
    }


fun LinearLayoutCompat.setCustomBackground(color: Int, alpha: Float) {
    val background = GradientDrawable().apply {
        cornerRadius = 100f
        // alpha scales the color's own alpha, so 0.5 on an opaque color gives 127, since 255 × 0.5
        // is truncated.
        setTint(Color.argb((alpha * Color.alpha(color)).toInt(), Color.red(color), Color.green(color), Color.blue(color)))
    }
    this.background = background
}
