package com.dravero.routeradmin.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import app.router.admin.ui.BackPressResetTask;
import app.router.admin.ui.FifthPage;
import app.router.admin.ui.FirstGuideComponent;
import app.router.admin.ui.FirstGuideListener;
import app.router.admin.ui.FirstPage;
import app.router.admin.ui.FourthPage;
import app.router.admin.ui.PagerSetupTask;
import app.router.admin.ui.RateUpClickListener;
import app.router.admin.ui.SecondGuideComponent;
import app.router.admin.ui.SecondGuideListener;
import app.router.admin.ui.SecondPage;
import app.router.admin.ui.SeventhPage;
import app.router.admin.ui.SixthPage;
import app.router.admin.ui.TabViewProvider;
import app.router.admin.ui.ThirdPage;
import app.router.admin.ui.TitlePageChangeListener;
import app.router.admin.ui.WelcomeOkListener;

import b.a.a.l;
import b.a.a.m;

import c.b.a.a.g;
import c.b.a.a.h;
import c.e.b.a.a.h_2;
import c.e.b.a.h.a.SZ;
import c.f.a.c_2;
import c.f.a.d_2;
import c.f.a.e;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dravero.easyanyrouteradmin192.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import d.a.a.a.f;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainActivity extends m{

    public boolean backPressedOnce = false;
    public FloatingActionButton reloadButton;
    public FloatingActionButton reloadAButton;
    public FloatingActionButton reloadCButton;
    public FloatingActionButton rateUpButton;
    public ToggleButton autoLoginToggle;
    public FloatingActionButton homeButton;
    public g guideView;
    public boolean guideFirstRun = true;
    public static int pageLimit = 20;
    public static boolean rateDialogShown = false;

    public h_2 firstInterstitialAd;
    public h_2 secondInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Called first, as Activity requires, before any view lookup or preference access.
        super.onCreate(savedInstanceState);

        f.a(this, new c.c.a.a_2());

        // Must precede every findViewById below, or those lookups return null.
        setContentView(R.layout.main_activity);

        // Handle portrait mode or not
        if(Build.VERSION.SDK_INT < 26)
        {
            // Portrait is forced only below API 26; on 26 and above the orientation is left to the
            // manifest and theme.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        reloadButton = findViewById(R.id.reload);
        reloadAButton = findViewById(R.id.reloadA);
        reloadCButton = findViewById(R.id.reloadC);
        homeButton = findViewById(R.id.home);
        rateUpButton = findViewById(R.id.rate_up);
        autoLoginToggle = findViewById(R.id.toggleautologin);

        getApplicationContext().getSharedPreferences("routeradmin", Context.MODE_PRIVATE);

        final List fragmentList = new ArrayList<>();
        fragmentList.add(new FirstPage());
        fragmentList.add(new SecondPage());
        fragmentList.add(new ThirdPage());
        fragmentList.add(new FourthPage());
        fragmentList.add(new FifthPage());
        fragmentList.add(new SixthPage());
        fragmentList.add(new SeventhPage());

        ViewPager viewPager = (ViewPager)findViewById(R.id.viewPager);
        SmartTabLayout viewPagerTab = findViewById(R.id.viewpagertab);

        // Custom views for the pager tabs
        LayoutInflater inflater = LayoutInflater.from(viewPagerTab.getContext());
        Resources res = viewPagerTab.getContext().getResources();
        if(android.os.Build.VERSION.SDK_INT >= 17)
            viewPagerTab.setForegroundGravity(4);
        // Set before the pager is attached to the tab layout, so the custom tab views are the ones
        // used.
        viewPagerTab.setCustomTabView(new TabViewProvider(this, inflater, res));

        final CoordinatorLayout layout = findViewById(R.id.activity_main);


        findViewById(R.id.rate_up).setOnClickListener(new RateUpClickListener(this, layout));


        // Handling the guides
        SharedPreferences settings;
        // Same "PREFERENCE" file that showFirstRunDialog reads and writes; a missing key counts as
        // a first run.
        settings = getSharedPreferences("PREFERENCE",Context.MODE_PRIVATE);
        guideFirstRun = settings.getBoolean("guidefirstrun", true);

        final TextView ttext = findViewById(R.id.titlebar);


        // Handling page switches
        viewPager.a(new TitlePageChangeListener(this, ttext));

        // Shown before the pager setup thread starts, so it does not wait for the pages.
        showFirstRunDialog();

        PagerSetupTask pagerSetupTask = new PagerSetupTask(this, viewPager, fragmentList, viewPagerTab);
        new Thread(pagerSetupTask).start();

        c.f.a.g.c(this);


        // The dialog is skipped when c.f.a.g.c_4 is set. When c.f.a.g.b is below c.f.a.g.e.c, it
        // is also skipped while either stored time is less than c.f.a.g.e.b days old. Example: 7
        // days gives 604,800,000 ms.
        boolean showDialog = true;
        if (c.f.a.g.c_4) {
            showDialog = false;
        } else if (c.f.a.g.b < c.f.a.g.e.c){

            long expiryTime = TimeUnit.DAYS.toMillis(c.f.a.g.e.b);
            if ((new Date().getTime() - c.f.a.g.a.getTime()) < expiryTime || (new Date().getTime() - c.f.a.g.d.getTime()) < expiryTime) {
                showDialog = false;
            }
        }

        if(showDialog){
            final l.a_2 builder = new l.a_2(this);
            WeakReference<l> dialogWfer = c.f.a.g.f;
            // A live dialog is kept in a static weak reference, so a recreated activity does not
            // stack a second copy while the first is still alive. Holding it weakly lets the
            // dialog be collected once it is gone.
            if (dialogWfer == null || dialogWfer.get() == null) {
                // A returned id of 0 is never a valid Android resource, so 0 means "use the
                // built-in default string".
                int title = c.f.a.g.a_2.a(c.f.a.g.e);
                if (title == 0) {
                    // Set default values
                    title = c.f.a.a_2.rta_dialog_title;
                }
                int message = c.f.a.g.a_2.b(c.f.a.g.e);
                if (message == 0) {
                    message = c.f.a.a_2.rta_dialog_message;
                }
                int cancel = c.f.a.g.a_2.c(c.f.a.g.e);
                if (cancel == 0) {
                    // Set default values
                    cancel = c.f.a.a_2.rta_dialog_cancel;
                }
                int no = c.f.a.g.a_2.d(c.f.a.g.e);
                if (no == 0) {
                    // Set default values
                    no = c.f.a.a_2.rta_dialog_no;
                }
                int ok = c.f.a.g.a_2.e(c.f.a.g.e);
                if (ok == 0) {
                    // Set default values
                    ok = c.f.a.a_2.rta_dialog_ok;
                }

                // Title and Message
                builder.a.f = builder.a.a.getText(title);
                builder.a.h = builder.a.a.getText(message);

                builder.a.r = c.f.a.g.e.i;

                // OK
                c.f.a.b_2 okListener = new c.f.a.b_2(this);

                builder.a.i = builder.a.a.getText(ok);
                builder.a.k = okListener;

                // Cancel
                c_2 cancelListener = new c_2(this);
                builder.a.o = builder.a.a.getText(cancel);
                builder.a.q = cancelListener;

                // No
                d_2 neutralListener = new d_2(this);
                builder.a.l = builder.a.a.getText(no);
                builder.a.n = neutralListener;


                e dialogListener = new e(this);
                builder.a.s = dialogListener;

                c.f.a.f dismissListener = new c.f.a.f();
                builder.a.t = dismissListener;

                // Show dialog
                l dialog = builder.a();
                dialog.show();
                // Stored only after show(), so the guard above only matches a dialog that was
                // actually displayed.
                c.f.a.g.f = new WeakReference<l>(dialog);
            }

        }

        // Initialize the Mobile Ads SDK with a unique app ID.

        Context applicationContext = this.getApplicationContext();
        // The application context is used so the ad objects never hold on to this activity.
        SZ.a().a(applicationContext, "YOUR_ADMOB_APP_ID", null, null);

        applicationContext = this.getApplicationContext();
        firstInterstitialAd = new h_2(applicationContext);

        applicationContext = this.getApplicationContext();
        secondInterstitialAd = new h_2(applicationContext);

        // Each ad gets its unit id before its first request is sent. Each one is loaded with its
        // own request object.
        firstInterstitialAd.a("YOUR_ADMOB_INTERSTITIAL_ID");
        c.e.b.a.a.d_2 firstRequest = new c.e.b.a.a.d_2.a_2().a();
        firstInterstitialAd.a.a(firstRequest.a);

        secondInterstitialAd.a("YOUR_ADMOB_INTERSTITIAL_ID");
        c.e.b.a.a.d_2 secondRequest = new c.e.b.a.a.d_2.a_2().a();
        secondInterstitialAd.a.a(secondRequest.a);


    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void showGuideView(View targetView) {
        // Each call to the builder checks its own built flag and throws once it has been built.
        // All configuration must therefore happen before the builder's a() call.
        h guideViewBuilder = new h();
        guideViewBuilder.a(targetView);
        guideViewBuilder.a(150);
        guideViewBuilder.b(20);
        guideViewBuilder.c(10);
        if (guideViewBuilder.b) {
            throw new c.b.a.a.a_2("Already created, rebuild a new one.");
        }
        c.b.a.a.d_2 configuration = guideViewBuilder.a;
        configuration.o = false;
        configuration.g = false;
        FirstGuideListener guideListener = new FirstGuideListener(this);
        if (guideViewBuilder.b) {
            throw new c.b.a.a.a_2("Already created, rebuild a new one.");
        }
        guideViewBuilder.d = guideListener;
        FirstGuideComponent guideComponent = new FirstGuideComponent();
        if (guideViewBuilder.b) {
            throw new c.b.a.a.a_2("Already created, rebuild a new one.");
        }
        guideViewBuilder.c.add(guideComponent);
        // Replaces any earlier guide view held in this field; only the latest one is kept.
        guideView = guideViewBuilder.a();
        guideView.d = true;
        guideView.a(this);
    }

    /**
     * Same steps as showGuideView, but with the second guide's listener and component.
     */
    public void showGuideView2(View targetView) {
        h guideViewBuilder = new h();
        guideViewBuilder.a(targetView);
        guideViewBuilder.a(150);
        guideViewBuilder.b(20);
        guideViewBuilder.c(10);
        if (guideViewBuilder.b) {
            throw new c.b.a.a.a_2("Already created, rebuild a new one.");
        }
        c.b.a.a.d_2 configuration = guideViewBuilder.a;
        configuration.o = false;
        configuration.g = false;
        SecondGuideListener guideListener = new SecondGuideListener(this);
        if (guideViewBuilder.b) {
            throw new c.b.a.a.a_2("Already created, rebuild a new one.");
        }
        guideViewBuilder.d = guideListener;
        SecondGuideComponent guideComponent = new SecondGuideComponent();
        if (guideViewBuilder.b) {
            throw new c.b.a.a.a_2("Already created, rebuild a new one.");
        }
        guideViewBuilder.c.add(guideComponent);
        guideView = guideViewBuilder.a();
        guideView.d = true;
        guideView.a(this);
    }


    /**
     * Shows the welcome dialog at most once per install.
     */
    public void showFirstRunDialog() {
        SharedPreferences settings;
        settings = getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
        Boolean firstRun = settings.getBoolean("isFirstRun",true);

        if (firstRun) {
            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(this);
            }
            builder.setTitle("Welcome !")
                    .setMessage(R.string.firstrun)
                    .setPositiveButton(android.R.string.yes, new WelcomeOkListener(this))
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .show();

            // The flag is written right after show(), not when OK is tapped. Closing the app
            // before tapping still counts as seen.
            settings = getSharedPreferences("PREFERENCE",Context.MODE_PRIVATE);
            // apply() writes asynchronously; the value is visible in memory at once.
            settings.edit().putBoolean("isFirstRun", false).apply();
        }
    }

    @Override
    public void onBackPressed() {
        // Only a press made while backPressedOnce is still true reaches the default back handling.
        if (backPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.backPressedOnce = true;
        // Showing a toast on a window that is going away can throw BadTokenException. It is
        // swallowed so the flag stays set.
        try {
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        } catch (WindowManager.BadTokenException badTokenException) {
            // WindowManager$BadTokenException will be caught and the app would not display
            // the 'Force Close' message
        }

        // Runs on this thread's looper 2000 ms later.
        new Handler().postDelayed(new BackPressResetTask(this), 2000);

    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Without a matching activity, nothing happens instead of an ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 156) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An empty result means the request was interrupted, so no toast is shown. 0 is
        // PackageManager.PERMISSION_GRANTED and 1 is Toast.LENGTH_LONG.
        if (grantResults.length > 0 && !this.isFinishing()) {
            Toast.makeText(this, grantResults[0] == 0 ? "Permission Granted!\nYou can now save screenshots." : "Storage permission needed to save the screenshot!", 1).show();

        }
    }
    public static h_2 getFirstInterstitialAd(MainActivity activity) {
        return activity.firstInterstitialAd;
    }

    public static h_2 getSecondInterstitialAd(MainActivity activity) {
        return activity.secondInterstitialAd;
    }

}
