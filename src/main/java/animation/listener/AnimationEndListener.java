package animation.listener;

import android.animation.Animator;

import kotlin.jvm.internal.Intrinsics;

/**
 * Passes the end of an animation to the controller. Every callback rejects a null animation.
 */
public final class AnimationEndListener implements Animator.AnimatorListener {
    public final AnimationController controller;

    @Override
    public void onAnimationCancel(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");

        // Checked at end time, so stopping the controller first suppresses handleAnimationEnd. A
        // cancel without stopping still reaches it, since Animator also calls onAnimationEnd after
        // a cancel.
        if (!controller.stopped) {
            controller.handleAnimationEnd();
        }

    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
    }

    @Override
    public void onAnimationStart(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
    }

    public AnimationEndListener(AnimationController controller) {
        super();
        this.controller = controller;
    }
}
