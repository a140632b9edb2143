/*
 * Builds the commodity home header: a looping, auto-advancing banner strip above up to six
 * hot-item rows, each row coloured and given an icon by its position. createView inflates the
 * layout and wires the three shortcut panels to the caller's listener. It reads banners and hot
 * items from the shared HomeDataHolder. Banner clicks go through BannerClickListener, and hot-item
 * clicks come back to this class's onClick. Both end in openItem, which chooses between the
 * product detail screen and UrlRouter. Every size is scaled from the itemWidth given to the
 * constructor.
 */
package com.meltavex.stage.commodity.mainfragmentmangager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.meltavex.stage.R;
import com.meltavex.stage.commodity.activity.HProductDetailActivity;
import com.meltavex.stage.commodity.adapter.BannerAdapter;
import com.meltavex.stage.commodity.model.CommodityItem;
import com.meltavex.stage.utils.Options;
import com.meltavex.stage.views.viewflow.CircleFlowIndicator;
import com.meltavex.stage.views.viewflow.ViewFlow;

@SuppressLint({ "InflateParams", "ResourceAsColor" })
public class CommodityBannerView implements View.OnClickListener {

	// Package-visible so BannerClickListener can look up the clicked banner by index; it is read
	// on every createView and every banner click.
	HomeDataHolder dataSource;

	// Width in pixels that the banner height and every hot-item part size are scaled from.
	private int itemWidth;

	private ImageLoader imageLoader;

	private Context context;

	private View rootView;
	/** 行间距 */
	private int rowMargin = 0;

	// Handler from the caller for the three shortcut panels; this class only attaches it and never
	// calls it itself.
	private View.OnClickListener clickListener;

	public CommodityBannerView(Context context, int width,
			HomeDataHolder source, View.OnClickListener clickListener) {
		super();
		this.context = context;
		this.dataSource = source;
		this.itemWidth = width;
		this.clickListener = clickListener;
		imageLoader = ImageLoader.getInstance();
	}

	// An item of type "goods" opens the product detail screen with its goods id as the extra "id".
	// Any other type is routed by its url through UrlRouter. item.type must not be null, since
	// equals is called on it.
	final void openItem(CommodityItem item) {
		if (item.type.equals("goods")) {
			Intent intent = new Intent(context, HProductDetailActivity.class);
			intent.putExtra("id", item.goods);
			context.startActivity(intent);
		} else {
			UrlRouter.openUrl(context, item.url, item.activityTitle, item.imgPath);
		}
	}

	public View createView() {
		// Inflated with a null parent, so the caller decides how the returned view is laid out.
		rootView = LayoutInflater.from(context).inflate(R.layout.master_commodity_main_banner, null);
		LinearLayout l1 = (LinearLayout) rootView
				.findViewById(R.id.jobs);
		LinearLayout l2 = (LinearLayout) rootView
				.findViewById(R.id.credit);
		LinearLayout l3 = (LinearLayout) rootView
				.findViewById(R.id.mall);
		l1.setOnClickListener(clickListener);
		l2.setOnClickListener(clickListener);
		l3.setOnClickListener(clickListener);
		ViewFlow flow = (ViewFlow) rootView.findViewById(R.id.viewflow);
		// The banner height is 0.375 of the width, so a width of 720 pixels gives a 720 by 270
		// strip.
		flow.setLayoutParams(new FrameLayout.LayoutParams(itemWidth,
				(int) (itemWidth * 0.375)));
		flow.setAdapter(new BannerAdapter(context, dataSource.getBanners(),
				new BannerClickListener(CommodityBannerView.this)));
		flow.setSideBuffer(dataSource.getBanners().size());
		CircleFlowIndicator indic = (CircleFlowIndicator) rootView
				.findViewById(R.id.viewflowindic);
		flow.setFlowIndicator(indic);
		flow.setTimeSpan(5000);
		flow.setSelection(3000);
		// The strip advances on its own, at the 5000 ms span set above, only with two or more
		// banners; zero or one banner keeps it still.
		if (dataSource.getBanners().size() > 1) {
			flow.startAutoFlow();
		} else {
			flow.stopAutoFlow();
		}

		View view;
		LinearLayout hotItemsLayout = (LinearLayout) rootView
				.findViewById(R.id.hot_items_layout);
		// Hot items past the sixth fall to the default branch and are not shown. The first row has
		// no top margin and the rest use rowMargin, which stays 0 as set at its field.
		for (int i = 0; i < dataSource.getHotItems().size(); i++) {
			// The position picks the icon and background: items 1 and 4 are red, 2 and 5 blue, and
			// 3 and 6 green, each with its own numbered icon.
			switch (i) {
			case 0:
				hotItemsLayout
						.addView(createItemView(0, (CommodityItem) dataSource.getHotItems()
								.get(i), R.drawable.commodity_item_1,
								R.color.commodity_red));
				break;
			case 1:
				view = createItemView(rowMargin, (CommodityItem) dataSource.getHotItems().get(
						i), R.drawable.commodity_item_2,
						R.color.commodity_blue);
				hotItemsLayout.addView(view);
				break;
			case 2:
				hotItemsLayout.addView(createItemView(rowMargin, (CommodityItem) dataSource
						.getHotItems().get(i), R.drawable.commodity_item_3,
						R.color.commodity_green));
				break;
			case 3:
				hotItemsLayout
						.addView(createItemView(rowMargin, (CommodityItem) dataSource
								.getHotItems().get(i),
								R.drawable.commodity_item_4,
								R.color.commodity_red));
				break;
			case 4:
				hotItemsLayout.addView(createItemView(rowMargin, (CommodityItem) dataSource
						.getHotItems().get(i), R.drawable.commodity_item_5,
						R.color.commodity_blue));
				break;
			case 5:
				hotItemsLayout.addView(createItemView(rowMargin, (CommodityItem) dataSource
						.getHotItems().get(i), R.drawable.commodity_item_6,
						R.color.commodity_green));
				break;
			default:
				break;
			}
		}
		return rootView;
	}

	// Inflates one hot-item row. The rowMargin parameter, not the field, sets the top margin, and
	// p_bg becomes the panel background.
	public View createItemView(int rowMargin, CommodityItem item, int tag_icon,
			int p_bg) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.commodity_item, null);
		LinearLayout.LayoutParams itemLP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		itemLP.setMargins(0, rowMargin, 0, 0);
		view.setLayoutParams(itemLP);
		RelativeLayout item_pl = (RelativeLayout) view
				.findViewById(R.id.item_pl);
		ImageView item_iv = (ImageView) view.findViewById(R.id.item_iv);
		TextView item_title_iv = (TextView) view
				.findViewById(R.id.item_title_iv);
		TextView item_price_tv = (TextView) view
				.findViewById(R.id.item_ppice_tv);
		TextView item_fenqi_tv = (TextView) view
				.findViewById(R.id.item_fenqi_tv);
		LinearLayout item_fenqi_ll = (LinearLayout) view
				.findViewById(R.id.item_fenqi_ll);
		item_pl.setBackgroundResource(p_bg);

		ViewGroup.LayoutParams proportionLp = item_iv.getLayoutParams();
		// The image is 0.19 of the width wide and 0.2 of it tall; for 720 pixels that is 136 by
		// 144 after truncation.
		proportionLp.height = (int) (itemWidth * 0.2);
		proportionLp.width = (int) (itemWidth * 0.19);
		item_iv.setLayoutParams(proportionLp);

		// The title and the installment line are each 0.7 of the width by 0.1 of it (504 by 72 for
		// 720). Their existing params objects are changed in place rather than passed back through
		// setLayoutParams.
		proportionLp = item_title_iv.getLayoutParams();
		proportionLp.height = (int) (itemWidth * 0.1);
		proportionLp.width = (int) (itemWidth * 0.7);
		proportionLp = item_fenqi_ll.getLayoutParams();
		proportionLp.height = (int) (itemWidth * 0.1);
		proportionLp.width = (int) (itemWidth * 0.7);

		// Each clickable part carries the item as its tag so that onClick can read it back. The
		// empty catch means that an exception partway, such as a null item, still returns the row,
		// with only the parts set before it filled.
		try {
			item_iv.setTag(item);
			imageLoader.displayImage(item.imgPath, item_iv, Options.getListOptions(200));
			item_iv.setOnClickListener(this);

			item_title_iv.setTag(item);
			item_title_iv.setText(item.name);
			item_title_iv.setOnClickListener(this);

			item_price_tv.setTag(item);
			// Appending "" turns the price into its string form, whatever its numeric type.
			item_price_tv.setText(item.price + "");
			item_price_tv.setOnClickListener(this);

			// Unlike the other parts, the period text gets no tag or listener of its own.
			item_fenqi_tv.setText("X" + item.period + "期");

			item_fenqi_ll.setTag(item);
			item_fenqi_ll.setOnClickListener(this);
		} catch (Exception e) {
		}
		return view;
	}

	/*
	 * 点击商品
	 */

	@Override
	public void onClick(final View view) {
		// The tag set in createItemView is the item to open.
		openItem((CommodityItem) view.getTag());
	}
}
