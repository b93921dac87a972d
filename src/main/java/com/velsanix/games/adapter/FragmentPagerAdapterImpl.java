package com.velsanix.games.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velsanix.games.fragment.ItemFragment;

/**
 * Pager that creates a new ItemFragment for each page name.
 */
public class FragmentPagerAdapterImpl extends FragmentPagerAdapter {
    Context context;
    String[] pageNames;

    public FragmentPagerAdapterImpl(FragmentManager fragmentManager, Context context, String[] pageNames) {
        super(fragmentManager);
        this.context = context;
        this.pageNames = pageNames;
    }

    /**
     * This only replaces the array. The caller has to call notifyDataSetChanged for the pager to
     * rebuild its pages.
     */
    public void setPageNames(String[] pageNames) {
        this.pageNames = pageNames;
    }

    @Override
    public int getCount() {
        return pageNames.length;
    }

    @Override
    public Fragment getItem(int position) {
        return new ItemFragment(pageNames[position]);
    }

    /**
     * The base pager keeps each page's fragment under a tag made from this id. With the name in it,
     * a page whose name changed gets a new fragment instead of the cached one.
     */
    @Override
    public long getItemId(int position) {
        return ((long) pageNames[position].hashCode() << 32) + position;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop every existing fragment on notifyDataSetChanged, so
        // pages always match the current names.
        return POSITION_NONE;
    }
}
