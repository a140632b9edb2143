/*
 * Callback for a down-payment choice: it receives the label view and the raw code.
 */
package com.meltavex.stage.commodity.mainfragmentmangager;

import android.widget.TextView;

public interface SelectListener {
	public void select(TextView tv,Integer index);
}
