/*
 * Builds the evaluation block of the native goods page from a layout. The block shows the total,
 * at most SHOWN comment rows made by EvaluationAdapter, and a "view all" button wired to the
 * caller's listener.
 */
package com.meltavex.stage.commodity.mainfragmentmangager;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.commodity.adapter.EvaluationAdapter;

import java.util.List;

/**
 * 原生商品页的评价块：评价总数、最前面的几条评价和“查看全部评价”
 */
public class ViewFactory {

	/** 商品页上最多显示的评价条数 */
	static final int SHOWN = 2;

	private final Context context;

	public ViewFactory(Context context) {
		// Used to inflate the layout, load strings and create the adapter.
		this.context = context;
	}

	/**
	 * total 为评价总数，comments 为已取到的评价（JobTag），点“查看全部评价”交给 moreListener
	 */
	public View createEvaluationView(String total, List comments, View.OnClickListener moreListener) {
		LinearLayout block = (LinearLayout) View.inflate(context, R.layout.goods_evaluation, null);
		((TextView) block.findViewById(R.id.evaluation_total)).setText(context.getString(R.string.goods_evaluation_total, total));
		LinearLayout list = (LinearLayout) block.findViewById(R.id.evaluation_list);
		EvaluationAdapter adapter = new EvaluationAdapter(context, comments);
		// Rows come from the adapter without recycling: 5 comments give 2 rows, 1 gives 1, and
		// none leave the list empty.
		for (int i = 0; i < adapter.getCount() && i < SHOWN; i++) {
			list.addView(adapter.getView(i, null, list));
		}
		block.findViewById(R.id.evaluation_more).setOnClickListener(moreListener);
		return block;
	}
}
