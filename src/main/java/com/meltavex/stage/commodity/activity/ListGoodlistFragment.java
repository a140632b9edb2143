/*
 * Shows a paged goods list in an XListView that supports load-more but not pull-to-refresh. The
 * host passes data in through setData. It receives item taps and load-more requests through the
 * CallBack given to setCallBack, which must be set before the list is used because callBack is
 * called without a null check. setData relies on listView, so it works only after onViewCreated
 * has run initView.
 */
package com.meltavex.stage.commodity.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.meltavex.stage.R;
import com.meltavex.stage.commodity.adapter.GoodsListAdapter;
import com.meltavex.stage.commodity.mainfragmentmangager.GoodsListManager;
import com.meltavex.stage.utils.DataUtil;
import com.meltavex.stage.utils.LogUtil;
import com.meltavex.stage.views.LoadMoreListener;
import com.meltavex.stage.views.XListView;

public class ListGoodlistFragment extends Fragment implements LoadMoreListener{
	
	private XListView listView;
	private GoodsListAdapter adapter;
	
	CallBack callBack;
	
	private View rootView;
		
	public void setData(GoodsListManager manager) {
		
		if (manager != null) {
			
			// An absent list or a total of zero leaves the view unchanged.
			if (manager.getGoodsPage().goodsList == null || manager.getGoodsPage().totalCount == 0) {
				return;
			}
			LogUtil.d("ListGoodlistFragment" , "列表总数：" + manager.getGoodsPage().goodsList.size() + "," + manager.getGoodsPage().totalCount);
			// Load-more is turned off once every item is present; for example, 20 loaded of 20
			// total disables it.
			if (manager.getGoodsPage().goodsList.size() >= manager.getGoodsPage().totalCount) {
				listView.setPullLoadEnable(false);
			}
			// The adapter is built once over the manager's list object. Later calls only notify,
			// so new pages show only if they are added to that same list.
			if (adapter == null) {
				adapter = new GoodsListAdapter(getActivity(), manager.getGoodsPage().goodsList);
				listView.setAdapter(adapter);
			} 
			else {
				adapter.notifyDataSetChanged();
			}
		}
		else {
			Toast.makeText(getActivity(), "暂无该品牌产品", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		initView();
		super.onViewCreated(view, savedInstanceState);
	}

	private void initView() {
		// 这里初始化view的代码
		listView = (XListView) rootView.findViewById(R.id.listView);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				// The position is shifted down by one before it is passed on, so list position 1
				// reaches the host as item 0.
				callBack.onItemSelect(position - 1);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Fragment's default onCreateView returns null, so the layout is normally inflated here.
		rootView = super.onCreateView(inflater, container, savedInstanceState);

		if (rootView == null)
			rootView = inflater.inflate(R.layout.fragment_list_goodlist, container, false);

		return rootView;
	}



	/**
	 * Left empty because initView turns pull-to-refresh off.
	 */
	@Override
	public void onRefresh() {

	}

	/**
	 * Ends both the refresh and load-more animations and stamps the current time. The guard covers
	 * calls made before the view exists.
	 */
	public void onLoad() {
		if (listView != null) {
			listView.stopRefresh();
			listView.stopLoadMore();
			listView.setRefreshTime(DataUtil.showTime(System.currentTimeMillis()));
		}
	}
	
	@Override
	public void onLoadMore() {
		// The host must fetch the next page and then call setData and onLoad.
		callBack.getSourceData();
	}
	
	public interface CallBack {
		void onItemSelect(int index);
		void getSourceData();
	}
	
	@Override
	public void onResume() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	public void setCallBack(CallBack callBack2, LinearLayout m) {
		callBack = callBack2;
	}

}
