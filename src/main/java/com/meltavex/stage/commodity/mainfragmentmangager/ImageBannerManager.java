/*
 * Builds the parts of an image banner: page views whose images ImageLoader fetches from
 * GoodsApi.imageUrl, and round indicator dots, plus a stored current-page index. Each created
 * image is also kept in imageViews for later lookup. setIndicatorCount must run before
 * createIndicator, which writes into the array it allocates. The caller adds the returned views to
 * its own layouts.
 */
package com.meltavex.stage.commodity.mainfragmentmangager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.meltavex.stage.R;
import com.meltavex.stage.utils.Options;

import java.util.ArrayList;

/**
 * 图片滚动banner 
 */
public class ImageBannerManager {
    /**
     * 图片ImageView集合
     */
    private ArrayList imageViews = null;

    private Activity activity = null;
   
    private ImageLoader imageLoader = null;

    /**
     * 滚动条小圆点集合
     */
    private ImageView[] indicators = null;
  
    // 小圆点
    private ImageView indicator = null;
    /**
     * 当前显示广告ImageView索引值
     */
    private int currentIndex = 0;
    /**
     * 构造方法
     * 
     * @param activity  上下文
     */
    public ImageBannerManager(Activity activity) {
        this.activity = activity;
        imageViews = new ArrayList();
        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a shared instance; it is configured only when it has not been initialized
        // yet, so later managers reuse the first configuration.
        if (!imageLoader.isInited()) {
            imageLoader.init(Options.imageLoaderConfiguration(activity));
        }
    }
    /**
     * 装饰方法:给指定的view添加左右padding,露出背景色
     * 
     * @param view
     * @param width 
     * @param height 
     * @return
     */
    public View wrapWithPadding(View view,int width,int height) {
        LinearLayout container = new LinearLayout(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height, 1);  //android.widget.LinearLayout.LayoutParams
        // Padding is in pixels, 10 on each side, so the background shows as a strip on either side
        // of the wrapped view.
        container.setPadding(10, 0, 10, 0);
        container.addView(view, params);  //android.view.ViewGroup.LayoutParams

        return container;
    }

    /**
     * 创建图片
     * 
     * @param bannerImage  图片
     * @param listener    监听
     * @return
     */
    public View createImageItem(String bannerImage, View.OnClickListener listener) {
        LinearLayout container = new LinearLayout(activity);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);

        ImageView imageView = new ImageView(activity);

        // FIT_XY stretches the image to the page size, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        imageView.setBackgroundColor((activity.getResources().getColor(R.color.fen_xian)));
        imageLoader.displayImage(GoodsApi.imageUrl(bannerImage)
                , imageView, Options.getListOptions(200));
        container.addView(imageView, params);
        // Only the ImageView, not its container, is recorded in imageViews.
        imageViews.add(imageView);
        return container;
    }
    /**
     * 设置滚动条小圆点数量
     * 
     * @param count
     */
    
    public void setIndicatorCount(int count)
    {
        // Creates an empty array; each slot stays null until createIndicator fills it, and any
        // earlier dots are dropped.
        indicators = new ImageView[count];
    }
    
    /**
     * 获取滚动条小圆点ImageView数组
     * 
     * @return
     */
    public ImageView[] getIndicators()
    {
        return indicators;
    }

	public ImageView createIndicator(int position) {
		indicator = new ImageView(activity);
		// Dots are 10 by 10 pixels. position must be below the count given to setIndicatorCount,
		// or the array store throws.
		indicator.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
		indicator.setScaleType(ImageView.ScaleType.FIT_XY);
		indicators[position] = indicator;
		// Only the dot at position 0 starts selected; this method never changes the selection
		// later.
		if (position == 0)// 一开始默认第一个选中的
		{
			indicators[position].setBackgroundResource(R.drawable.point_selected);
		} else {
			indicators[position].setBackgroundResource(R.drawable.point_unselected);
		}
		return indicators[position];
	}

    public ArrayList getImageViews() {
        return imageViews;
    }
    /**
     * 获取当前广告ImageView的索引值
     * 
     * @return
     */
    public int getCurrentIndex() {
        return currentIndex;
    }
    
    /**
     * 设置当前广告ImageView的索引值
     * 
     * @param currentIndex
     */
    public void setCurrentIndex(int currentIndex) {
        // The value is only stored; setting it does not update the dots.
        this.currentIndex = currentIndex;
    }

}
