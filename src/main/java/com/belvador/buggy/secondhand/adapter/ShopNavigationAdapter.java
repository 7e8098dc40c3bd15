/*
 * Supplies the shop pager with fragments from a list the caller builds and this adapter keeps by
 * reference; page n is element n.
 */
package com.belvador.buggy.secondhand.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the shop home pager: one fragment per tab, in list order.
 */
public class ShopNavigationAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public ShopNavigationAdapter(List<Fragment> fragments, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a page here only when its fragment manager does not
        // already hold it.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
