/*
 * Feeds a pager a fixed list of fragments by position, with optional titles from a parallel array;
 * the page count comes from the fragment list alone.
 */
package com.branotro.command.ui.view.etable.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages a fixed list of fragments. With null titles the pages have no title.
 */
public class InnerPagerAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference: the adapter pages whatever list the caller passed in.
     */
    private ArrayList<Fragment> fragments;
    private String[] titles;

    public InnerPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A non-null titles array needs at least getCount() entries; a shorter one throws
        // ArrayIndexOutOfBoundsException for the later pages.
        return titles == null ? null : titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
