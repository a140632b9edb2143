/*
 * Lists the red packets held by a RedPacketManager and lets the user pick at most one. Each row
 * shows a packet's state field as the amount and its detail field as the expiry date. The row's
 * check image shows whether that row is the manager's selected index, and tapping the image
 * toggles the selection and redraws the list.
 */
package com.meltavex.stage.commodity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.commodity.mainfragmentmangager.RedPacketManager;
import com.meltavex.stage.commodity.model.JobStatus;

public class RedPacketAdapter extends BaseAdapter implements OnClickListener  {
	private LayoutInflater inflater;
	private RedPacketManager packetManager;
	public RedPacketAdapter(Context context,RedPacketManager manager) {
		inflater = LayoutInflater.from(context);
		packetManager=manager;
				}

	@Override
	public int getCount() {
		return packetManager.getRedPackets().size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView==null) {
			convertView = inflater.inflate(R.layout.redpacket_listview_item, null);
		}
		TextView money =(TextView) convertView.findViewById(R.id.tv_redpacket_money);
		TextView validity=(TextView) convertView.findViewById(R.id.tv_redpacket_validity);
		ImageView check=(ImageView) convertView.findViewById(R.id.iv_redpacket_check);
		// The row position is stored on the check image so the one shared onClick can tell which
		// row was tapped. It is set again on every call because recycled rows change position.
		check.setTag(position);
		check.setOnClickListener(this);
		money.setText(((JobStatus) packetManager.getRedPackets().get(position)).state+"元红包");
		validity.setText("有效期至:"+((JobStatus) packetManager.getRedPackets().get(position)).detail);
		if(packetManager.getSelectedIndex()==position) {
			check.setBackgroundResource(R.drawable.check_blue);
		}else {
			check.setBackgroundResource(R.drawable.check_grey);
		}
		return convertView;
	}
	@Override
	public void onClick(View v) {
		// Tapping the selected row clears the choice to -1, which matches no row; tapping another
		// row moves the choice there, for example from 2 to 4.
		if(packetManager.getSelectedIndex()==Integer.parseInt(v.getTag().toString())) {
			packetManager.setSelectedIndex(-1);
		}else {
			packetManager.setSelectedIndex(Integer.parseInt(v.getTag().toString()));
		}
		notifyDataSetChanged();
	}

}
