/*
 * Supplies a FragmentPagerAdapter with a fixed list of fragments and a parallel array of tab
 * titles, both indexed by page position.
 */
package com.talrenia.vpn.ui.common.server;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MyPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private final String[] mTitles;
    public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles){
        super(fm);
        // The constructor argument replaces the empty list from the field initializer, so the
        // adapter holds the caller's list.
        this.mFragments = fragments;
        this.mTitles = titles;
    }
    @Override
    public int getCount() {
        return mFragments.size();
    }
    @Override
    public androidx.fragment.app.Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must have at least as many entries as there are fragments, or asking for a later
        // page's title throws ArrayIndexOutOfBoundsException.
        return mTitles[position];
    }
}
