/*
 * Holds one offline event or course as flat strings: the event, its price and sign-up state, its
 * time and place, and the lecturer's id, name, avatar and intro. Every value is a String, flags
 * and times included, so callers compare codes as text and parse numbers before any arithmetic.
 * Each field has a plain getter and setter, and nothing is validated.
 */
package com.midedex.xuheapp.bean;

// 线下活动/线下课程
public class OfflineBean {
	private String id;// id
	private String title;// 标题
	private String info;// 介绍
	private String pic;// 海报
	private String share_url;// 分享地址
	/**
	 * Kept as text, so a check for a paid event is "1".equals(is_cash), not a numeric comparison.
	 */
	private String is_cash;// 0免费 1收费
	private String amt;// 价格
	private String is_apply;// 是否已报名 0/1
	private String typenow;// 1进行中 2已结束
	/**
	 * Both times are second counts in strings, so parse them and multiply by 1000 before passing
	 * them to millisecond-based APIs such as java.util.Date.
	 */
	private String start_time;// 开始时间（秒）
	private String end_time;// 结束时间（秒）
	private String city;// 城市
	private String address;// 地点
	/**
	 * The four t-prefixed fields describe the lecturer and are stored flat on the event, not as a
	 * nested object.
	 */
	private String tid;// 讲师id
	private String tname;// 讲师名
	private String tavatar;// 讲师头像
	private String tinfo;// 讲师简介

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getIs_cash() {
		return is_cash;
	}

	public void setIs_cash(String is_cash) {
		this.is_cash = is_cash;
	}

	public String getAmt() {
		return amt;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public String getIs_apply() {
		return is_apply;
	}

	public void setIs_apply(String is_apply) {
		this.is_apply = is_apply;
	}

	public String getTypenow() {
		return typenow;
	}

	public void setTypenow(String typenow) {
		this.typenow = typenow;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTname() {
		return tname;
	}

	public void setTname(String tname) {
		this.tname = tname;
	}

	public String getTavatar() {
		return tavatar;
	}

	public void setTavatar(String tavatar) {
		this.tavatar = tavatar;
	}

	public String getTinfo() {
		return tinfo;
	}

	public void setTinfo(String tinfo) {
		this.tinfo = tinfo;
	}
}
