/*
 * Reacts only to onPageSelected, and leaves the scroll callbacks empty. On each selected page it
 * sets the title bar from page_titles and shows the floating buttons that belong to that page,
 * hiding the others.
 */
package app.router.admin.ui;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dravero.easyanyrouteradmin192.R;
import com.dravero.routeradmin.main.MainActivity;

/** Follows the page: the title bar shows its title and only its floating buttons show. */
public final class TitlePageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * These indexes must match the order of the pager's pages and of page_titles.
     */
    public static final int WIFI_PAGE = 0;
    public static final int ROUTER_PAGE = 1;
    public static final int NETWORK_PAGE = 2;

    public final MainActivity activity;
    public final TextView titleBar;

    public TitlePageChangeListener(MainActivity activity, TextView titleBar) {
        this.activity = activity;
        this.titleBar = titleBar;
    }

    @Override
    public void onPageSelected(int position) {
        // The same array feeds the tab titles, so the bar and the selected tab read alike.
        titleBar.setText(activity.getResources().getStringArray(R.array.page_titles)[position]);
        show(activity.reloadAButton, position == WIFI_PAGE);
        show(activity.reloadButton, position == ROUTER_PAGE);
        // The router page shows two buttons, reload and home; page 0 shows only reloadAButton and
        // page 2 only reloadCButton.
        show(activity.homeButton, position == ROUTER_PAGE);
        show(activity.reloadCButton, position == NETWORK_PAGE);
    }

    private static void show(View button, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden button takes no space in the layout.
        button.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
