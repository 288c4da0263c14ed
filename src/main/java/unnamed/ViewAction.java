package unnamed;

import android.view.View;

/** End action of the splash icon animation: the icon settles fully shown at full size. */
public final class ViewAction implements Runnable {
    public final View view;
    public final byte kind;

    public ViewAction(View view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
    }
}
