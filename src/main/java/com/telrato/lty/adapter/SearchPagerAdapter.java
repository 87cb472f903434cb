/*
 * Supplies one Fragment per search tab to a ViewPager, in the order given. fragments and titles
 * are parallel: page i uses fragments.get(i) and titles[i]. The count comes from the fragment
 * list, so titles needs at least as many entries.
 */
package com.telrato.lty.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 搜索界面的分页：每个标题一个 Fragment
 */
public class SearchPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;
    private String[]            titles;

    public SearchPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {

        super(fm);
        this.fragments = fragments;
        this.titles = titles;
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
    public CharSequence getPageTitle(int position) {

        return titles[position];
    }
}
