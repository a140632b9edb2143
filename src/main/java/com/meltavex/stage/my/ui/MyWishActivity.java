/*
 * Shows a wish form and a list of wishes that the user can praise, both inside one list, with the
 * form and its error row in the list header. Each onResume runs initData, which either loads the
 * list through getData or empties it when nobody is logged in. Tapping a row runs setWishlaud,
 * which posts the praise in a background task and updates the tapped row in place. The submit
 * button checks both fields and posts the wish; on success it opens a result screen under request
 * code 3, and onActivityResult acts on what that screen returns. The shared isRefresh flag decides
 * whether a request shows a loading dialog; a successful list load or praise sets it true, so
 * later pull-to-refresh loads run without a dialog.
 */
package com.meltavex.stage.my.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.HttpRequests;
import com.meltavex.stage.JsonParseException;
import com.meltavex.stage.R;
import com.meltavex.stage.my.adapter.WishPraiseListAdapt;
import com.meltavex.stage.my.model.ApiResult;
import com.meltavex.stage.my.model.CouponInfo;
import com.meltavex.stage.utils.JsonResolveUtils;
import com.meltavex.stage.utils.LogUtil;
import com.meltavex.stage.utils.NetUtil;
import com.meltavex.stage.utils.ShowToast;
import com.meltavex.stage.views.CustomListView;
import com.meltavex.stage.views.MyDialog;
import com.meltavex.stage.views.RefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen class; the base activity provides the loading dialog helpers, putAsyncTask and
 * finish_in_bottom.
 */
public class MyWishActivity extends BaseActivity implements View.OnClickListener {

    CustomListView mCustomListView;
    WishPraiseListAdapt mAdapter;
    /**
     * Raw list of wish rows; each load puts a new list here and passes it to the adapter through
     * setDataResour.
     */
    List wishPraiseInfoList = new ArrayList();
    private View mHeadView;
    private TextView mTitleTv;
    private Button btn_back;
    private Button btn_right;
    /**
     * Found in the header view, so it scrolls with the list; it stays disabled until one of the
     * two text fields has text.
     */
    Button btn_ok_wish_button;
    private ImageView networkerror;
    TextView tv_error;
    RelativeLayout networklayout;
    
    /**
     * Both come from the inflated header: the first holds the form, the second is the error row
     * shown when a load fails or the device is offline.
     */
    LinearLayout comment_list_wish_title_linear,wish_ranking_err_linear;
    TextView wish_my_phone,wish_my_content;
	
    /**
     * Overlay and text used for the praise animation; it is made visible for 600 ms after a praise
     * succeeds.
     */
    RelativeLayout relat_one;
	TextView dztextView;
	Animation animation;
    
	/**
	 * Mirrors the login state found in the last onCreate or initData call.
	 */
	private boolean isLogin=false;
	/**
	 * When false, the next list load or praise shows a loading dialog and then dismisses it; a
	 * successful load or praise sets it true.
	 */
	boolean isRefresh = false;
	/**
	 * Result of the last praise request; it is written on the background thread and read in
	 * onPostExecute, and stays null when the response was null or could not be parsed.
	 */
	ApiResult mresult ;

    /**
     * 返回 Activity 的名字作为唯一标示
     */
    @Override
    public String getActivityName() {
        return "MyWishActivity";
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    private static final String  TAG = "MyWishActivity";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mywish_layout);
        
        // Allows the first submit; the submit handler clears it while a post is in flight.
        issumitfig = true;
        // Views must be bound before initEvents attaches listeners to them.
        initViews();
        initEvents();
        // The first load started from onResume therefore shows the loading dialog.
        isRefresh = false;
		// Only warns here; the list itself is loaded or cleared later by initData from onResume.
		if (!BaseApplication.account.isLogin()) {
			ShowToast.showCustom(this, wish_my_content,
					"请先登录再填写心愿单！", Toast.LENGTH_SHORT);
			isLogin = false;
		} else {
			isLogin = true;
		}

    }

    /**
     * 刷新界面
     */
    public void initData(){
        // Logged in: shows the form and loads the list, unless the device is offline, in which
        // case only the error row appears and no request is sent.
        if(BaseApplication.account.isLogin()){
        	comment_list_wish_title_linear.setVisibility(View.VISIBLE);
        	if (!NetUtil.isConnnected(MyWishActivity.this)) {
				wish_ranking_err_linear.setVisibility(View.VISIBLE);
			}else{
				getData();
			}
        
        	isLogin = true;
        }else{
        	// Logged out: an empty list replaces the data, and the adapter is set again so rows
        	// from an earlier login disappear.
        	comment_list_wish_title_linear.setVisibility(View.GONE);
        	wishPraiseInfoList = new ArrayList();
        	mAdapter.setDataResour(wishPraiseInfoList);
    		mCustomListView.setAdapter(mAdapter);
        	mAdapter.notifyDataSetChanged();
        	
        	isLogin = false;
        }
    }
    /**
     * 初始化访问服务器获取数据
     */
	final void getData(){
	    
		Map<String, String> mParams = null;
		try{
			
			mParams = new HashMap<String, String>();
			// The uid is turned into a string by concatenation because both the map and the
			// request params take string values.
			mParams.put("uid", "" +BaseApplication.account.getUid());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
		
    	RequestParams params = new RequestParams();
    	params.put("uid",mParams.get("uid"));
    	    	
    	// Asynchronous GET; the list is filled only in onSuccess.
    	HttpRequests.get("https://api.wishshop.example/wish/wish_lists", params, new AsyncHttpResponseHandler() {
    		@Override
    		public void onCancel() {
    			super.onCancel();
    		}
    		
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// The dialog is dismissed only in the case where onStart showed it, which is the
				// same isRefresh check.
				if(!isRefresh) {
					   dismissLoadingDialog();   
				}
				// Shows the header error row and stops the pull-to-refresh spinner so the list can
				// be pulled again.
				wish_ranking_err_linear.setVisibility(View.VISIBLE);
				mCustomListView.onRefreshComplete();
            	ShowToast.showCustom(MyWishActivity.this, mCustomListView,getResources().getString(R.string.net_error));
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
			
			@Override
			public void onStart() {
				if(!isRefresh) {
				   showLoadingDialog(getResources().getString(R.string.get_comment_list_wish_str), true);
				}
				super.onStart();
			}
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// After the first successful load, isRefresh stays true, so later loads run
				// without a dialog until a path sets it back to false.
				if(!isRefresh) {
                    dismissLoadingDialog();
                    isRefresh = true;
				}
				// Clears both error views before parsing, so a successful response always hides
				// them.
				tv_error.setText("");
    	    	wish_ranking_err_linear.setVisibility(View.GONE);
    	    	networklayout.setVisibility(View.GONE);
    	    	mCustomListView.onRefreshComplete();
				try {
    				String strResult = new String(arg2);
					  JSONObject json = new JSONObject(strResult);
					  
					  if(json == null){
						  LogUtil.d(TAG,"获取json null");
						  return ;
					  }
					  // The status is compared as a string; any value other than "200" shows a
					  // dialog with the server message and leaves the list unchanged.
					  String status = json.optString("status");
					  if (!"200".equals(status)) {
						  String message = json.optString("message");
						  MyDialog.Builder b = new MyDialog.Builder(MyWishActivity.this);
						  b.setMessage(message);
						  b.setTitle(getResources().getString(R.string.confirm));
						  // The dialog cannot be dismissed by touch; only the button or the back
						  // key closes it.
						  b.setCancelable(false);
						  b.setOnKeyListener(new DialogInterface.OnKeyListener() {

							@Override
							public boolean onKey(DialogInterface dialog, int keyCode,
									KeyEvent event) {
								// The back key closes the dialog and the whole screen; the repeat
								// count check makes a held key act only once.
								if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
									dialog.dismiss();
									finish();
									return true;
								}
								return false;
							}
						});
						b.setPositiveButton(getResources().getString(R.string.sure),
								new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();

											try {
												// A status of "-1" clears the login and opens the
												// login screen under request code 1, with jumpName
												// naming this screen.
												if ("-1".equals(json
														.optString("status"))) {
													BaseApplication.account.clearLogin();
													Intent intent = new Intent(
															MyWishActivity.this,
															LoginActivity.class);
													intent.putExtra("jumpName",
															"MyWishActivity");
													startActivityForResult(intent,
															1);
													finish_in_bottom();
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
								});
						// Showing a dialog on a finishing activity would fail because its window
						// is going away.
						if (!isFinishing()) {
							b.create().show();
						}
					} else {
						 // A null list from the parser leaves the adapter and its current rows
						 // untouched.
						 wishPraiseInfoList = JsonResolveUtils.getWishPraiseInfoInfoList(strResult);
						 if (wishPraiseInfoList != null) {
							 // Login is checked again because it may have changed while the
							 // request was running; if logged out, an empty list is shown instead.
							 if (BaseApplication.account.isLogin()) {
								 comment_list_wish_title_linear.setVisibility(View.VISIBLE);
							 } else {
								 comment_list_wish_title_linear.setVisibility(View.GONE);
								 wishPraiseInfoList = new ArrayList();
							 }
							 mAdapter.setDataResour(wishPraiseInfoList);
							 mCustomListView.setAdapter(mAdapter);
							 mAdapter.notifyDataSetChanged();
						 }
					} 
					 
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (JsonParseException e) {
					e.printStackTrace();
				}
			} 
		});
    }

    /**
     * 初始化监听事件
     */
    private void initEvents() {
        btn_back.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_ok_wish_button.setOnClickListener(this);
        // Starts disabled and grey; the text watchers in initViews enable it once a field has
        // text.
        btn_ok_wish_button.setClickable(false);
        btn_ok_wish_button.setBackgroundResource(R.drawable.btn_gray_normal);
        btn_ok_wish_button.setTextColor(Color.WHITE);
        networklayout.setOnClickListener(this);
        wish_ranking_err_linear.setOnClickListener(this);
        
       
    }
    
    /**
     * 初始化headView视图
     */
    private void initViews() {
    	mCustomListView = (CustomListView) findViewById(R.id.mc_listview);
    	relat_one = (RelativeLayout) findViewById(R.id.relat_one);
    	dztextView = (TextView) findViewById(R.id.dztextView);
        // The header is inflated with no parent and added to the list below, before setAdapter, so
        // the form sits above the wish rows.
        mHeadView = this.getLayoutInflater().inflate(R.layout.wish_listview_head, null);
        animation = AnimationUtils.loadAnimation(this, R.anim.dianzan);

        mTitleTv = (TextView) findViewById(R.id.head_title);
        mTitleTv.setText("心愿单");
        btn_back = (Button) findViewById(R.id.head_left_btn);
        btn_back.setVisibility(View.VISIBLE);
        
        comment_list_wish_title_linear = (LinearLayout)mHeadView.findViewById(R.id.comment_list_wish_title_linear);
        wish_ranking_err_linear = (LinearLayout)mHeadView.findViewById(R.id.wish_ranking_err_linear);
  
        btn_right = (Button) findViewById(R.id.head_right_btn);
        btn_right.setText("我的心愿单");
        btn_right.setVisibility(View.VISIBLE);
        
        wish_my_content = (TextView)mHeadView.findViewById(R.id.wish_my_content);
        wish_my_phone = (TextView)mHeadView.findViewById(R.id.wish_my_phone);
        btn_ok_wish_button = (Button)mHeadView.findViewById(R.id.btn_ok_wish_button);
        networklayout = (RelativeLayout) findViewById(R.id.networkerrlayout);
        networkerror = (ImageView) findViewById(R.id.networkerror);
        tv_error = (TextView) findViewById(R.id.tv_error);
        
        
        wishPraiseInfoList = new ArrayList();
        mAdapter = new WishPraiseListAdapt(this, wishPraiseInfoList);
        mCustomListView.addHeaderView(mHeadView);
        // No load-more paging; the whole list arrives in one response and is reloaded by
        // pull-to-refresh.
        mCustomListView.setCanLoadMore(false);
        mCustomListView.setAdapter(mAdapter);
        mCustomListView.setOnRefreshListener(new RefreshListener() {

			@Override
			public void onRefresh() {
				// Offline: shows the error row and ends the refresh at once, so the spinner does
				// not keep turning.
				if (!NetUtil.isConnnected(MyWishActivity.this)) {
					wish_ranking_err_linear.setVisibility(View.VISIBLE);
					mCustomListView.onRefreshComplete();
				} else {
					// A pull-to-refresh load runs with isRefresh true, so it shows no dialog; the
					// list view's own spinner is the only indicator.
					isRefresh = true;
					getData();
					
				}
			}

		});
        mCustomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CouponInfo mWish = null;
				// A row may be a TextView itself or a container; in both cases the CouponInfo is
				// taken from a TextView's tag.
				if (view instanceof TextView) {
					mWish = (CouponInfo) view.getTag();
				} else {
					TextView praise_num_tv = (TextView) view.findViewById(2131361857);
					mWish = ((CouponInfo) praise_num_tv.getTag());
				}
				// Rows with no tagged CouponInfo give null and the tap is ignored.
				if (mWish != null) {
					// praiseStatus 1 marks a wish this user has already praised, so no request is sent.
					if (mWish.getPraiseStatus() == 1) {
						ShowToast.showCustom(MyWishActivity.this, "您已经赞过此心愿！", Toast.LENGTH_SHORT);
					} else {
						if (!NetUtil.isConnnected(MyWishActivity.this)) {
							ShowToast.showCustom(MyWishActivity.this,
									mCustomListView,
									getResources().getString(
											R.string.neterror), Toast.LENGTH_SHORT);
						} else {
							// The praise task will show its loading dialog because isRefresh is
							// false.
							isRefresh = false;
							setWishlaud(view, mWish.getWishId());
						}
					}
				}
			}
		});
        wish_my_content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				// Enables the button when the goods name has text; each watcher checks only its
				// own field, so the field edited last decides. For example, typing a name and then
				// clearing the phone disables the button.
				if (editable.length() > 0) {
					isGoodsNameEmpty = false;
        		} else {
        			isGoodsNameEmpty = true;
        		}
				
				if (!isGoodsNameEmpty ) {
      			  	btn_ok_wish_button.setClickable(true);
      			  	btn_ok_wish_button.setTextColor(getResources().getColor(R.color.red));
      			  	btn_ok_wish_button.setBackgroundResource(R.drawable.dialog_red_btn_selector);
      			  
      			} else {
      				btn_ok_wish_button.setClickable(false);
      				btn_ok_wish_button.setBackgroundResource(2130837594);
      				btn_ok_wish_button.setTextColor(Color.WHITE);
      			}
			}
		});
        wish_my_phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				// The same enabling rule for the phone field, using isPhoneEmpty.
				if (editable.length() > 0) {
        			isPhoneEmpty = false;
        		} else {
        			isPhoneEmpty = true;
        		}
                
        		if (!isPhoneEmpty) {
        			btn_ok_wish_button.setClickable(true);
			  	  	btn_ok_wish_button.setTextColor(getResources().getColor(R.color.red));
			  	  	btn_ok_wish_button.setBackgroundResource(R.drawable.dialog_red_btn_selector);
        		} else {
        			btn_ok_wish_button.setBackgroundResource(2130837594);
        			btn_ok_wish_button.setTextColor(Color.WHITE);
				    btn_ok_wish_button.setClickable(false);
        			
        		}
			}
		});
    }
    
    /**
     * 心愿点赞
     */
    final void setWishlaud(View v,int wish_id){
		// When logged out, this opens the login screen under request code 2 and clears the login;
		// there is no return, so the praise task below is still queued.
		if(!BaseApplication.account.isLogin()){
			Intent intent = new Intent(
					MyWishActivity.this,
					LoginActivity.class);
			intent.putExtra("jumpName", "WishFragment");
			startActivityForResult(intent, 2);
			overridePendingTransition(R.anim.anim_slide_in_bottom,
					R.anim.anim_slice_out_bottom);
			BaseApplication.account.clearLogin();

		}
    	// A final copy so the anonymous task can capture the id.
    	final int wish_wid = wish_id;
		putAsyncTask(new AsyncTask<Void, Void, Boolean>(){
			Map<String, String> paramMap = null;
    		@Override
    		protected Boolean doInBackground(Void... params) {
    			paramMap = new HashMap();
    	 	    paramMap.put("uid",new StringBuilder(String.valueOf(BaseApplication.account.getUid())).toString());
    	 	    paramMap.put("wish_id", "" + wish_wid);
				
    	 	    LogUtil.d(TAG, "参数：" + paramMap);
    			// Blocking POST, run on the background thread; a null string means no response.
    			String str = JsonResolveUtils.PostJson("https://api.wishshop.example/wish/laud", paramMap);
    			try {
    	 			// Waits a fixed 600 ms before the response is parsed.
    	 			Thread.sleep(600l);
    			} catch (InterruptedException e) {
    				e.printStackTrace();
    			}
    			// Reset so that onPostExecute never shows a message left over from an earlier
    			// praise.
    			mresult = null;
    			try{
    				if(str == null){
    					return false;
    				}
    				mresult = ApiResult.parse(str);
    				// Only code 200 counts as success; a null response, any other code or a parse
    				// error returns false.
    				if(mresult.getCode() == 200){
    					return true;
    				}
    			} catch (JsonParseException e) {
    				e.printStackTrace();
    			}
    			return false;
    		}
    		
    		@Override
    		protected void onPostExecute(Boolean result) {
    			super.onPostExecute(result);
    			// Dismisses the dialog shown in onPreExecute, using the same isRefresh check.
    			if(!isRefresh) {
    				dismissLoadingDialog();
					isRefresh = true;
    		 	}
    			if(result){
    				// Shows the overlay and plays the animation, then hides it after 600 ms
    				// through a Handler.
    				if (dztextView != null) {
						relat_one.setVisibility(View.VISIBLE);
						dztextView.startAnimation(animation);
						new Handler().postDelayed(new Runnable(){
							public void run() {
								relat_one.setVisibility(View.GONE);
								dztextView.clearAnimation();
							}}, 600);
					}
    				ShowToast.showCustom(MyWishActivity.this, "点赞成功",
							Toast.LENGTH_SHORT);
					
					// The CouponInfo is read again from the tapped view, the same way as in
					// onItemClick.
					CouponInfo m = null;
					if (v instanceof TextView) {
						 m = (CouponInfo) v.getTag();
					} else {
						TextView praise_num_tv = (TextView) v.findViewById(R.id.praise_num_tv);
						 m = ((CouponInfo) praise_num_tv.getTag());
					}

					// The row is updated in place: likes plus one and praiseStatus set to 1, so a second
					// tap shows "already praised". If this fails, the whole list is reloaded.
					if (m != null) {
						try {
							m.setLikes(m.getLikes() + 1);
							m.setPraiseStatus(1);
							TextView praise_num_tv = (TextView) v
									.findViewById(R.id.praise_num_tv);
							praise_num_tv.setText(""
									+ m.getLikes());
							ImageView btn_praise_img = (ImageView) v
									.findViewById(R.id.btn_praise_img);
							btn_praise_img
									.setImageResource(R.drawable.hao_select);
						} catch (Exception e) {
							e.printStackTrace();
							getData();
						}
					}
    				
    			}else {
    				// A parsed failure redraws the rows from their data and shows the server
    				// message; when there was no parsed result, a generic failure text is shown.
    				if(mresult != null){
    					mAdapter.notifyDataSetChanged();
    					ShowToast.showCustom(MyWishActivity.this, "" + mresult.getMessage(),
    		                    Toast.LENGTH_SHORT);
    				} else {
    					ShowToast.showCustom(MyWishActivity.this, "点赞操作失败", Toast.LENGTH_SHORT);

    				}
    				
    			 
    			}
    		}
    		
    		@Override
    		protected void onPreExecute() {
    			super.onPreExecute();
    		 	// Shows the dialog only when the caller left isRefresh false, as a row tap does.
    		 	if(!isRefresh) {
              	  showLoadingDialog("请稍后,正在处理点赞信息中...");
    		 	}
    		}
    	});
    }
    
    /**
     * 是否为手机号码
     */
    public static boolean isMobileNO(String s) {
    	// Null or empty input is rejected before the regex runs.
    	if (TextUtils.isEmpty(s)) {
            return false;
        }
        //"[1]"代表第1位为数字1，"[34578]"代表第二位可以为3、4、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        String regex = "[1][34578]\\d{9}";
        // matches needs the whole string to fit, so exactly 11 digits pass: "13812345678" matches,
        // while "12812345678" fails on the second digit and a 12 digit string fails on length.
        return s.matches(regex);
    }
    
    /**
     * Text-watcher state for the two form fields; true means the field is empty.
     */
    boolean isPhoneEmpty = true;
    boolean isGoodsNameEmpty = true;
	/**
	 * Submit guard; false until onCreate sets it true.
	 */
	boolean issumitfig = false; 
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_btn:
            	finish();
                break;
            case R.id.head_right_btn:
            	if (!BaseApplication.account.isLogin()) {
        			Intent intent = new Intent(MyWishActivity.this,
        					LoginActivity.class);
        			intent.putExtra("jumpName", "WishFragment");
        			startActivityForResult(intent, 2);
        			overridePendingTransition(R.anim.anim_slide_in_bottom,
        					R.anim.anim_slice_out_bottom);
        			BaseApplication.account.clearLogin();
        			return;
        		}
            	// Returning from the history screen calls onResume, and the reload it starts then
            	// shows no dialog.
            	isRefresh = true;
            	Intent it = new Intent(this, MyWishHistoryListActivity.class);
                startActivity(it);
                break;
            // Retry from the full-screen error layout; it reloads without a dialog.
            case R.id.networkerrlayout:
            	if (!NetUtil.isConnnected(MyWishActivity.this)) {
            		  ShowToast.showCustom(MyWishActivity.this, mCustomListView,
      						 getResources().getString(R.string.neterror));
            	  		wish_ranking_err_linear.setVisibility(View.VISIBLE);
      					return;
      			}
      		  	isRefresh = true;
      		  	getData();
            	break;
            // Retry from the header error row; unlike the case above, it reloads with a dialog.
            case R.id.wish_ranking_err_linear:
            	if (!NetUtil.isConnnected(MyWishActivity.this)) {
            		ShowToast.showCustom(MyWishActivity.this, mCustomListView,
            				getResources().getString(R.string.neterror));
            		wish_ranking_err_linear.setVisibility(View.VISIBLE);
            		return;
            	}
            	isRefresh = false;
            	getData();
            	break;
            case R.id.btn_ok_wish_button:
            	// The checks run in this order: network, empty goods name, goods name length,
            	// empty phone, phone format, login. The first one that fails sets an error or
            	// shows a message and returns.
            	String my_content_str = wish_my_content.getText().toString();
            	String my_phone = wish_my_phone.getText().toString();
            	    if (!NetUtil.isConnnected(MyWishActivity.this)) {
                        ShowToast.showCustom(MyWishActivity.this, btn_ok_wish_button, getResources()
                                .getString(R.string.neterror), 3000);
                        return;
                    }
            	    if(my_content_str.length() == 0 || my_content_str.equals("")){
    	    			 wish_my_content.setError(Html.fromHtml("<font color=#808183>商品名称是必填项！</font>"));
    		 	         wish_my_content.requestFocus();
    		 	         return;
    	    		}
            	    // A name of 40 or more characters is rejected, so 39 is the longest one
            	    // accepted.
            	    if(my_content_str.length() >= 40){
     	    			 wish_my_content.setError(Html.fromHtml("<font color=#808183>心愿太多喽，不要太贪心哦!</font>"));
     		 	         wish_my_content.requestFocus();
     		 	         return;
     	    		}
    	    		
             	    if(my_phone.length() == 0 || my_phone.equals("")){
     	    			 wish_my_phone.setError(Html.fromHtml("<font color=#808183>手机号码是必填项！</font>"));
     		 	         wish_my_phone.requestFocus();
     		 	         return;
     	    		}
    	    		if(!isMobileNO(my_phone)){
    	    			wish_my_phone.setError(Html.fromHtml("<font color=#808183>手机号码格式有误！</font>"));
    		 	         wish_my_phone.requestFocus();
    		 	         return;
    	    		}
    	    		// Login is checked last, so the field errors appear even for a user who is not
    	    		// logged in.
    	    		if (!BaseApplication.account.isLogin()) {
    	    			Intent intent = new Intent(MyWishActivity.this,
    	    					LoginActivity.class);
    	    			intent.putExtra("jumpName", "WishFragment");
    	    			startActivityForResult(intent, 2);
    	    			overridePendingTransition(R.anim.anim_slide_in_bottom,
    	    					R.anim.anim_slice_out_bottom);
    	    			BaseApplication.account.clearLogin(); 
    	    			
    	    			return;
    	    		}
            	LogUtil.d(TAG, "my_content_str:"+my_content_str);
            	LogUtil.d(TAG, "issumitfig:"+issumitfig);
				// issumitfig blocks a second submit while one is in flight. It is set true in
				// onCreate, cleared here, and set back to true on network failure or on any parsed
				// JSON response. A JSONException on the response also sets it back to true.
				if(issumitfig){
					issumitfig = false;
					btn_ok_wish_button.setText("正在提交心愿中..");
					LogUtil.d(TAG, "提交心愿信息");
					RequestParams params = new RequestParams();
					// The values are read again from the fields rather than from the strings
					// checked above.
					params.put("goods_name", wish_my_content.getText().toString());
					params.put("client_type", "1");
					params.put("phone", wish_my_phone.getText().toString());
					params.put("uid", BaseApplication.account.getUid());
					LogUtil.d("MyWishActivity", "params1:"+params.toString());
					HttpRequests.post(MyWishActivity.this, "https://api.wishshop.example/wish", params,new AsyncHttpResponseHandler() {

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							// A network failure dismisses the dialog and re-arms the guard so the
							// user can submit again.
							dismissLoadingDialog();
							ShowToast.showCustom(MyWishActivity.this, btn_ok_wish_button, "网络不给力，请稍后再试", 3000);
							issumitfig = true;

						}

						@Override
						public void onFinish() {
							LogUtil.d(TAG, "onFinish*******");
							super.onFinish();
						}

						@Override
						public void onStart() {
							showLoadingDialog(
									getResources().getString(
											R.string.ok_your_wish));
							super.onStart();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							String strResult = new String(responseBody);
							
							try {
					              // Waits 600 ms before the loading dialog is dismissed.
					              Thread.sleep(600l);
					              } catch (InterruptedException e) {
					                e.printStackTrace();
					              }
							dismissLoadingDialog();
							try {
								JSONObject  json= new JSONObject(strResult);
								
								if(json == null){
									LogUtil.d(TAG, "获取json null");
								} else {
									// A status other than "200" shows the server message; the
									// fields are kept so the user can correct and resend.
									if (!"200".equals(json
												.optString("status"))) {
										 String message = "" + json.optString("message");
										 LogUtil.d(TAG, "message:"+message);
										 ShowToast.showCustom(MyWishActivity.this, btn_ok_wish_button, message, 3000);
										
									} else {
										
										 ShowToast.showCustom(MyWishActivity.this, "提交心愿成功", 3000);
										 // Clearing the fields fires the text watchers, which
										 // disable the submit button again.
										 wish_my_content.setText("");
										 wish_my_phone.setText("");
										 
										 try {
						                      Intent it =new Intent(MyWishActivity.this, MyWishResultActivity.class);
						                      // Request code 3 links the result screen to the
						                      // handling in onActivityResult.
						                      startActivityForResult(it,3);
										 } catch (Exception e) {
												e.printStackTrace();
										}
										
									}
									issumitfig = true;
								}
							 } catch (JSONException e) {
								e.printStackTrace();
								issumitfig = true;
							 }
						} 
					});
					// Runs right after the post is queued, not when the response arrives, so the
					// label goes back at once.
					btn_ok_wish_button.setText("提交心愿单");
				}
				
            	break;
         
        }
    }
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 
        LogUtil.d(TAG, "onActivityResult3 requestCode:" + requestCode
                  + ",resultCode:" + resultCode);
        boolean result;
        // Request code 3 with result code 150 and a true "result" extra opens the history list, or
        // the login screen when logged out. Codes 1 and 2 from the login screen are only logged
        // here.
        if (requestCode == 3  && resultCode == 150
                && data != null) {
            result = data.getBooleanExtra("result", false);
            if (result) {
            	if (!BaseApplication.account.isLogin()) {
        			Intent intent = new Intent(MyWishActivity.this,
        					LoginActivity.class);
        			intent.putExtra("jumpName", "WishFragment");
        			startActivityForResult(intent, 2);
        			overridePendingTransition(R.anim.anim_slide_in_bottom,
        					R.anim.anim_slice_out_bottom);
        			BaseApplication.account.clearLogin();
        		} else {
        			Intent it = new Intent(MyWishActivity.this, MyWishHistoryListActivity.class);
                    startActivity(it);
        		}
                LogUtil.d(TAG, "返回到我的心愿单历史记录 result:" + result);
            }
        }
        
        // Request code 3 with result code 200 and a true "result" extra passes the same intent
        // back to this screen's caller with code 200 and closes this screen.
        if (requestCode == 3  && resultCode == 200
                && data != null) {
            result = data.getBooleanExtra("result", false);
            if (result) {
            	MyWishActivity.this.setResult(200, data);
            	MyWishActivity.this.finish();
                LogUtil.d(TAG, "返回到我的去逛逛 result:" + result);
            }
        }
     
	}

    @Override
    public void onStart() {
        super.onStart();
        
    }

    @Override
    public void onResume() {
    	// Runs on every return to the foreground, so the list is reloaded or cleared after a
    	// login, the history screen or the result screen.
    	initData();
        super.onResume();

    }

    

    @Override
    public void onDestroy() {
        super.onDestroy();
       
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    
}
