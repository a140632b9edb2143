/*
 * A full-width popup with WEIXIN, WEIXIN_CIRCLE and cancel buttons, all routed to this class's
 * onClick. A share choice hands the activity and platform to the Umeng social service, whose
 * ShareListener toasts the result and dismisses the popup; cancel dismisses it directly.
 */
package com.meltavex.stage.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.meltavex.stage.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

public class SharePopupWindow extends PopupWindow implements OnClickListener {
	/**
	 * Package-private so ShareListener can show toasts on it.
	 */
	Activity activity;
	/**
	 * Fetched from the factory under a fixed descriptor string when each popup is constructed.
	 */
	private UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");

	public SharePopupWindow(Activity activity) {
		super(activity);
		this.activity = activity;
		initView(activity);
	}

	private void initView(Context context) {
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		View mView = mLayoutInflater.inflate(R.layout.share_popupwindow, null);
		mView.findViewById(R.id.share_id_wx).setOnClickListener(this);
		mView.findViewById(R.id.share_id_wxcircle).setOnClickListener(this);
		mView.findViewById(R.id.share_id_cancel).setOnClickListener(this);

		setContentView(mView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// A background drawable is set together with outside-touchable; on older Android versions
		// a PopupWindow needs one for an outside touch to dismiss it.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setTouchable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_id_wx:
			share(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.share_id_wxcircle:
			share(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.share_id_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}

	private void share(SHARE_MEDIA platForm) {
		// A new ShareListener per share, holding this popup so it can dismiss it when the post
		// finishes.
		shareService.postShare(activity, platForm, new ShareListener(this));
	}
}
