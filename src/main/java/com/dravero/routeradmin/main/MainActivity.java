/*
 * Hosts the app's tabbed screen. onCreate binds the floating buttons and the auto-login toggle,
 * builds seven page fragments, and hands them with the pager and tab strip to PagerSetupTask on a
 * background thread. It then may show a one-time welcome dialog and, unless the RateDialog state
 * rules it out, a rating dialog whose buttons route to the app.rating listeners. Last, it starts
 * loading two interstitial ads that the static getters expose. Guide overlays, a two-press back
 * exit, URL opening and permission-result routing are public methods, and both guide methods store
 * their overlay in the shared guideView field.
 */
package com.dravero.routeradmin.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.devicelist.NetworkFragment;
import app.devicelist.PasswordsFragment;
import app.rating.CancelListener;
import app.rating.DismissListener;
import app.rating.LaterClickListener;
import app.rating.NeverClickListener;
import app.rating.RateClickListener;
import app.rating.RateDialog;
import app.rating.ResourceIds;
import app.router.admin.ui.BackPressResetTask;
import app.router.admin.ui.FirstGuideComponent;
import app.router.admin.ui.FirstGuideListener;
import app.router.admin.ui.PagerSetupTask;
import app.router.admin.ui.RateUpClickListener;
import app.router.admin.ui.SecondGuideComponent;
import app.router.admin.ui.SecondGuideListener;
import app.router.admin.ui.TabViewProvider;
import app.router.admin.ui.TitlePageChangeListener;
import app.router.admin.ui.WelcomeOkListener;

import com.binioter.guideview.Guide;
import com.binioter.guideview.GuideBuilder;
import com.crashlytics.android.Crashlytics;
import com.dravero.easyanyrouteradmin192.FragmentE_Settings;
import com.dravero.easyanyrouteradmin192.Fragment_About;
import com.dravero.easyanyrouteradmin192.Fragment_RouterPage;
import com.dravero.easyanyrouteradmin192.Fragment_Whos;
import com.dravero.easyanyrouteradmin192.Fragment_Wifiinfo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dravero.easyanyrouteradmin192.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import io.fabric.sdk.android.Fabric;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity {

    /**
     * Set by the first back press; while true, the next back press exits through the default
     * handling.
     */
    public boolean backPressedOnce = false;
    public FloatingActionButton reloadButton;
    public FloatingActionButton reloadAButton;
    public FloatingActionButton reloadCButton;
    public FloatingActionButton rateUpButton;
    public ToggleButton autoLoginToggle;
    public FloatingActionButton homeButton;
    /**
     * Holds whichever guide overlay showGuideView or showGuideView2 created last; each call
     * replaces it.
     */
    public Guide guideView;
    /**
     * Loaded in onCreate from the "guidefirstrun" preference, and true when that key has never
     * been written.
     */
    public boolean guideFirstRun = true;
    public static int pageLimit = 20;
    public static boolean rateDialogShown = false;

    /** The view that shows the router page while on a Wi-Fi: the router page's WebView. */
    public static View wifiConnectedView;

    /**
     * Both ads are created and start loading at the end of onCreate, so they are null before that;
     * the static getters below return them as they are.
     */
    public InterstitialAd firstInterstitialAd;
    public InterstitialAd secondInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Crashlytics is registered through Fabric before the layout is set, so crashes later in
        // onCreate are covered by it.
        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.main_activity);

        // Handle portrait mode or not
        if(Build.VERSION.SDK_INT < 26)
        {
            // Below API 26 the screen is locked to portrait; from API 26 on, this code leaves the
            // orientation unchanged.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // These lookups need setContentView to have run first, otherwise findViewById returns
        // null.
        reloadButton = findViewById(R.id.reloadweview);
        reloadAButton = findViewById(R.id.reloadwifi);
        reloadCButton = findViewById(R.id.reloadnet);
        homeButton = findViewById(R.id.webviewhome);
        rateUpButton = findViewById(R.id.rate_up);
        autoLoginToggle = findViewById(R.id.toggleautologin);

        getApplicationContext().getSharedPreferences("routeradmin", Context.MODE_PRIVATE);

        // Page order in this list is the order passed to PagerSetupTask, which receives this same
        // list object.
        final List fragmentList = new ArrayList<>();
        fragmentList.add(new Fragment_Wifiinfo());
        fragmentList.add(new Fragment_RouterPage());
        fragmentList.add(new NetworkFragment());
        fragmentList.add(new Fragment_Whos());
        fragmentList.add(new FragmentE_Settings());
        fragmentList.add(new PasswordsFragment());
        fragmentList.add(new Fragment_About());

        ViewPager viewPager = findViewById(R.id.viewPager);
        SmartTabLayout viewPagerTab = findViewById(R.id.viewpagertab);

        // Custom views for the pager tabs
        LayoutInflater inflater = LayoutInflater.from(viewPagerTab.getContext());
        Resources res = viewPagerTab.getContext().getResources();
        if(android.os.Build.VERSION.SDK_INT >= 17)
            viewPagerTab.setForegroundGravity(4);
        // Each tab's view comes from TabViewProvider, built with an inflater and resources from
        // the tab strip's own context.
        viewPagerTab.setCustomTabView(new TabViewProvider(this, inflater, res));

        final CoordinatorLayout layout = findViewById(R.id.activity_main);


        // The listener is handed the activity and the root CoordinatorLayout found just above.
        findViewById(R.id.rate_up).setOnClickListener(new RateUpClickListener(this, layout));


        // Handling the guides
        SharedPreferences settings;
        settings = getSharedPreferences("PREFERENCE",Context.MODE_PRIVATE);
        guideFirstRun = settings.getBoolean("guidefirstrun", true);

        final TextView ttext = findViewById(R.id.titlebar);


        // Handling page switches
        viewPager.addOnPageChangeListener(new TitlePageChangeListener(this, ttext));

        // The welcome dialog is requested before the background pager setup starts.
        showFirstRunDialog();

        PagerSetupTask pagerSetupTask = new PagerSetupTask(this, viewPager, fragmentList, viewPagerTab);
        // Pager setup runs on a new plain thread, so onCreate goes on to the rating dialog and ads
        // without waiting for it; nothing here joins or tracks that thread.
        new Thread(pagerSetupTask).start();

        // RateDialog.onStart runs before the checks below, which read its optOut, launchTimes,
        // installDate, askLaterDate and config fields.
        RateDialog.onStart(this);


        // The dialog is skipped after an opt-out. While the launch count is below the configured
        // one, it is also skipped while the install or ask-later date is less than the configured
        // days old. Example: 7 days gives 604,800,000 ms.
        boolean showDialog = true;
        if (RateDialog.optOut) {
            showDialog = false;
        } else if (RateDialog.launchTimes < RateDialog.config.criteriaLaunchTimes){

            long expiryTime = TimeUnit.DAYS.toMillis(RateDialog.config.criteriaInstallDays);
            // Example with a 7-day criterion: a launch 3 days after install gives 259,200,000 ms,
            // below 604,800,000, so the dialog stays hidden even if the ask-later date is older.
            if ((new Date().getTime() - RateDialog.installDate.getTime()) < expiryTime || (new Date().getTime() - RateDialog.askLaterDate.getTime()) < expiryTime) {
                showDialog = false;
            }
        }

        if(showDialog){
            final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            WeakReference<androidx.appcompat.app.AlertDialog> dialogWfer = RateDialog.dialogRef;
            // A new dialog is built only when no earlier one is still reachable through the weak
            // reference, so a dialog still referenced is not shown a second time.
            if (dialogWfer == null || dialogWfer.get() == null) {
                int title = RateDialog.config.titleId;
                // Each configured id of 0 means unset and falls back to the matching ResourceIds
                // default; any other value is used as a string resource id.
                if (title == 0) {
                    // Set default values
                    title = ResourceIds.rta_dialog_title;
                }
                int message = RateDialog.config.messageId;
                if (message == 0) {
                    message = ResourceIds.rta_dialog_message;
                }
                int cancel = RateDialog.config.cancelId;
                if (cancel == 0) {
                    // Set default values
                    cancel = ResourceIds.rta_dialog_cancel;
                }
                int no = RateDialog.config.noId;
                if (no == 0) {
                    // Set default values
                    no = ResourceIds.rta_dialog_no;
                }
                int ok = RateDialog.config.okId;
                if (ok == 0) {
                    // Set default values
                    ok = ResourceIds.rta_dialog_ok;
                }

                // Title and Message
                builder.setTitle(title);
                builder.setMessage(message);

                // When config.cancelable is false, back presses and outside touches cannot cancel
                // the dialog, so those gestures will not reach CancelListener.
                builder.setCancelable(RateDialog.config.cancelable);

                // OK
                RateClickListener okListener = new RateClickListener(this);

                // The positive button takes the ok label and RateClickListener, the neutral one
                // the cancel label and LaterClickListener, and the negative one the no label and
                // NeverClickListener.
                builder.setPositiveButton(ok, okListener);

                // Cancel
                LaterClickListener cancelListener = new LaterClickListener(this);
                builder.setNeutralButton(cancel, cancelListener);

                // No
                NeverClickListener neutralListener = new NeverClickListener(this);
                builder.setNegativeButton(no, neutralListener);


                CancelListener dialogListener = new CancelListener(this);
                builder.setOnCancelListener(dialogListener);

                DismissListener dismissListener = new DismissListener();
                builder.setOnDismissListener(dismissListener);

                // Show dialog
                androidx.appcompat.app.AlertDialog dialog = builder.create();
                dialog.show();
                // Only a weak reference is kept, so the static field does not keep the dialog or
                // this activity alive.
                RateDialog.dialogRef = new WeakReference<>(dialog);
            }

        }

        // Initialize the Mobile Ads SDK with a unique app ID.

        Context applicationContext = this.getApplicationContext();
        // The SDK is initialized with the application context, not the activity, before the
        // interstitials are created.
        MobileAds.initialize(applicationContext, "YOUR_ADMOB_APP_ID");

        // Two separate interstitials are built, each with its own AdRequest loaded right away, so
        // either can be read through its getter independently.
        firstInterstitialAd = new InterstitialAd(applicationContext);

        secondInterstitialAd = new InterstitialAd(applicationContext);

        firstInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_ID");
        AdRequest firstRequest = new AdRequest.Builder().build();
        firstInterstitialAd.loadAd(firstRequest);

        secondInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_ID");
        AdRequest secondRequest = new AdRequest.Builder().build();
        secondInterstitialAd.loadAd(secondRequest);


    }


    /**
     * The lifecycle overrides here only call through to the superclass and add no state handling.
     */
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

    /**
     * Builds a guide overlay on targetView with FirstGuideListener and FirstGuideComponent, stores
     * it in guideView and shows it at once.
     */
    public void showGuideView(View targetView) {
        // All configuration happens before createGuide().
        GuideBuilder guideViewBuilder = new GuideBuilder();
        guideViewBuilder.setTargetView(targetView);
        guideViewBuilder.setAlpha(150);
        guideViewBuilder.setHighTargetCorner(20);
        guideViewBuilder.setHighTargetPadding(10);
        guideViewBuilder.setOverlayTarget(false);
        guideViewBuilder.setOutsideTouchable(false);
        FirstGuideListener guideListener = new FirstGuideListener(this);
        guideViewBuilder.setOnVisibilityChangedListener(guideListener);
        FirstGuideComponent guideComponent = new FirstGuideComponent();
        guideViewBuilder.addComponent(guideComponent);
        guideView = guideViewBuilder.createGuide();
        guideView.setShouldCheckLocInWindow(true);
        guideView.show(this);
    }

    /**
     * Repeats every setting of showGuideView but uses the second listener and component; calling
     * it after showGuideView overwrites guideView with this second guide.
     */
    public void showGuideView2(View targetView) {
        GuideBuilder guideViewBuilder = new GuideBuilder();
        guideViewBuilder.setTargetView(targetView);
        guideViewBuilder.setAlpha(150);
        guideViewBuilder.setHighTargetCorner(20);
        guideViewBuilder.setHighTargetPadding(10);
        guideViewBuilder.setOverlayTarget(false);
        guideViewBuilder.setOutsideTouchable(false);
        SecondGuideListener guideListener = new SecondGuideListener(this);
        guideViewBuilder.setOnVisibilityChangedListener(guideListener);
        SecondGuideComponent guideComponent = new SecondGuideComponent();
        guideViewBuilder.addComponent(guideComponent);
        guideView = guideViewBuilder.createGuide();
        guideView.setShouldCheckLocInWindow(true);
        guideView.show(this);
    }


    /**
     * Shows the welcome dialog only while the "isFirstRun" preference is absent or true.
     */
    public void showFirstRunDialog() {
        SharedPreferences settings;
        settings = getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
        Boolean firstRun = settings.getBoolean("isFirstRun",true);

        if (firstRun) {
            AlertDialog.Builder builder;
            // From Lollipop on, the platform Material alert theme is used; older versions get the
            // default dialog theme.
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

            settings = getSharedPreferences("PREFERENCE",Context.MODE_PRIVATE);
            // The flag is written as soon as the dialog is shown, before any button press, so the
            // welcome does not appear on later launches even if it was never confirmed.
            settings.edit().putBoolean("isFirstRun", false).apply();
        }
    }

    /**
     * Exit needs two presses: the first sets backPressedOnce, shows a hint and posts
     * BackPressResetTask 2000 ms later; a press while the flag is still true runs the default back
     * handling.
     */
    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.backPressedOnce = true;
        // A BadTokenException from the toast is swallowed so the flag and the delayed task below
        // still take effect.
        try {
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        } catch (WindowManager.BadTokenException badTokenException) {
            // WindowManager$BadTokenException will be caught and the app would not display
            // the 'Force Close' message
        }

        // The no-argument Handler binds to the calling thread's looper, here the main thread, so
        // the task runs there after 2 seconds.
        new Handler().postDelayed(new BackPressResetTask(this), 2000);

    }

    /**
     * Starts a view intent only when some activity can handle the URL; otherwise it does nothing,
     * which avoids an ActivityNotFoundException.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 156 is handled here; every other code is passed to each fragment currently
        // in the support fragment manager, and then the method returns.
        if (requestCode != 156) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Requests made on this activity for a page (789: location) go on to the pages.
            for (Fragment page : getSupportFragmentManager().getFragments()) {
                page.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            return;
        }
        // An empty result means the request was interrupted, so no toast is shown.
        if (grantResults.length > 0 && !this.isFinishing()) {
            // Only the first result is read. For example, a grant yields the screenshot-ready
            // message and a denial the storage-permission message, both as long toasts.
            Toast.makeText(this, grantResults[0] == PackageManager.PERMISSION_GRANTED ? "Permission Granted!\nYou can now save screenshots." : "Storage permission needed to save the screenshot!", Toast.LENGTH_LONG).show();

        }
    }
    /**
     * Static accessor for the first interstitial of the given activity; it returns null if that
     * activity's onCreate has not yet run.
     */
    public static InterstitialAd getFirstInterstitialAd(MainActivity activity) {
        return activity.firstInterstitialAd;
    }

    /**
     * Counterpart for the second interstitial, with the same null case.
     */
    public static InterstitialAd getSecondInterstitialAd(MainActivity activity) {
        return activity.secondInterstitialAd;
    }

}
