package com.meltavex.stage.commodity.mainfragmentmangager;

import android.view.View;
import android.widget.AdapterView;

import com.meltavex.stage.commodity.model.JobSessionManager;

class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {

	final CommodityspecificationContent owner;

	SpinnerSelectListener(CommodityspecificationContent context) {
		this.owner = context;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		
		// Ignored until goods are selected. After that it records the position and passes the
		// raw code to the listener, e.g. 3 for 30%. selectListener must be set.
		if (JobSessionManager.getInstance().getSelectedGoods() != null) {
			owner.selectedIndex = position;
			owner.selectListener.select(owner.downPaymentLabel, (Integer)owner.toDownPayments.get(position));

		}

	}

	@Override
	public void onNothingSelected(AdapterView parent) {
		
	}

}
