package com.dravero.easyanyrouteradmin192;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.dravero.routeradmin.main.MainActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.BaseActivity;
import unnamed.SplashAdCallback;
import unnamed.SplashAdLoader;
import unnamed.ViewAction;

/** Splash screen that fades and scales in the splash icon, then moves on to the main activity. */
public class SplashActivity extends BaseActivity {
    public static final int STATE_NONE = 0;

    /**
     * Makes navigateToMain start MainActivity and finish only once, however many times or from
     * whichever threads it is called.
     */
    public final AtomicBoolean navigationGuard = new AtomicBoolean(false);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ImageView icon = findViewById(R.id.splash_icon);
        if (icon != null) {
            // Starts invisible at 70% size; the animation brings it to full size and opacity over
            // 500 ms.
            icon.setAlpha(0f);
            icon.setScaleX(0.7f);
            icon.setScaleY(0.7f);

            icon.animate()
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(500)
                    .setInterpolator(new DecelerateInterpolator())
                    .withEndAction(new ViewAction(icon, (byte) 18))
                    .start();
        }

        // A missing key reads as true, so a fresh install counts as first run and skips the app
        // open ad. MainActivity clears the flag once its welcome dialog has been shown.
        if (getSharedPreferences("PREFERENCE", MODE_PRIVATE).getBoolean("isFirstRun", true)) {
            Log.d("SplashActivity", "First run, skipping app open ad.");
            navigateToMain();
        } else {
            SplashAdLoader manager = new SplashAdLoader(this);
            manager.load(new SplashAdCallback(this, manager));
        }

    }

    // This method navigates to the main activity and finishes the splash activity.
    public final void navigateToMain() {
        if (navigationGuard.compareAndSet(false, true)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
