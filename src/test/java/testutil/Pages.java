package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dravero.easyanyrouteradmin192.R;
import com.dravero.routeradmin.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.Consumer;

import app.devicelist.ItemPagerAdapter;

/** Starts the main screen as the launcher would reach it and hands out its pages. */
public final class Pages {
    private Pages() {
    }

    /** Starts MainActivity with the network state that the given step sets up on its context. */
    public static MainActivity launch(Consumer<Context> network) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        network.accept(controller.get());
        controller.setup();
        ViewPager pager = controller.get().findViewById(R.id.viewPager);
        long end = System.currentTimeMillis() + 10_000;
        while (pager.getAdapter() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        idle();
        return controller.get();
    }

    public static MainActivity launch() {
        return launch(WifiStandIn::off);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T page(MainActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        return (T) ((ItemPagerAdapter) pager.getAdapter()).items.get(position);
    }

    /** Installs an app that opens ACTION_VIEW links of the given scheme. */
    public static void installViewerOf(Activity activity, String scheme) {
        ComponentName viewer = new ComponentName("org.example." + scheme, "Viewer");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme(scheme);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    /** The text a TextView in the given view shows. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
