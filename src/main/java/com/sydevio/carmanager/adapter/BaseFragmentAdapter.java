/*
 * Feeds a view pager from a fixed list of fragments. The parent adapter serves the fragments and
 * this class adds a tab title for each page, looked up by the same index as the fragment.
 */
package com.sydevio.carmanager.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sydevio.carmanager.utils.common.CommonFragmentAdapter;

import java.util.List;

/**
 * Pages of fixed fragments with their tab titles; titles pair with fragments by index.
 */
public class BaseFragmentAdapter extends CommonFragmentAdapter {
    /**
     * Must hold at least as many entries as there are pages. With three fragments and two titles,
     * asking for the title of page 2 throws ArrayIndexOutOfBoundsException.
     */
    private final String[] titles;

    public BaseFragmentAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, fragments);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
