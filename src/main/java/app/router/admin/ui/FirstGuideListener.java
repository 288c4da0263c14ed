package app.router.admin.ui;

import com.binioter.guideview.GuideBuilder;
import com.dravero.routeradmin.main.MainActivity;

/** When the first guide goes away, the second one points at the rate-up button. */
public final class FirstGuideListener implements GuideBuilder.OnVisibilityChangedListener {
    public final MainActivity activity;

    public FirstGuideListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onDismiss() {
        activity.showGuideView2(activity.rateUpButton);
    }
}
