/*
 * The constructor adds the first fragment through the caller's transaction and commits it. It then
 * listens to the RadioGroup and maps a checked button to its child index. showTab shows or adds
 * the chosen fragment and hides the others in a new transaction, runs that transaction at once,
 * and then updates user-visible hints.
 */
package com.meltavex.stage.commodity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * 底部导航：第 i 个按钮选中时显示第 i 个 fragment，其余隐藏
 */
public class TabAdapter implements RadioGroup.OnCheckedChangeListener {

	private final FragmentActivity activity;
	private final List fragments;
	private final int containerId;
	private final RadioGroup rg;

	public TabAdapter(FragmentActivity activity, FragmentTransaction ft, List fragments, int containerId,
			RadioGroup rg) {
		this.activity = activity;
		this.fragments = fragments;
		this.containerId = containerId;
		this.rg = rg;
		// 默认显示第一个
		ft.add(containerId, (Fragment) fragments.get(0));
		// This commits the transaction passed in by the caller, so the caller must not commit it
		// again.
		ft.commit();
		rg.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < rg.getChildCount(); i++) {
			// Buttons are matched by child position; a button whose index has no fragment does
			// nothing.
			if (rg.getChildAt(i).getId() == checkedId && i < fragments.size()) {
				showTab(i);
				break;
			}
		}
	}

	/**
	 * 显示第 idx 个；第一次显示时加入容器，之后的显示和隐藏通过 setUserVisibleHint 通知 fragment
	 */
	private void showTab(int idx) {
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = (Fragment) fragments.get(i);
			if (i == idx) {
				if (fragment.isAdded()) {
					ft.show(fragment);
				} else {
					// A fragment is added on its first selection; after that it is only shown or
					// hidden.
					ft.add(containerId, fragment);
				}
			} else if (fragment.isAdded()) {
				ft.hide(fragment);
			}
		}
		ft.commit();
		// Running the transaction at once means a newly added fragment already has its view when
		// the hint loop checks getView.
		activity.getSupportFragmentManager().executePendingTransactions();
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = (Fragment) fragments.get(i);
			// 只通知已有视图的 fragment
			if (fragment.getView() != null && fragment.getUserVisibleHint() != (i == idx)) {
				fragment.setUserVisibleHint(i == idx);
			}
		}
	}
}
