/*
 * Shows a two-page swipe screen in a BannerView, each page having a background image, a text image
 * and, on the last page only, a start button. onCreate measures the screen and a bottom margin,
 * builds the page views and wires the adapter and page listener; while a swipe is in progress,
 * onPageScrolled passes position and offset to changeLayout, which slides the text images for a
 * parallax effect. onPageSelected swaps the two indicator images and tracks the current page in
 * currIndex. Every key press is consumed, so the screen closes only through startButton, which
 * saves a flag via GoodsApi and finishes.
 */
package com.meltavex.stage.my.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.meltavex.stage.R;
import com.meltavex.stage.commodity.mainfragmentmangager.GoodsApi;
import com.meltavex.stage.utils.CommonUtil;
import com.meltavex.stage.utils.LogUtil;
import com.meltavex.stage.views.pager.BannerView;

import java.util.ArrayList;
import java.util.List;

public class Viewpager extends Activity {
	private static final String TAG = "Viewpager";
	
	private BannerView mViewPager;  //用来放置界面切换
	ArrayList views;			//装载不同界面view的数组
	private int width;				//屏幕宽度
	private int height;				//屏幕高度
	private int statusBarHeight; // 手机状态栏的高度
	int marginBottom;		//文字图片底部距离屏幕底部的高度
	/**
	 * Indicator images for page 0 and page 1; onPageSelected gives the selected one the focused
	 * drawable.
	 */
	ImageView mPage0,mPage1;
	int currIndex = 0;//当前页卡编号
	
	 /**
	  * Background drawable per page, indexed like views, so both lists must hold one entry per
	  * page.
	  */
	 List moveId = new ArrayList();
	 /**
	  * Text drawable per page, also indexed like views; changeLayout moves the image that shows
	  * it.
	  */
	 List wenziId = new ArrayList();
   Handler handler;
   
  
    /**
     * 拖动页面时按偏移量移动文字图片，形成视差效果
     */
    final void changeLayout(int position ,float positionOffset)
	 {
	  LogUtil.d(TAG,"changeLayout().."+position+","+positionOffset);
	  // The status bar height is taken from the top of the visible window frame on the first
	  // scroll and re-read on any later call while it is still 0.
	  if (statusBarHeight == 0) {
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        statusBarHeight = r.top;
    }
	  // Guards the page being left; the second block guards position + 1, which does not exist
	  // while the last page is dragged.
	  if(position>-1&&position<views.size())
	  {
    View view = (View)views.get(position);

    //文字向屏幕左边消失
    int distance1 = (int)(width*positionOffset*positionOffset);
    ImageView wenziImage1 = (ImageView)view.findViewById(R.id.detailcontent_image_zi);
    // The bottom edge sits marginBottom plus the status bar height above the screen bottom, and
    // the top is that minus the image height.
    wenziImage1.layout(0-distance1*2, height-marginBottom - wenziImage1.getHeight() - statusBarHeight, wenziImage1.getMeasuredWidth() - distance1*2, height - marginBottom - statusBarHeight);
    LogUtil.d(TAG,"视差文字图片1："+(0-distance1*2)+","+(height-marginBottom - wenziImage1.getHeight() - statusBarHeight)+","+(wenziImage1.getMeasuredWidth() - distance1*2)+","+(height - marginBottom - statusBarHeight));
	  }
	  

    //第二张图从屏幕右边出现
	  if(position+1>-1&&position+1<views.size())
	  {
    View view2 = (View)views.get(position+1);
    // Mirrors distance1: at offset 0 it equals width, so the incoming text starts twice the screen
    // width to the right, and at offset 1 it reaches 0.
    int distance2 = (int)(width*(1-positionOffset)*(1-positionOffset));
    ImageView wenziImage2 = (ImageView)view2.findViewById(R.id.detailcontent_image_zi);
    LogUtil.d(TAG,"视差文字图片2："+(0+distance2*2)+","+(height-wenziImage2.getHeight()-marginBottom - statusBarHeight)+","+(wenziImage2.getMeasuredWidth() + distance2*2)+","+(height - marginBottom - statusBarHeight));
    wenziImage2.layout(0+distance2*2, height-wenziImage2.getHeight()-marginBottom - statusBarHeight, wenziImage2.getMeasuredWidth()+distance2*2, height - marginBottom - statusBarHeight);
	  }
    

	 }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewpagercontainer);
		mViewPager = (BannerView)findViewById(R.id.detailcontent_viewPager);
		
	    DisplayMetrics dm = new DisplayMetrics();
        Viewpager.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        handler=new Handler();
        width = dm.widthPixels;
        height = dm.heightPixels;
        // 80 dp converted to pixels for the current density, used as the gap below the text
        // images.
        marginBottom = CommonUtil.dip2px(this, 80.0F);

        mPage0 = (ImageView)findViewById(R.id.page0);
        mPage1 = (ImageView)findViewById(R.id.page1);

        //图片文字
        moveId.add(R.drawable.ui_purchase_frame);
        moveId.add(R.drawable.ui_purchase_icon);
        wenziId.add(R.drawable.ui_purchase_word);
        wenziId.add(R.drawable.ui_jiemian_xunfu);
         
        LayoutInflater inflater =  LayoutInflater.from(this);
        View view1 = inflater.inflate(R.layout.viewpagercontent, null);
        View view2 = inflater.inflate(R.layout.viewpagercontent, null);

        view1.setBackgroundColor(getResources().getColor(R.color.detailcontentView1Color));
        view2.setBackgroundColor(getResources().getColor(R.color.detailcontentView2Color));
        
        views = new ArrayList();
        views.add(view1);
        views.add(view2);

        PagerAdapter pagerAdapter = new PagerAdapter() {

        	
            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView((View) views.get(position));
            }

            @Override
            public int getCount() {
                return  views.size();
            }

            @Override
            public Object instantiateItem(View container, int position) {
            	 LogUtil.d(TAG,"instantiateItem().."+position);
                View view = (View)views.get(position);
                ImageView moveImage = (ImageView)view.findViewById(R.id.detailcontent_image);
                moveImage.setImageResource((Integer) moveId.get(position));
                ImageView wenziImage = (ImageView)view.findViewById(R.id.detailcontent_image_zi);
                wenziImage.setImageResource((Integer) wenziId.get(position));
                Button startButton = (Button)view.findViewById(R.id.button_start);
                // Only the last page (position 1 of 2) gets a visible, clickable start button.
                if(position == views.size() - 1){
                	startButton.setClickable(true);
                	startButton.setVisibility(View.VISIBLE);
                }else{
                	startButton.setClickable(false);
                	startButton.setVisibility(View.INVISIBLE);
                }
                ((ViewGroup) container).addView(view);
                return views.get(position);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
            @Override
            public CharSequence getPageTitle(int position) {
            	return "";
            }
        };
        mViewPager.setAdapter(pagerAdapter);
        
        mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
            public void onPageSelected(int page) {
            	 Animation animation = null;
                switch(page){
                    case 0:
                        
                        mPage0.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
                        mPage1.setImageDrawable(getResources().getDrawable(R.drawable.page_focus));
                        
                      if(currIndex == page + 1){
                        // Indicator shift of 20 px per page, built from the previous index to the
                        // new one.
                        animation = new TranslateAnimation(20 * (page+1) , 20 * page, 0, 0);
                      }
                        break;
                    case 1:
                        mPage1.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
                        mPage0.setImageDrawable(getResources().getDrawable(R.drawable.page_focus));
                        
                      if(currIndex == page -1){
                        animation = new TranslateAnimation(20 * (page-1) , 20 * page, 0, 0);
                      }else if(currIndex == page + 1){
                        animation = new TranslateAnimation(20 * (page+1) , 20 * page, 0, 0);
                      }
                        break;
                        
                }
                // Updated after the switch so the branches above still compare against the page
                // being left.
                currIndex = page;
                
                animation.setFillAfter(true);
                animation.setDuration(300);
               
                
            }

       
            public void onPageScrolled(int position, float offset,
                    int offsetPixels) {
              changeLayout(position,offset);
            }

            public void onPageScrollStateChanged(int state) {

            }
        });
	}

	
	@Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Every key, back included, is reported as handled, so the screen cannot be left with the back
    // key.
    boolean result = false;
    result = true;
    return result;
  }
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	 public void startButton(View v){
	    // true is written only when isFirstOpen returns false; the screen closes either way.
	    if(!GoodsApi.isFirstOpen(this)){
      GoodsApi.saveFirstOpen(true, this);
	    }
	    finish();
	 }
	
}
