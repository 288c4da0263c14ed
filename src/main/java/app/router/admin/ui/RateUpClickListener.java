package app.router.admin.ui;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dravero.routeradmin.main.MainActivity;
import com.google.android.material.snackbar.Snackbar;

/** The rate-up button: thanks the user and opens the app's store page. */
public final class RateUpClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final CoordinatorLayout layout;

    public RateUpClickListener(MainActivity activity, CoordinatorLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        Snackbar.make(layout, "Thanks for rating the app!", Snackbar.LENGTH_SHORT).show();
        MainActivity.openUrl(activity, "market://details?id=" + activity.getPackageName());
    }
}
