package com.meltavex.stage.my.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable item record; info and the elements of list must also be serializable or writing the
 * object throws.
 */
public class ContentItem implements Serializable {
	private int id;
	private String name;
	private String title;
	private String subtitle;
	private String url;
	private String author;
	private String cover;
	private String description;
	private String tag;
	private int level;
	private String source;

	private int rank;
	private int score;

	private int size;
	private int duration;
	private int version;
	private String brand;
	private String model;
	private String location;

	/**
	 * No status values are defined here; unset it reads 0.
	 */
	private int status;

	/**
	 * date and time are separate strings with no parsing or format check.
	 */
	private String date;
	private String time;

	private Metrics info;

	private ArrayList list;
	
    
	/**
	 * cache is static, so every instance and every caller in the process shares it, and it is not
	 * written out when an item is serialized.
	 */
	private static ArrayList cache;
	
	/**
	 * Replaces the shared reference without copying or locking, so concurrent callers see
	 * whichever call ran last.
	 */
	public static void setCache(ArrayList arrayList) {
		ContentItem.cache = arrayList;
	}
	/**
	 * Returns the stored list itself, so a caller's changes affect every reader; null until first
	 * set.
	 */
	public static ArrayList getCache() {
		return ContentItem.cache;
	}
	
	public ArrayList getList() {
		return list;
	}
	public void setDuration(int inte) {
		duration = inte;
	}

	public void setInfo(Metrics info) {
		this.info = info;
	}

	public void setTitle(String s) {
		title = s;
	}

	public void setList(ArrayList list1) {
		list = list1;
	}

	public String getTitle() {
		return title;
	}

	public void setId(int int1) {
		id = int1;
	}

	public void setSubtitle(String s) {
		subtitle = s;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setLevel(int int1) {
		level = int1;
	}

	public void setUrl(String s) {
		url = s;
	}

	public int getDuration() {
		return duration;
	}

	public void setSize(int int1) {
		size = int1;
	}

	public void setBrand(String s) {
		brand = s;
	}

	public String getUrl() {
		return url;
	}

	public void setVersion(int int1) {
		version = int1;
	}

	public void setModel(String s) {
		model = s;
	}

	public String getBrand() {
		return brand;
	}

	public void setStatus(int int1) {
		status = int1;
	}

	public void setName(String s) {
		name = s;
	}

	public String getModel() {
		return model;
	}

	public void setRank(int int1) {
		rank = int1;
	}

	public void setAuthor(String s) {
		author = s;
	}

	public void setScore(int int1) {
		score = int1;
	}

	public void setCover(String s) {
		cover = s;
	}

	public void setDescription(String s) {
		description = s;
	}

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}

	public String getAuthor() {
		return author;
	}

	public void setTag(String s) {
		tag = s;
	}

	public String getCover() {
		return cover;
	}

	public void setDate(String s) {
		date = s;
	}

	public String getDescription() {
		return description;
	}

	public void setTime(String s) {
		time = s;
	}

	public void setLocation(String s) {
		location = s;
	}

	public int getLevel() {
		return level;
	}

	public void setSource(String s) {
		source = s;
	}

	public String getSource() {
		return source;
	}

	public int getSize() {
		return size;
	}

	public String getTag() {
		return tag;
	}

	public int getVersion() {
		return version;
	}

	public int getStatus() {
		return status;
	}

	public Metrics getInfo() {
		return info;
	}

	public String getDate() {
		return date;
	}

	public String getTime() {
		return time;
	}

	public String getLocation() {
		return location;
	}

	public int getRank() {
		return rank;
	}

	public int getScore() {
		return score;
	}

	// 订单界面用的名字（JsonResolveUtils.getOrderList / getOrderDetailInfo 存放的字段）

	/** 首付状态 1:没有首付 2:未付首付 3:已付首付（first_pay） */
	public int getLevel2() {
		return level;
	}

	public int getGoodsId() {
		return id;
	}

	public String getOrderNo() {
		return cover;
	}

	public String getProductName() {
		return title;
	}

	public String getImageUrl() {
		return name;
	}

	public String getOrderMoney() {
		return subtitle;
	}

	public String getDownPayment() {
		return brand;
	}

	public String getMonthlyMoney() {
		return model;
	}

	public String getPeriods() {
		return url;
	}

	public String getPlaceTime() {
		return author;
	}

	public String getStatusText() {
		return description;
	}

	/** 1 为兼职订单（is_job） */
	public int getJobFlag() {
		return status;
	}

	public Metrics getJobInfo() {
		return info;
	}
}
