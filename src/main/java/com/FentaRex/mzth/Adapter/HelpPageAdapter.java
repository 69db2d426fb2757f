/*
 * Feeds a pager from a fragment list supplied by the caller: the page count is the list size and
 * page n is element n; the list is kept by reference.
 */
package com.FentaRex.mzth.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 使用说明的分页
 */
public class HelpPageAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragmentList;

	public HelpPageAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}
}
