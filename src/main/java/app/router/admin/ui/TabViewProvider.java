/*
 * SmartTabLayout calls createTabView once per pager page to build that page's tab. Each tab is
 * inflated from custom_tab, and its title is read from the page_titles array at the page's
 * position.
 */
package app.router.admin.ui;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.dravero.easyanyrouteradmin192.R;
import com.dravero.routeradmin.main.MainActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/** One tab view per page: a tinted icon and the page title. */
public final class TabViewProvider implements SmartTabLayout.TabProvider {
    public final MainActivity activity;
    public final LayoutInflater inflater;
    public final Resources resources;

    public TabViewProvider(MainActivity activity, LayoutInflater inflater, Resources resources) {
        this.activity = activity;
        this.inflater = inflater;
        this.resources = resources;
    }

    @Override
    public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
        // attachToRoot is false because the tab strip adds the returned view to the container
        // itself.
        View tab = inflater.inflate(R.layout.custom_tab, container, false);
        ((TextView) tab.findViewById(R.id.tab_title)).setText(resources.getStringArray(R.array.page_titles)[position]);
        return tab;
    }
}
