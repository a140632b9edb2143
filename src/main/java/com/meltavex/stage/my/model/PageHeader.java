package com.meltavex.stage.my.model;

/**
 * Not Serializable, unlike most models here. id is a public field with no accessor, while every
 * other field goes through getters and setters.
 */
public class PageHeader {
    public String id;
    private String title;
    private String subtitle;
    private String summary;
    private String content;
    private String footer;
    private String extra;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title1) {
        title = title1;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle1) {
        subtitle = subtitle1;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary1) {
        summary = summary1;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content1) {
        content = content1;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer1) {
        footer = footer1;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra1) {
        extra = extra1;
    }

	// 收货地址（JsonResolveUtils.getShippingAddressInfo 存放的字段）

	public String getName() {
		return subtitle;
	}

	public String getPhone() {
		return summary;
	}

	/** 学校 */
	public String getArea() {
		return footer;
	}

	/** 宿舍地址 */
	public String getAddress() {
		return content;
	}
}
