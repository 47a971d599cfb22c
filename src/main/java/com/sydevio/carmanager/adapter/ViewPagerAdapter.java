/*
 * Pages are the list elements themselves: each is cast to View and added to or removed from the
 * pager container. Returning POSITION_NONE makes the pager rebuild every page on
 * notifyDataSetChanged.
 */
package com.sydevio.carmanager.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class ViewPagerAdapter <T> extends PagerAdapter {
    private ArrayList<T> list;

    public ViewPagerAdapter(ArrayList<T> list) {
        this.list = list;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // T must be a View type; any other element fails the cast here.
        container.addView((View) list.get(position));
        return list.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Treats every page as changed so a data change always re-adds pages from the current
        // list.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the view itself, so identity is enough to match a page key to
        // its view.
        return arg0 == arg1;
    }
}
