/*
 * FragmentPagerAdapter over a list supplied by the caller. Each entry is cast to a support
 * Fragment, and the count follows the list size.
 */
package com.meltavex.stage.commodity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 翻页显示的 fragment 列表
 */
public class FragmentListAdapter extends FragmentPagerAdapter {

	private final List fragments;

	public FragmentListAdapter(FragmentManager fm, List fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
