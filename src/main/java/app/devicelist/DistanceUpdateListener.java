package app.devicelist;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * Writes each animated distance value into distanceView as "~ value m".
 */
public class DistanceUpdateListener implements ValueAnimator.AnimatorUpdateListener {

  public final RouterFragment host;
  public final DecimalFormat formatter;
  public final Activity activity;
  public final TextView distanceView;

  public DistanceUpdateListener(RouterFragment host, DecimalFormat formatter, Activity activity, TextView distanceView) {
    this.host = host;
    this.formatter = formatter;
    this.activity = activity;
    this.distanceView = distanceView;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator valueAnimator) {
    formatter.format(valueAnimator.getAnimatedValue());
    // Text is only written while host.isAdded() is true and an activity is present, so updates that
    // arrive after that are dropped.
    if (host.isAdded() && activity != null) {
      distanceView.setText("~ " + formatter.format(valueAnimator.getAnimatedValue()) + " m");
    }
  }
}
