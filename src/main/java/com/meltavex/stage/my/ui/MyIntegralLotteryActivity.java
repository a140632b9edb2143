/*
 * Runs a points lottery screen: a grid shows three face-down cards, and tapping one that has not
 * been revealed first checks the network, then sends the user's uid in a background request and
 * parses both a status result and a prize detail from the reply. On status 200 the tapped card
 * scales out, every card gets a random consolation amount and colour as HTML, the tapped card gets
 * the won amount, the adapter switches to the refilled list and the card scales back in. Tapping a
 * card that is already revealed rebuilds the three blank cards. Closing, the back key, or a
 * red-envelope screen that reports success all finish with result code 1 and a true "result"
 * extra.
 */
package com.meltavex.stage.my.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.JsonParseException;
import com.meltavex.stage.R;
import com.meltavex.stage.my.adapter.IntegralLotteryAdapter;
import com.meltavex.stage.my.model.ApiResponse;
import com.meltavex.stage.my.model.ApiResult;
import com.meltavex.stage.utils.JsonResolveUtils;
import com.meltavex.stage.utils.LogUtil;
import com.meltavex.stage.utils.NetUtil;
import com.meltavex.stage.utils.ShowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 积分抽奖页面
 */
public class MyIntegralLotteryActivity extends BaseActivity implements OnClickListener {

    /**
     * Used as the log tag and also returned by getActivityName.
     */
    private static final String TAG = "MyIntegralFragment";
    GridView lottery_gridView;//抽奖网格
    private ImageButton lottery_close_button;//关闭
    private TextView query_integral_red_enveloper;//查看我的红包


    /**
     * Entries backing the grid; replaced by a fresh list each time initData runs.
     */
    List listLottery = new ArrayList();
    /**
     * Cleared and refilled with the same entry objects from listLottery after a successful draw,
     * then given to the adapter.
     */
    List listLottery2 = new ArrayList();
    IntegralLotteryAdapter integralLotteryAdapter = null;
    boolean bool = false;
    /**
     * Written from the background thread in doInBackground and read in onPostExecute on the UI
     * thread; a code of 200 means the draw succeeded.
     */
    ApiResult mresult = null;//抽奖返回获奖信息
    /**
     * Supplies the won amount through getExtra and the prize text through getDescription for the
     * winning card.
     */
    ApiResponse intergralLotteryInfo;//抽奖详细信息
    /**
     * Reset to null on every tap, then taken from the tag of the tapped view.
     */
    ApiResponse lottery = null;//当前点击抽奖

    /**
     * Consolation amounts in yuan, one picked at random for each card after a draw.
     */
    int[] trivias = {20,30,50,100};
    /**
     * Hex colours without the leading '#', which is added when the HTML is built.
     */
    String[] tricolorvias = {"ff6000","febc28","ffd600","fed501"};

    /*
     * initData();初始化数据
     */
    final void initData() {
        //初始化抽奖信息必要数据
        listLottery = new ArrayList();
        // Three entries with an empty message and loading false, so the grid shows three cards and
        // none of them counts as drawn yet.
        ApiResponse ar = new ApiResponse();
        ar.setMessage("");
        ar.setLoading(false);
        listLottery.add(ar);
        ar = new ApiResponse();
        ar.setMessage("");
        ar.setLoading(false);
        listLottery.add(ar);
        ar = new ApiResponse();
        ar.setMessage("");
        ar.setLoading(false);
        listLottery.add(ar);
        // The transparent selector hides the GridView's default press highlight on the cards.
        lottery_gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter takes the new list, so a reset rebuilds the adapter instead of reusing the
        // earlier one.
        integralLotteryAdapter = new IntegralLotteryAdapter(MyIntegralLotteryActivity.this, listLottery);
        lottery_gridView.setAdapter(integralLotteryAdapter);
    }

    /*
     * initEvents();初始化事件绑定
     */
    private void initEvents() {
        lottery_close_button.setOnClickListener(this);
        query_integral_red_enveloper.setOnClickListener(this);
        lottery_gridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                lottery = null;
                // The entry is stored as a view tag, either on the tapped TextView itself or on
                // its child drawLot_layout_tv.
                if(view instanceof TextView){//点击继续抽奖
                    lottery = (ApiResponse) view.getTag();
                }else{
                    TextView drawLot_layout_tv = (TextView) view.findViewById(R.id.drawLot_layout_tv);
                    lottery = (ApiResponse) drawLot_layout_tv.getTag();
                }

                // loading true marks a revealed card; tapping it shows a toast and restores three
                // blank cards instead of drawing again.
                if(lottery.isLoading()){//已抽过，重置抽奖数据
                    ShowToast.showCustom(MyIntegralLotteryActivity.this,lottery_gridView,"请点击继续抽奖", 200);
                    initData();
                    integralLotteryAdapter.notifyDataSetChanged();
                }else{//进行抽奖
                    final RelativeLayout lottery_layout = (RelativeLayout) view.findViewById(R.id.drawLot_layout);
                    final ImageView drawLot_layout_iv = (ImageView) view.findViewById(R.id.drawLot_layout_iv);                    
                    // Final copy so the animation callback can still reach the tapped entry after
                    // the field lottery changes on a later tap.
                    final ApiResponse drawLottery = lottery;
                    if(lottery != null){//点击的抽奖按钮正确
                        if(!NetUtil.isConnnected(MyIntegralLotteryActivity.this)){//检测网络
                            ShowToast.showCustom(MyIntegralLotteryActivity.this,getResources().getString(R.string.network_disconnected), 0);
                        }else{
                            // The draw runs as an AsyncTask handed to putAsyncTask; only network
                            // I/O and parsing happen in doInBackground.
                            putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
                                Map paramMap = null;
                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    // The dialog is closed in onPostExecute in both the success
                                    // and the failure branch.
                                    showLoadingDialog(getResources().getString(R.string.loading));
                                }
                                @Override
                                protected Boolean doInBackground(Void... params) {
                                    // Stays true only when the reply is non-null, mresult is
                                    // non-null after parsing, and the prize detail parses without
                                    // an exception.
                                    boolean ret = true;
                                    paramMap = new HashMap();
                                    // The uid is appended to an empty string so the map holds a
                                    // String value.
                                    paramMap.put("uid", BaseApplication.userInfo.getUid() + "");
                                    LogUtil.d(TAG, "参数：" + paramMap);
                                    String sResult = JsonResolveUtils.GetJson("http://api.example/intergral/draw_redp", paramMap);
                                    //判断数据完整性
                                    if (sResult == null) {
                                        ret = false;
                                    } else {
                                        try {
                                            // Waits 200 ms before parsing; an interruption is only
                                            // printed and parsing continues.
                                            Thread.sleep(200);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mresult = ApiResult.parse(sResult);
                                        } catch (JsonParseException e) {
                                            e.printStackTrace();
                                        }
                                        if (mresult == null) {
                                            ret = false;
                                        } else {
                                            try {
                                                //抽奖详细信息解析
                                                intergralLotteryInfo = JsonResolveUtils.getIntergralLotteryInfo(sResult);
                                            } catch (JsonParseException e) {
                                                e.printStackTrace();
                                                ret = false;
                                            }
                                        }
                                    }
                                    return ret;
                                }
                                @Override
                                protected void onPostExecute(Boolean result) {
                                    super.onPostExecute(result);
                                    dismissLoadingDialog();
                                    if (result) {
                                        // One Random instance is shared by the whole refill loop
                                        // inside onAnimationEnd.
                                        final Random random = new Random();
                                        // Any code other than 200 shows the server's message and
                                        // leaves the cards unchanged.
                                        if (mresult.getCode() != 200) { //抽奖异常
                                            ShowToast.showCustom(MyIntegralLotteryActivity.this,lottery_gridView, mresult.getMessage() + "", 0);
                                        } else {//完成抽奖
                                            // The cards are swapped inside onAnimationEnd, so
                                            // their content changes while the tapped card is
                                            // scaled out, and drawlot_scale_show then brings it
                                            // back.
                                            Animation animation = AnimationUtils.loadAnimation(MyIntegralLotteryActivity.this, R.anim.drawlot_scale_gone);
                                            animation.setAnimationListener(new AnimationListener() {
                                                @Override
                                                public void onAnimationStart(Animation animation) {
                                                }
                                                @Override
                                                public void onAnimationRepeat(Animation animation) {
                                                }
                                                @Override
                                                public void onAnimationEnd(Animation animation) {
                                                    drawLot_layout_iv.setBackgroundResource(R.drawable.drawlot_integral_enveloper);
                                                    listLottery2.clear();
                                                    // Example: nextInt returning 2 for the amount and 0
                                                    // for the colour gives a card showing "50元" in
                                                    // #ff6000 above the line "大奖擦肩而过".
                                                    for(int i=0;i<listLottery.size();i++){
                                                        int ir = random.nextInt(trivias.length);//得到随机选择的整数1个数
                                                        int icr = random.nextInt(tricolorvias.length);//得到随机选择的颜色1个数
                                                        ApiResponse ar = (ApiResponse) listLottery.get(i);
                                                        // loading true marks each card as revealed; hasMore
                                                        // false marks it as a non-winning card.
                                                        ar.setLoading(true);
                                                        ar.setHasMore(false);
                                                        ar.setDescription("<font color=\""+"#"+tricolorvias[icr]+"\" size='40' >" +
                                                                "<strong>"+trivias[ir]+"元</strong></font>" +
                                                                "<br/>" +
                                                                "<font color=\""+"#000000"+"\" size='16'>大奖<br/>擦肩而过</font>");
                                                        listLottery2.add(ar);
                                                    }

                                                    // Runs after the loop, so the tapped entry's text is
                                                    // replaced with the won amount from
                                                    // intergralLotteryInfo.
                                                    drawLottery.setDescription("<font color=\""+"#fd8382"+"\" style=\"text-align:center;\" size='50'>" +
                                                            "<strong>"+intergralLotteryInfo.getExtra()+"元</strong></font>" +
                                                            "<br/>" +
                                                            "<font style=\"text-align:center;\" color=\""+"#fd8382"+"\" size=\"16\">恭喜获得<br/>"+intergralLotteryInfo.getDescription()+"</font>");
                                                    drawLottery.setLoading(true);
                                                    // hasMore true is the flag that separates the
                                                    // winning entry from the consolation cards.
                                                    drawLottery.setHasMore(true);
                                                    // Stores the won amount as a string on the entry.
                                                    drawLottery.setExtra(""+intergralLotteryInfo.getExtra());

                                                    // The adapter now holds listLottery2, which shares
                                                    // its entry objects with listLottery.
                                                    integralLotteryAdapter.setListLottery(listLottery2);
                                                    integralLotteryAdapter.notifyDataSetChanged();

                                                    // Only the tapped card's layout plays the show
                                                    // animation.
                                                    lottery_layout.startAnimation(AnimationUtils.loadAnimation(MyIntegralLotteryActivity.this, R.anim.drawlot_scale_show));

                                                }
                                            });
                                            lottery_layout.startAnimation(animation);
                                        }
                                    } else {//抽奖失败
                                        ShowToast.showCustom(MyIntegralLotteryActivity.this, "抽奖失败", 0);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /*
     * initViews();初始化页面
     */
    private void initViews() {
        lottery_gridView = (GridView) findViewById(R.id.lottery_gridView);
        lottery_close_button = (ImageButton) findViewById(R.id.lottery_close_button);
        query_integral_red_enveloper = (TextView) findViewById(R.id.query_integral_red_enveloper);
    }
    /**
     * Returns this activity to BaseActivity, which asks for it through this method.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(TAG, "onActivityResult3 requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Request code 2 matches the red-envelope screen started in onClick, and result code 1 is
        // the code this screen sends back as well.
        if(requestCode == 2 && resultCode == 1){
            if(data != null){
                boolean result = data.getBooleanExtra("result",false);
                if(result){
                    Intent intent = new Intent();
                    intent.putExtra("result", true);
                    // Passes success up to the caller with the same code 1 and extra that the
                    // close button uses, then finishes.
                    setResult(1, intent);
                    finish();
                    LogUtil.d(TAG, "查看我的红包 result:" + result);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lottery_close_button://关闭
                // Closing always reports result true with code 1, whether or not a draw took
                // place.
                Intent intent = new Intent();
                intent.putExtra("result", true);
                setResult(1, intent);
                defaultFinish();
                // Called after finishing so that no enter animation plays and the screen fades
                // out.
                overridePendingTransition(0, R.anim.doraemon_fade_out);
                break;
            case R.id.query_integral_red_enveloper://查看我的红包
                // Opens the user's red envelopes with category type 1 and use type 1; the reply
                // arrives in onActivityResult under request code 2.
                Intent intent2 = new Intent(MyIntegralLotteryActivity.this, RedEnvelopeActivity.class);
                intent2.putExtra("redCategoryType", 1);
                intent2.putExtra("redUseType", 1);
                startActivityForResult(intent2, 2);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, otherwise the window feature cannot be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.integral_version_lottery);
        // The views are looked up first because initEvents and initData use the grid and button
        // fields.
        initViews();
        initEvents();
        initData();
    }

    /**
     * Adds nothing to the base class; a draw task still running is not cancelled here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /*
     * @see android.app.Activity#onKeyDown(int,KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before the back key finishes the activity, and the fade-out is applied
        // after finishing. Other keys keep the default behaviour.
        if (event.getAction() == KeyEvent.ACTION_DOWN &&  KeyEvent.KEYCODE_BACK == keyCode) {
            // Sends the same reply as the close button, so the caller sees code 1 and true either
            // way.
            Intent intent = new Intent();
            intent.putExtra("result", true);
            setResult(1, intent);
            defaultFinish();
            overridePendingTransition(0, R.anim.doraemon_fade_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
