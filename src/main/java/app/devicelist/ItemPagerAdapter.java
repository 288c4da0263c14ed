package app.devicelist;

import java.util.ArrayList;

import d.m.a.j;
import d.m.a.q;

public final class ItemPagerAdapter extends q {
    public ArrayList<String> items;

    public ItemPagerAdapter(j fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int a() {
        // items isn't set by the constructor. It must be assigned before this is called, or it
        // throws NullPointerException.
        return items.size();
    }
}
