/*
 * Home fragment for the goods section: it requests the goods index, parses it into a
 * HomeDataHolder and shows it through a CommodityMainAdapter in a pull-to-refresh XListView. Every
 * request goes through GoodsApi.sendRequestWithList with a code (1078 index, 1090 sign-in, 1091
 * next story page), and the shared handler matches that code against msg.arg1 to pick the parser.
 * A failed index load falls back to the cached banner response, then to a retry view. Load-more is
 * enabled only after index content is shown, so story paging runs against a parsed homeData.
 */
package com.meltavex.stage.commodity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.android.dialog.IntegralDialog;
import com.meltavex.stage.commodity.adapter.CommodityMainAdapter;
import com.meltavex.stage.commodity.mainfragmentmangager.GoodsApi;
import com.meltavex.stage.commodity.mainfragmentmangager.HomeDataHolder;
import com.meltavex.stage.commodity.mainfragmentmangager.ResponseParser;
import com.meltavex.stage.my.fragment.BaseFragment;
import com.meltavex.stage.my.ui.creditaccount.MyCreditWalletActivity;
import com.meltavex.stage.util.ApiConstants;
import com.meltavex.stage.utils.DataUtil;
import com.meltavex.stage.utils.LogUtil;
import com.meltavex.stage.views.LoadMoreListener;
import com.meltavex.stage.views.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CommodityMainFragment extends BaseFragment implements View.OnClickListener, LoadMoreListener {

	String TAG = "CommodityMainFragment";
	private XListView xListView;
	private HomeDataHolder homeData;
	private CommodityMainAdapter commodityMainAdapter;
	private View rootView;
	IntegralDialog integralDialog;
	/**
	 * Guards the first index request in getData and is set back to true when the 1078 response
	 * arrives.
	 */
	Boolean bool=true;


	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			LogUtil.d(TAG, "结果："+msg.obj.toString());

			// For the index response, both pull animations and the loading view are stopped before
			// the result is checked, so neither stays visible after an error.
			if(msg.arg1==1078){

				onLoad();
				bool=true;
				stopLoad();
				if(msg.obj.toString().equals(ApiConstants.ERROR)){
					initDefaultContent();

				}else{
					initContent(msg.obj.toString());

				}
			}else 	if(msg.arg1==1090){
				if(msg.obj.toString().equals(ApiConstants.ERROR)){
					Toast.makeText(getActivity(), ApiConstants.ERROR, Toast.LENGTH_SHORT).show();

				}else {
					getIntegral(msg.obj.toString());
				}
			}else 	if(msg.arg1==1091){

				onLoad();
				if(msg.obj.toString().equals(ApiConstants.ERROR)){
					Toast.makeText(getActivity(), ApiConstants.ERROR, Toast.LENGTH_SHORT).show();
				}else {
				initStory(msg.obj.toString());}
			}


		}
	};

	private void getData(){
		// Sends only while the loading view is visible and bool is still true, then clears bool so
		// repeated calls before the 1078 reply do not send a second request.
		if(loading_line.getVisibility()==View.VISIBLE && bool) {
			bool=false;
			obtainNewNotifications();
		}
	}


	final void getIntegral(String xml){
		// parseStatus returns an empty string on success; any other value is the message shown in
		// the toast.
		String errot = new ResponseParser().parseStatus(xml);
		if(errot.equals("")){

			try {
			JSONObject jsonObject = new JSONObject(xml);
				integralDialog=new IntegralDialog(getActivity(), R.style.RadiationDialog);
				integralDialog.show();

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}else {
			Toast.makeText(getActivity(), errot, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Requests the next story page. A logged-in user adds token, uid and, when a goods page
	 * exists, the page after its currentPage, while a guest sends no parameters. The reply is
	 * handled under code 1091.
	 */
	private void getStory(){
		List<NameValuePair> params = null;
		if(BaseApplication.currentUser.isLoggedIn()){
			params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("token", BaseApplication.currentUser.getToken()));
			params.add(new BasicNameValuePair("uid", BaseApplication.currentUser.getUid()+""));
			if(homeData.getGoodsPage()!=null)
				params.add(new BasicNameValuePair("page", homeData.getGoodsPage().currentPage +1+ ""));
		}
		GoodsApi.sendRequestWithList(GoodsApi.getStoryUrlForUser(), params,  1091, handler);

	}

	final void initContent(String xml){

		homeData = new HomeDataHolder();
		// parseHomeResponse fills the new holder and returns an empty string on success, otherwise
		// an error message.
		String s = homeData.parseHomeResponse(xml);
		if(s.equals("")){
			// The raw response is cached so initDefaultContent can replay it when a later index
			// request fails.
			GoodsApi.saveBanner(xml,getActivity());

			initContentView();
		}else{
			Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
		}

	}

	private void initContentView(){


		// The adapter receives the screen width in pixels along with this fragment.
		int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		commodityMainAdapter = new CommodityMainAdapter(getActivity(), width, homeData,this);
		xListView.setAdapter(commodityMainAdapter);
		// 首页内容显示后，上拉加载更多专题
		xListView.setPullLoadEnable(true);

	}



	final void initDefaultContent(){
		homeData = new HomeDataHolder();
		// An empty cache means no index response was ever saved, so the retry view is shown
		// instead of content.
		String s = GoodsApi.getBanner(getActivity());
		if(s.equals("")){
			loadFailed.setVisibility(View.VISIBLE);
			loadFailed.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					reload(v);
				}
			});

		}else {
			initContent(s);

		}


	}

	final void initStory(String xML){
		// An empty result means the page was parsed into the holder; any other result turns
		// load-more off.
		String s = homeData.parseFeedPage(xML);
		if(s.equals("")){

			commodityMainAdapter.notifyDataSetChanged();
			// Load-more stops once the loaded items reach the total, for example 40 of "40". A
			// parse error also stops it.
			if(Integer.parseInt(homeData.getGoodsPage().total)<=homeData.getGoodsPage().stories.size()){
				xListView.setPullLoadEnable(false);
			}

		}else{
			xListView.setPullLoadEnable(false);

		}
	}

	private void obtainNewNotifications() {

		startLoad();
		GoodsApi.sendRequestWithList(GoodsApi.getGoodsIndexUrl(), null,  1078, handler);
	}


	/**
	 * Ends both pull animations and stamps the header with the current time. Every index and story
	 * response calls it, success or error.
	 */
	final void  onLoad(){
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime(DataUtil.showTime(System.currentTimeMillis()));
	}



	/**
	 * Sends the user's uid to the sign-in endpoint; a successful 1090 reply shows the
	 * IntegralDialog.
	 */
	private void signIn() {
		List<NameValuePair> params= new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid", BaseApplication.currentUser.getUid()+""));

		GoodsApi.sendRequestWithList(GoodsApi.getSignInUrl(), params,  1090, handler);



	}

	@Override
	public String getFragmentName() {
		return TAG;
	}
	/**
	 * Binds the loading and failure views that getData and initDefaultContent read, and starts the
	 * loading state. Load-more stays off until content is shown.
	 */
	public void initView(View view){
		loading_line=(LinearLayout)view.findViewById(R.id.loading_line);
		loadFailed=(RelativeLayout)view.findViewById(R.id.loadFailed);
		startLoad();

		xListView = (XListView)view.findViewById(R.id.xListView);
		xListView.setRefreshTime(DataUtil.showTime(System.currentTimeMillis()));
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.jobs:
				Intent intent2 = new Intent(getActivity(), GoodlistNewFragmentActivity.class);
				intent2.putExtra("cname", "商品分期");
				intent2.putExtra("type",0);
				startActivity(intent2);
				break;
			case R.id.credit:
				startActivity(new Intent(getActivity(), MyCreditWalletActivity.class));
				break;

			case R.id.mall:
				startActivity(new Intent(getActivity(), PartTimeJobsH5Activity.class));
				break;

			default:
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {

		// Reuses a view supplied by BaseFragment and inflates the layout only when that view is
		// null.
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		if(null==rootView){
			rootView = inflater.inflate(R.layout.commodity_main_fragment, container, false);
		}

		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// initView must run first because getData reads loading_line, which initView binds.
		initView(view);
		getData();
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	protected void onInvisible() {

	}

	@Override
	protected void onVisible() {

	}

	public void reload(View v){
		obtainNewNotifications();
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh resends the index request directly, skipping startLoad and the bool
		// guard. A successful reply rebuilds the adapter and turns load-more back on.
		GoodsApi.sendRequestWithList(GoodsApi.getGoodsIndexUrl(), null,  1078, handler);

	}

	@Override
	public void onLoadMore() {

		getStory();
	}


}
