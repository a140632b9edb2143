/*
 * Shows goods through a grid adapter inside a load-more XListView for an owner that supplies a
 * CallBack and the data. Load-more asks the owner through getSourceData, the owner hands back the
 * parsed GoodsListManager via setData, and tapping a cell turns the cell's tag into an index for
 * onItemSelect.
 */
package com.meltavex.stage.commodity.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.meltavex.stage.R;
import com.meltavex.stage.commodity.adapter.GoodsGridAdapter;
import com.meltavex.stage.commodity.mainfragmentmangager.GoodsListManager;
import com.meltavex.stage.utils.DataUtil;
import com.meltavex.stage.views.LoadMoreListener;
import com.meltavex.stage.views.XListView;

/**
 * 表格式显示
 */
public class GridGoodlistFragment extends Fragment implements LoadMoreListener {
	private View rootView;

	private XListView listView;
	private GoodsGridAdapter adapter;
	/**
	 * Must be set through setCallBack before a load-more or a cell tap, since both call it without
	 * a null check.
	 */
	CallBack callBack;
	private int width;
	private LinearLayout top2;

	private void initView() {

		width = getActivity().getWindowManager().getDefaultDisplay().getWidth();

		listView = (XListView) rootView.findViewById(R.id.listview);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);

	}

	public GoodsGridAdapter getGoodsListAdapter() {

		return adapter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base Fragment returns null here, so the grid layout is inflated instead.
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_layout_grid,
					container, false);
		}
		return rootView;
	}

	public void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(DataUtil.showTime(System.currentTimeMillis()));
	}

	@Override
	public void onLoadMore() {
		callBack.getSourceData();

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onResume() {

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		super.onResume();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

		// initView runs here because it reads rootView, which onCreateView has just returned.
		initView();
		super.onViewCreated(view, savedInstanceState);
	}

	public void setCallBack(CallBack callBack, LinearLayout top2) {
		this.callBack = callBack;
		this.top2 = top2;
	}

	public void setData(GoodsListManager goodsParser) {

		if (goodsParser != null) {
			if (goodsParser.getGoodsPage().goodsList != null) {
				// totalCount is numeric, as the size comparison below shows, so this test is true
				// for any value and the block always runs.
				if (!"".equals(goodsParser.getGoodsPage().totalCount)) {
					if (goodsParser.getGoodsPage().goodsList.size() >= goodsParser
							.getGoodsPage().totalCount) {
						listView.setPullLoadEnable(false);
					}
					if (adapter == null) {
						adapter = new GoodsGridAdapter(getActivity(),
								goodsParser.getGoodsPage().goodsList, width,
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// The adapter must tag each cell with its goodsList index
										// as text.
										int p = Integer.parseInt(v.getTag()
												.toString());

										callBack.onItemSelect(p);

									}
								});
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}
			} else {
				// A null goodsList, like a null manager below, only shows a short toast and leaves
				// the grid unchanged.
				Toast.makeText(getActivity(), "暂无该品牌产品", 0).show();
			}
		} else {
			Toast.makeText(getActivity(), "暂无该品牌产品", 0).show();
		}

	}

	public interface CallBack {
		void onItemSelect(int p);

		void getSourceData();
	}

}
