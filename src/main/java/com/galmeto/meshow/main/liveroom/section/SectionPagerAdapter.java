/*
 * Supplies one SectionFragment per CategoryItem in a list shared with SectionActivity, and uses
 * the items' names as tab titles. Fragments created through getItem are kept in a map keyed by
 * position, and destroyItem removes them. getFragmentAt therefore finds only pages that are
 * currently alive.
 */
package com.galmeto.meshow.main.liveroom.section;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.galmeto.meshow.parser.CategoryItem;

import java.util.HashMap;
import java.util.List;

public final class SectionPagerAdapter extends FragmentStatePagerAdapter {

    private List pages;
    /**
     * Maps an Integer position to the SectionFragment last created for it;
     * SectionPageChangeListener reads it through getFragmentAt.
     */
    private HashMap fragmentMap;

    public SectionPagerAdapter(FragmentManager fragmentManager, List cataList) {
        super(fragmentManager);
        if(cataList!=null) {
            pages = cataList;
            fragmentMap = new HashMap();
        }
    }

    @Override
    public final Fragment getItem(int position) {
        // Each call builds a new fragment and overwrites any map entry at that position.
        SectionFragment childFragment = new SectionFragment((CategoryItem) pages.get(position), position);
        fragmentMap.put(position, childFragment);
        return childFragment;
    }

    @Override
    public final int getCount() {
        return pages.size();
    }
    
    @Override
    public final CharSequence getPageTitle(int position) {
    	CategoryItem cata = (CategoryItem) pages.get(position);
        // A null list entry gives an empty title rather than failing.
        return cata != null ? cata.getCataName() : "";
    }
    
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
    	fragmentMap.remove(position);
    	super.destroyItem(container, position, object);
    }
    
    public final Fragment getFragmentAt(int position){
    	return (Fragment) fragmentMap.get(position);
    }
}
