package app.router.admin.ui;

import android.content.Context;

import com.binioter.guideview.GuideBuilder;
import com.dravero.routeradmin.main.MainActivity;

/** When the second guide goes away the guides count as seen and do not show again. */
public final class SecondGuideListener implements GuideBuilder.OnVisibilityChangedListener {
    public final MainActivity activity;

    public SecondGuideListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onDismiss() {
        activity.guideFirstRun = false;
        activity.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit()
                .putBoolean("guidefirstrun", false).apply();
    }
}
