/*
 * Opens a detail screen for a tapped bill row and passes the row's ProductInfo as the serializable
 * extra creditSeedBill. Rows whose type is late_fee go to LateFeesDetailActivity with an extra
 * type of lateDetail, and every other row goes to MonthlyBillCurrentDetailActivity. Rows with no
 * attached item do nothing, and while offline only a network-error toast appears.
 */
package com.meltavex.stage.my.ui.creditaccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.my.model.ProductInfo;
import com.meltavex.stage.utils.NetUtil;
import com.meltavex.stage.utils.ShowToast;

class ItemClickListener implements AdapterView.OnItemClickListener {

	final MonthlyBillCurrentFinanceActivity activity;

	ItemClickListener(MonthlyBillCurrentFinanceActivity creditaccountmonthactivity) {
		this.activity = creditaccountmonthactivity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		// The row's ProductInfo sits in the tag of the row itself when it is a TextView, or else
		// in the tag of its tv_monthly_status.
		ProductInfo info = null;
		if (view instanceof TextView) {
			info = (ProductInfo) view.getTag();
		} else {
			// This assumes that every row that is not itself a TextView contains
			// tv_monthly_status.
			TextView tv = (TextView) view.findViewById(R.id.tv_monthly_status);
			info = (ProductInfo) tv.getTag();
		}

		if (info != null) {
			// Connectivity is checked before the type, so no detail screen opens without a
			// connection.
			if (!NetUtil.isConnnected(activity)) {
				ShowToast.showCustom(activity, activity.getResources().getString(R.string.network_error_row), 0);
			} else {
				if (info.getType().equals("late_fee")) {
					Intent it = new Intent(activity,	LateFeesDetailActivity.class);
					Bundle bundle = new Bundle();
					if (info != null) {
						bundle.putString("type", "lateDetail");
						bundle.putSerializable("creditSeedBill", info);
					}
					it.putExtras(bundle);
					activity.startActivity(it);
				} else {
					Intent it = new Intent(activity, MonthlyBillCurrentDetailActivity.class);
					Bundle bundle = new Bundle();
					if (info != null) {
						bundle.putSerializable("creditSeedBill", info);
					}
					it.putExtras(bundle);
					activity.startActivity(it);
				}
			}

		}
	}


}
