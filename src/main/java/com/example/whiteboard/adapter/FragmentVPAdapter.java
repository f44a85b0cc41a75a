/*
 * Feeds a ViewPager from a list of fragments held by reference, and getItem hands out the list's
 * own instances. setFragments swaps in a new list and tells the pager.
 */
package com.example.whiteboard.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * 白板每页一个 PageFragment；换文档时 setFragments 换掉整个列表，页面全部重建
 */
public class FragmentVPAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments;

    public FragmentVPAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public void setFragments(ArrayList<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every item as gone is what makes notifyDataSetChanged drop and recreate all
        // pages, rather than keep the old fragments.
        return POSITION_NONE;
    }
}
