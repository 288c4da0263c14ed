package app.router.admin.ui;

import android.content.DialogInterface;

import com.dravero.easyanyrouteradmin192.R;
import com.dravero.routeradmin.main.MainActivity;

/** The welcome dialog's OK: on a first run the guides start with the tab strip. */
public final class WelcomeOkListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public WelcomeOkListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (activity.guideFirstRun && !activity.isFinishing()) {
            activity.showGuideView(activity.findViewById(R.id.viewpagertab));
        }
    }
}
