package app.devicelist;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.widget.TextView;

import com.dravero.easyanyrouteradmin192.R;

import java.text.DecimalFormat;

public class RouterDistanceUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final WifiInfoFragment fragment;
    public final DecimalFormat format;
    public final Activity activity;
    public final TextView view;
    public final float distance;

    public RouterDistanceUpdater(WifiInfoFragment fragment, DecimalFormat format, Activity act, TextView distanceView, float distance) {
        this.fragment = fragment;
        this.format = format;
        this.activity = act;
        this.view = distanceView;
        this.distance = distance;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The result of this call is discarded; the label text is formatted again below.
        format.format(animation.getAnimatedValue());

        // Frames arriving after the fragment state changes, or when no activity was captured, are
        // skipped without touching the view.
        if (!fragment.isAdded()) {
            return;
        }
        if (activity == null) {
            return;
        }
        view.setText("~ " + format.format(animation.getAnimatedValue()) + " m");
        // The colour follows the final estimate, not the animated value. Over 5 m is red and 5 m
        // or less is green for the whole animation.
        if (distance > 5) {
            view.setTextColor(fragment.getResources().getColor(R.color.dark_red));
        } else {
            view.setTextColor(fragment.getResources().getColor(R.color.dark_parrot_green));
        }
    }
}
