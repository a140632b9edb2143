/*
 * A list row for a part-time job that inflates its own layout on construction and caches the four
 * child views. bindData then fills the text views and has the given ImageLoader load the icon into
 * the image view.
 */
package com.meltavex.stage.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.meltavex.stage.R;
import com.meltavex.stage.utils.Options;

public class ParttimeJobItem extends LinearLayout {

    /**
     * Guards inflateLayout so the layout is added to this view at most once.
     */
    private boolean inflated = false;
    View rootView;
    private ImageView iconView;
    private TextView titleView;
    private TextView detailView;
    private TextView timeView;

    public ParttimeJobItem(Context context) {
        super(context);
        inflateLayout();
    }

    public static ParttimeJobItem create(Context context) {
        ParttimeJobItem item = new ParttimeJobItem(context);
        // The framework calls onFinishInflate only for views inflated from XML, so a view built in
        // code invokes it directly.
        item.onFinishInflate();
        return item;
    }

    private void inflateLayout() {
        if (!inflated) {
            inflated = true;
            // With a non-null root, inflate attaches the layout under this view and returns this
            // view, so lookups search its new children.
            rootView = inflate(getContext(), R.layout.parttime_job_item, this);
            bindViews();
        }
    }

    private void bindViews() {
        iconView = (ImageView) rootView.findViewById(R.id.parttime_job_item_icon);
        titleView = (TextView) rootView.findViewById(R.id.parttime_job_item_title);
        detailView = (TextView) rootView.findViewById(R.id.parttime_job_item_detail);
        timeView = (TextView) rootView.findViewById(R.id.parttime_job_item_time);
    }

    public void bindData(String title, String detail, String time, String iconUrl, ImageLoader mImageLoader) {
        titleView.setText(title);

        // Show the second "/"-separated part when there is one
        String[] details = detail.split("/");
        // For example, "Beijing/Haidian" shows "Haidian", while "Remote" has no slash and is shown
        // unchanged.
        if (details.length >= 2) {
            detailView.setText(details[1]);
        } else {
            detailView.setText(detail);
        }

        // Keep only the part before the first space (the date)
        timeView.setText(time.split(" ")[0]);
        mImageLoader.displayImage(iconUrl, iconView, Options.getparttimeListOptions());
    }
}
