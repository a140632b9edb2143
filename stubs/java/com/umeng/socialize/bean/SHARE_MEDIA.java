// Stand-in for the Umeng social SDK (no served jar): share platforms the app uses.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN("weixin"),
	WEIXIN_CIRCLE("weixin_circle");

	private final String name;

	private SHARE_MEDIA(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
