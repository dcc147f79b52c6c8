/*
 * Holds one membership tier that a course requires, as four strings: an id, a name, a yearly fee
 * and a description. Each has a plain getter and setter.
 */
package com.midedex.xuheapp.bean;

// 课程所需会员 vip_info
public class CourseLevelBean {
	private String id;// id
	private String name;// 会员名
	private String amt;// 年费
	private String desc;// 说明

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAmt() {
		return amt;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
