package app.router.admin.ui;

import com.dravero.routeradmin.main.MainActivity;

/** Ends the two-second window in which a second back press exits. */
public final class BackPressResetTask implements Runnable {
    public final MainActivity activity;

    public BackPressResetTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.backPressedOnce = false;
    }
}
