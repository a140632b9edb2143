/*
 * Wraps one private SharedPreferences file. Each getter reads that file when called, and each
 * setter commits at once, so separate RenRen instances made from the same context see the same
 * saved data. Login state is the uid, token, name and avatar keys, and several methods are aliases
 * that delegate to isLogin, getUid or logout. The province list lives only in a field of this
 * instance, and the three getter/setter pairs all share it.
 */
package com.meltavex.stage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * 登录用户会话及偏好设置，保存在 SharedPreferences 中
 */
public class RenRen {

	/**
	 * Changing this name points to a different file, so saved login and city values would no
	 * longer be found.
	 */
	private static final String PREFS_NAME = "renren_user";

	private final SharedPreferences sp;
	/** 地区列表缓存（省市区），只放在内存里 */
	private List provinceInfos;

	public RenRen(Context context) {
		sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 读取保存的用户
	 */
	public static RenRen getUserInfo(Context context) {
		// Returns a new object each call, but it reads the same preferences file, so saved values
		// are still there.
		return new RenRen(context);
	}

	/**
	 * 登录成功后保存用户
	 */
	public void saveLogin(int uid, String token, String name, String avatarUrl) {
		// commit writes synchronously on the calling thread, and its boolean result is not
		// checked.
		sp.edit().putInt("uid", uid).putString("token", token).putString("name", name)
				.putString("avatar", avatarUrl).commit();
	}

	public boolean isLogin() {
		// Logged in needs both a uid above 0 and a non-empty token; for example uid 5 with token
		// "" gives false, as does uid 0 with any token.
		return getUid() > 0 && getToken() != null && !"".equals(getToken());
	}

	public boolean isLoggedIn() {
		return isLogin();
	}

	public boolean isValid() {
		return isLogin();
	}

	public int getUid() {
		return sp.getInt("uid", 0);
	}

	public int getUserId() {
		return getUid();
	}

	public String getToken() {
		return sp.getString("token", null);
	}

	public String getName() {
		return sp.getString("name", null);
	}

	public String getAvatarUrl() {
		return sp.getString("avatar", null);
	}

	/**
	 * 已登录时返回用户，未登录返回 null
	 */
	public Object getUser() {
		// Returns this same object when logged in, not a separate user object.
		return isLogin() ? this : null;
	}

	/**
	 * 注销：清除登录信息
	 */
	public void logout() {
		// Removes only the four login keys; city, video and guide values stay saved after logout.
		sp.edit().remove("uid").remove("token").remove("name").remove("avatar").commit();
	}

	public void clearLogin() {
		logout();
	}

	public void clearLoginInfo() {
		logout();
	}

	public String getCityId() {
		// Returns null until setCityId has stored a value.
		return sp.getString("city_id", null);
	}

	public void setCityId(String cityId) {
		sp.edit().putString("city_id", cityId).commit();
	}

	/** 定位城市 id（选择城市列表比对用） */
	public String getCityKey() {
		return getCityId();
	}

	public String getCityName() {
		return sp.getString("city_name", null);
	}

	public void setCityName(String cityName) {
		sp.edit().putString("city_name", cityName).commit();
	}

	public String getVideoQq() {
		return sp.getString("video_qq", null);
	}

	public void setVideoQq(String videoQq) {
		sp.edit().putString("video_qq", videoQq).commit();
	}

	public String getVideoTime() {
		return sp.getString("video_time", null);
	}

	public void setVideoTime(String videoTime) {
		sp.edit().putString("video_time", videoTime).commit();
	}

	public String getVideoAuthorName() {
		return sp.getString("video_author_name", null);
	}

	public void setVideoAuthorName(String name) {
		sp.edit().putString("video_author_name", name).commit();
	}

	public String getVideoAuthContent() {
		return sp.getString("video_auth_content", null);
	}

	public void setVideoAuthContent(String content) {
		sp.edit().putString("video_auth_content", content).commit();
	}

	public List getProvinceInfos() {
		return provinceInfos;
	}

	public void setProvinceInfos(List list) {
		// Stores the list reference itself, and all three getters return that same list.
		provinceInfos = list;
	}

	public List getProvinces() {
		return provinceInfos;
	}

	public void setProvinces(List list) {
		provinceInfos = list;
	}

	public List getRegions() {
		return provinceInfos;
	}

	public void setRegions(List list) {
		provinceInfos = list;
	}

	/** 启动页引导图地址 */
	public String getGuideImgUrl() {
		return sp.getString("guide_img_url", null);
	}

	public void setGuideImgUrl(String url) {
		sp.edit().putString("guide_img_url", url).commit();
	}

	/** 在线参数中的升级方式 */
	public void saveUpdateMode(String mode) {
		sp.edit().putString("update_mode", mode).commit();
	}
}
