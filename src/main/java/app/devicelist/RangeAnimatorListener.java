package app.devicelist;

import android.animation.Animator;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * Shows an estimated distance range once an animation ends, but only when distance is above 15.
 * Otherwise the text is left as the animation last set it.
 */
public class RangeAnimatorListener implements Animator.AnimatorListener {
  public final float distance;
  public final TextView textView;
  public final DecimalFormat formatter;

  public RangeAnimatorListener(RouterFragment context, float dist, TextView rangeText, DecimalFormat decimalFormat) {
    distance = dist;
    textView = rangeText;
    formatter = decimalFormat;
  }

  @Override
  public void onAnimationStart(Animator animator) {

  }

  @Override
  public void onAnimationEnd(Animator animator) {
    // The lower bound is two thirds of distance. For example, distance 30 gives 30 − 10 = 20, so
    // the text reads the formatted values of 20 and 30.
    if (distance > 15) {
      // show the estimated range
      textView.setText("~ " + formatter.format(distance - (distance / 3))
              + " m" + " to " + formatter.format(distance) + " m");
    }
  }

  @Override
  public void onAnimationCancel(Animator animator) {

  }

  @Override
  public void onAnimationRepeat(Animator animator) {

  }
}
