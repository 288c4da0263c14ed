/*
 * Feeds a fragment pager from the items list by position. items starts null, so it must be
 * assigned before the pager asks for a count or a page.
 */
package app.devicelist;

import java.util.ArrayList;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public final class ItemPagerAdapter extends FragmentPagerAdapter {
    public ArrayList<Fragment> items;

    public ItemPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        return items.get(position);
    }
}
