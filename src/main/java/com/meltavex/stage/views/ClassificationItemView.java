/*
 * A list row showing an image, title, subtitle and price. A subclass fills the view fields, and
 * bind writes the texts and starts the image load.
 */
package com.meltavex.stage.views;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.meltavex.stage.utils.Options;

/**
 * listview item视图
 */
public class ClassificationItemView extends LinearLayout {
    protected ImageView imageView;
    protected TextView titleView;
    protected TextView subtitleView;
    protected TextView priceView;

    public ClassificationItemView(Context context) {
        super(context);
    }

    /**
     * The four view fields must be set first, as ClassificationItemView_ does during construction.
     * The image loads with Options.getListOptions(200).
     */
    public void bind(String price, String subtitle, String title, String url, ImageLoader loader) {
        titleView.setText(title);
        subtitleView.setText(subtitle);
        priceView.setText(price);
        loader.displayImage(url, imageView, Options.getListOptions(200));
    }
}
