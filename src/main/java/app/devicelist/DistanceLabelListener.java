/*
 * Sets a distance range on a label when an animation ends; the other animation callbacks do
 * nothing.
 */
package app.devicelist;

import android.animation.Animator;
import android.widget.TextView;

import java.text.DecimalFormat;

public class DistanceLabelListener implements Animator.AnimatorListener {
    public final float distance;
    public final TextView label;
    public final DecimalFormat formatter;

    public DistanceLabelListener(WifiInfoFragment wifiFragment, float d, TextView textView, DecimalFormat fm) {
        distance =  d;
        label = textView;
        formatter = fm;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        // Example: distance 30 gives "~ 20 m to 30 m", with digits as the formatter renders them;
        // at 15 or below the label keeps its text.
        if (distance > 15) {
            label.setText("~ " + formatter.format(distance - (distance / 3))
                    + " m to " + formatter.format(distance) + " m");
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
