package app.router.admin.ui;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dravero.routeradmin.main.MainActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

import app.devicelist.ItemPagerAdapter;

/** Hands the pages to the pager on the UI thread and binds the tab strip to it. */
public final class PagerSetupTask implements Runnable {
    public final MainActivity activity;
    public final ViewPager viewPager;
    public final List<Fragment> pages;
    public final SmartTabLayout tabLayout;

    public PagerSetupTask(MainActivity activity, ViewPager viewPager, List pages, SmartTabLayout tabLayout) {
        this.activity = activity;
        this.viewPager = viewPager;
        this.pages = new ArrayList<Fragment>(pages);
        this.tabLayout = tabLayout;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            ItemPagerAdapter adapter = new ItemPagerAdapter(activity.getSupportFragmentManager());
            adapter.items = new ArrayList<>(pages);
            viewPager.setOffscreenPageLimit(MainActivity.pageLimit);
            viewPager.setAdapter(adapter);
            // The custom tab view was set before, so setViewPager builds the tabs with it.
            tabLayout.setViewPager(viewPager);
        });
    }
}
