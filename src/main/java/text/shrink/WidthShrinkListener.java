package text.shrink;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import kotlin.jvm.internal.Intrinsics;

public final class WidthShrinkListener implements ValueAnimator.AnimatorUpdateListener {
    public final ViewPropertyAnimator animator;
    public final AppCompatTextView textView;
    public final LinearLayoutCompat owner;
    public final int index;

    @Override
    public final void onAnimationUpdate(ValueAnimator it) {
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        float width = layoutParams.width;
        Intrinsics.checkNotNullExpressionValue(it, "it");
        // Shrinks the current width, not the starting one, so frames compound. Example: 100 at
        // fraction 0.5 gives 50, then fraction 0.6 gives 20.
        layoutParams.width = (int) (width - width * it.getAnimatedFraction());
        // Width is 0 at the last frame. Alpha goes back to 1, so the next showing is opaque.
        if (it.getAnimatedFraction() == 1f) {
            textView.setVisibility(View.GONE);
            textView.setAlpha(1f);
        }
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(350L);

        // Background ratio falls from defaultRatio to 0 together with the fraction.
        ShrinkUtils.setCustomBackground(owner, index, ShrinkUtils.defaultRatio - ShrinkUtils.defaultRatio * it.getAnimatedFraction());
        // Editing LayoutParams in place doesn't relayout by itself.
        textView.requestLayout();
    }

    public WidthShrinkListener(ViewPropertyAnimator animator, AppCompatTextView textView, LinearLayoutCompat owner, int index) {
        super();
        this.animator = animator;
        this.textView = textView;
        this.owner = owner;
        this.index = index;
    }
}
