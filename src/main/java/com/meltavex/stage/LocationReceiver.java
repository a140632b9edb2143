/*
 * Handles location fixes from the location SDK by writing results into fields of the shared
 * BaseApplication. A fix with real coordinates is logged and cancels the locating toast, and its
 * type then picks the path. GPS, network and type 65 fixes store district, address and
 * coordinates. Any other type produces an error-code callback and a retry/cancel dialog, whose
 * buttons lead to app.retryLocation or app.cancelLocation.
 */
package com.meltavex.stage;

import android.app.AlertDialog;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.meltavex.stage.utils.LogUtil;

/**
 * Logs each fix and reports a city name or error code through BaseApplication.locationCallback.
 */
public class LocationReceiver implements BDLocationListener
{

	final BaseApplication app;
	
	public LocationReceiver(BaseApplication paramBaseApplication) {
		this.app = paramBaseApplication;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}

		// Double.MIN_VALUE in either coordinate marks a fix without a position; such fixes only
		// get the log line in the else branch.
		if ((location.getLatitude() != Double.MIN_VALUE)
				&& (location.getLongitude() != Double.MIN_VALUE)) {
			StringBuffer sb = new StringBuffer(256);
			sb.append("time : ");
			sb.append(location.getTime());
			sb.append("\nerror code : ");
			sb.append(location.getLocType());
			sb.append("\nlatitude : ");
			sb.append(location.getLatitude());
			sb.append("\nlontitude : ");
			sb.append(location.getLongitude());
			sb.append("\nradius : ");
			sb.append(location.getRadius());
			
			// The extra log fields depend on the fix type: GPS fixes add speed, satellites and
			// address, and network fixes add address and operators.
			if (location.getLocType() == BDLocation.TypeGpsLocation) {
				sb.append("\nspeed : ");
				sb.append(location.getSpeed());
				sb.append("\nsatellite : ");
				sb.append(location.getSatelliteNumber());
				sb.append("\ndirection : ");
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				sb.append(location.getDirection());
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				sb.append("\noperationers : ");
				sb.append(location.getOperators());
			}
			LogUtil.v("location", "定位结果：" + sb.toString());
			
			if (app.locatingToast != null) {
				app.locatingToast.cancel();
			}

			int locType = location.getLocType();
			String description = app.describeLocType(locType);
			
			LogUtil.v(app.tag, description);

			String address = location.getAddrStr();
			// Network, GPS and the literal 65 count as success; every other type goes to the
			// failure branch.
			if ((locType == BDLocation.TypeNetWorkLocation)
					|| (locType == BDLocation.TypeGpsLocation) || (locType == 65)) {
				String cityName = location.getCity();
				app.district = location.getDistrict();
				// A non-empty address replaces the SDK city name with the value app.cityFromAddress derives from
				// it.
				if (address != null && !"".equals(address))
				{
					cityName = app.cityFromAddress(address);
					app.address = address;
				} 
				// Without a city name, app.cityName gets the failure text and no callback is made,
				// but the coordinates below are still stored.
				if (cityName != null) {
					BaseApplication.locationCallback.getCityName(cityName);
				} else {
					app.cityName = "定位失败";
				}
				app.longitude = location.getLongitude();
				app.latitude = location.getLatitude();

				LogUtil.i("地理位置", "城市："+app.cityName+"，地址："+app.address+"，经度:"+app.longitude+",纬度:"+app.latitude);
			}
			else
			{
				BaseApplication.locationCallback.getErrorCode(locType+"");
				
				// Dismissing any earlier failure dialog first keeps only one on screen when
				// failures repeat.
				if (app.failureDialog != null) {
					app.failureDialog.dismiss();
				}

				// The dialog needs an activity context; without app.dialogContext the failure is
				// reported only through the callback.
				if (app.dialogContext != null) {
					app.dialogBuilder = new AlertDialog.Builder(app.dialogContext,AlertDialog.THEME_HOLO_LIGHT);
					app.dialogBuilder.setTitle("定位提示");
					String content = "";
					// For example, type 68 gives the network prefix, then the generic failure text
					// ending in 68; other types get the generic text alone.
					if (locType == 68) {
						content = "网络连接失败，";
					}
					content += "自动定位城市失败！错误号：" + locType;
					app.dialogBuilder.setMessage(content);
					app.dialogBuilder.setPositiveButton("重试",new RetryClickListener(this));
					app.dialogBuilder.setNegativeButton("取消",new CancelClickListener(this));
					// Back and outside touches cannot close it, so only its buttons end it.
					app.dialogBuilder.setCancelable(false);
					// show returns the dialog, kept so the next failure can dismiss it.
					app.failureDialog = app.dialogBuilder.show();
				}
			}
			
		} else {
			LogUtil.v("location", "定位失败：" + Double.MIN_VALUE);
			return;
		}
	}

}
