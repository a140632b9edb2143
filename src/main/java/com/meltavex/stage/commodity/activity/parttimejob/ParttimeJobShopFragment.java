/*
 * Shows shops and their part-time jobs in two horizontal lists. onViewCreated binds the views and
 * requests the shop list. The handler parses the reply into shopParser, fills the shop list and
 * then immediately requests the jobs of the first shop. Tapping a shop requests that shop's jobs
 * and records its goodsId in currentGoodsId. Tapping a job sends that id and the job's name to
 * ProductDetailActivity. One shopParser instance holds both the shops and the latest jobs, and
 * both lists read from it by position.
 */
package com.meltavex.stage.commodity.activity.parttimejob;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.meltavex.stage.R;
import com.meltavex.stage.android.dialog.LoadingDialog;
import com.meltavex.stage.common.Constants;
import com.meltavex.stage.commodity.activity.ProductDetailActivity;
import com.meltavex.stage.commodity.adapter.PartTimeJobAdapter;
import com.meltavex.stage.commodity.adapter.PartTimeShopAdapter;
import com.meltavex.stage.commodity.adapter.ShopAdapterListener;
import com.meltavex.stage.commodity.mainfragmentmangager.JobRequestSender;
import com.meltavex.stage.commodity.mainfragmentmangager.PartTimeCommodityXmlParser;
import com.meltavex.stage.commodity.mainfragmentmangager.RequestCodes;
import com.meltavex.stage.my.model.ShopItem;
import com.meltavex.stage.my.fragment.BaseFragment;
import com.meltavex.stage.utils.IntentLauncher;
import com.meltavex.stage.views.HorizontialListView;

import java.util.List;

/**
 * 店铺兼职列表
 * @Title: ParttimeJobShopFragment.java
 * @Package com.meltavex.stage.commodity.activity.parttimejob
 */
public class ParttimeJobShopFragment extends BaseFragment {
	private HorizontialListView goodslist;
	HorizontialListView parttimelist;
	private Button onlyjob;
	PartTimeJobAdapter parttimeShopJobAdapter;

	PartTimeShopAdapter parttimeJobShopAdapter;
	PartTimeCommodityXmlParser shopParser;
	LoadingDialog mLoadingDialog;
	/**
	 * This holds the goodsId of the shop whose jobs were last requested, and it starts as the
	 * first shop's goodsId.
	 */
	String  currentGoodsId;
	Handler  handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Every reply stops the loading animation that initView started, before the reply type
			// is checked.
			stopLoad() ;
			if(msg.arg1 == RequestCodes.SHOP_LIST){
				if(!msg.obj.toString().equals(Constants.REQUEST_FAILED)){
					initParttimeGoods(msg.obj.toString());
				}else{
					// Only a failed shop request shows the load-failed layout; parse errors only
					// raise a toast.
					initDefaultContent();
				}
			}else if(msg.arg1 == RequestCodes.SHOP_JOB_LIST){
				// The shop adapter already exists by now, because setParttimeJobShop builds it
				// before sending the first job request. A failed job request just dismisses the
				// dialog and shows nothing.
				parttimeJobShopAdapter.notifyDataSetChanged();
				mLoadingDialog.dismiss();
				if(!msg.obj.toString().equals(Constants.REQUEST_FAILED)){
					initParttimeJob(msg.obj.toString());
				}
			}
		}
	};
	/**
	 * 1.0  请求店铺信息
	 */
	private void  getGoodslist(){
		// shopType is read from the parser that initView created.
		JobRequestSender.send(RequestCodes.SHOP_LIST_URL, RequestCodes.idParams(shopParser.shopType), RequestCodes.SHOP_LIST, handler);
	}

	private void  getParttimelist(){
		mLoadingDialog.show();
		  // This assumes at least one shop, and it is called only after initParttimeGoods has
		  // checked the size.
		  JobRequestSender.send(RequestCodes.SHOP_JOB_LIST_URL, RequestCodes.idParams(shopParser.getShops().get(0).id+""), RequestCodes.SHOP_JOB_LIST, handler);
	}



	final	void initDefaultContent(){
		loadFailed.setVisibility(View.VISIBLE) ;
	}

	/**
	 * 1.1 请求店铺信息返回后
	 * @param result
	 */
	final	void initParttimeGoods(String result){
		// A fresh parser replaces the one from initView, and an empty return means the parse
		// succeeded. With zero shops nothing is shown and no job request is sent.
		shopParser = new PartTimeCommodityXmlParser();
		String xml = shopParser.parseShops(result);
		if(xml.equals("")){
			if(shopParser.getShops().size() > 0)
			setParttimeJobShop(shopParser.getShops());
		}else{
			Toast.makeText(getActivity(), xml, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 1.2 请求店铺兼职信息返回后
	 * @param result
	 */
	final	void initParttimeJob(String result){
		// The jobs are parsed into the same parser that holds the shops, so getJobs in the click
		// listener matches what the list shows.
		String xml = shopParser.parseJobs(result, false) ;
        if(xml.equals("")){
        	 if(shopParser.getShops().size() > 0)
          setParttimeJobs();
        }else{
			Toast.makeText(getActivity(), xml, Toast.LENGTH_SHORT).show();
		}

	}

	private void initView(View fragmentView) {
		shopParser = new PartTimeCommodityXmlParser();
		mLoadingDialog = new LoadingDialog(getActivity(), "数据加载中,请稍候...");

		loading_line = (LinearLayout) fragmentView.findViewById(R.id.loading_anim);
		goodslist = (HorizontialListView) fragmentView.findViewById(R.id.goodslist);
		loadFailed = (RelativeLayout) fragmentView.findViewById(R.id.load_failed);
		parttimelist = (HorizontialListView) fragmentView.findViewById(R.id.parttimelist);
		onlyjob = (Button) fragmentView.findViewById(R.id.onlyjob);
		onlyjob.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), OnlyPartTimeJobActivity.class);
				startActivity(intent);
			}
		});
		  // The animation started here is stopped by the handler on the first reply.
		  startLoad() ;
	}
	/**
	 * 设置店铺视图
	 * @param shopItemList
	 */
	private void setParttimeJobShop(List<ShopItem> shopItemList) {
		// 店铺goods
		currentGoodsId = shopItemList.get(0).goodsId+"";
		// The adapter is built only once, from the first list passed in, and its listener
		// callbacks do nothing.
		if (parttimeJobShopAdapter == null) {
			parttimeJobShopAdapter = new PartTimeShopAdapter(getActivity(), shopItemList, new ShopAdapterListener() {

				@Override
				public void onClick(int position) {

				}

				@Override
				public void loadmore() {
				}

			});
		}

		goodslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				// The tapped position indexes the shops of the current parser.
				ShopItem shopItem =shopParser.getShops().get(position);
				mLoadingDialog.show();
				currentGoodsId = shopItem.goodsId+"";
				JobRequestSender.send(RequestCodes.SHOP_JOB_LIST_URL, RequestCodes.idParams(shopItem.id+""), RequestCodes.SHOP_JOB_LIST, handler);
			}
		});
		goodslist.setAdapter(parttimeJobShopAdapter);
		getParttimelist()	;
	}

	/**
	 *  设置店铺中兼职
	 */
	private void setParttimeJobs(){
		 parttimelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView parent, View view, int position, long id) {
						Intent intent = new Intent(getActivity(),ProductDetailActivity.class);
						intent.putExtra("id", currentGoodsId);
						// A position equal to the job count is the entry after the last job, and
						// it sends the fixed label instead of a job name.
						if(position != shopParser.getJobs().size()) {
							intent.putExtra("parttimeName", shopParser.getJobs().get(position).name);
						} else {
							intent.putExtra("parttimeName", "任意分配");//如果点击任意分配
						}
						IntentLauncher.start(getActivity(), intent);
				}
		 });
		 if(parttimeShopJobAdapter == null){
			// On the first load the adapter is created after 500 ms and takes parttimelist's
			// height at that moment. Later loads reuse the adapter, swap in the new jobs and
			// scroll back to the first item after 800 ms.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					parttimeShopJobAdapter = new PartTimeJobAdapter(parttimelist.getHeight(), shopParser.getJobs(), getActivity());
					parttimelist.setAdapter(parttimeShopJobAdapter);
				}
			},500);
		 }else{
			parttimeShopJobAdapter.setJobs(shopParser.getJobs());
			parttimeShopJobAdapter.notifyDataSetChanged();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					parttimelist.scrollToItem(0);
				}
			}, 800) ;
		}
	}


	@Override
	protected void onVisible() {
	}

	@Override
	protected void onInvisible() {
	}

	@Override
	public String getFragmentName() {
		return null;
	}

	@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View superView = super.onCreateView(inflater, container, savedInstanceState);
			if (superView == null) {
				return inflater.inflate(R.layout.parttime_shop_fragment, container, false);
			}
			return null;
		}

	@Override
	public void onViewCreated(View fragmentView, Bundle savedInstanceState) {
		// The views are bound and the shop request is sent before super.onViewCreated runs.
		initView(fragmentView);
		getGoodslist() ;
		super.onViewCreated(fragmentView, savedInstanceState);
	}
}
