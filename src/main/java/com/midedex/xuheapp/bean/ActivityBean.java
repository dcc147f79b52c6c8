/*
 * Data holder for one row of activities or courses; every field is a String with its own getter
 * and setter.
 */
package com.midedex.xuheapp.bean;

/**
 * 我的活动、我的课程的一行
 */
public class ActivityBean {
	private String activ_id;
	private String title;
	private String pic;
	private String province;
	private String city;
	/**
	 * Start and end times stay as the strings received; nothing here parses or checks them.
	 */
	private String start_time;
	private String end_time;
	private String typenow;

	public String getActiv_id() {
		return activ_id;
	}

	public void setActiv_id(String activ_id) {
		this.activ_id = activ_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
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

	public String getTypenow() {
		return typenow;
	}

	public void setTypenow(String typenow) {
		this.typenow = typenow;
	}
}
