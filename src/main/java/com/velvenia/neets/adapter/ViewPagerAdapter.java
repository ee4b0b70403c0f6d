/*
 * Each position's fragment comes from a list supplied up front. FragmentPagerAdapter keeps
 * fragments it has created in the FragmentManager, so getItem is asked only for pages it does not
 * hold yet.
 */
package com.velvenia.neets.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a fixed list of fragments, one page each.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference; the page count follows the list's size.
     */
    private List<Fragment> fragments;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
