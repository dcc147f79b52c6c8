/*
 * Record with hangye_id and hangye_name strings, set and read through plain getters and setters.
 */
package com.midedex.xuheapp.bean;

// 行业实体类
public class HangyeBean {
	private String hangye_id;// 行业id
	private String hangye_name;// 行业名称

	public String getHangye_id() {
		return hangye_id;
	}



	public void setHangye_id(String hangye_id) {
		this.hangye_id = hangye_id;
	}



	public String getHangye_name() {
		return hangye_name;
	}



	public void setHangye_name(String hangye_name) {
		this.hangye_name = hangye_name;
	}



	/**
	 * Output puts four spaces between the pairs, e.g. id 3 and name X give "hangye_id:3
	 * hangye_name:X".
	 */
	@Override
	public String toString() {
		return "hangye_id:" + this.hangye_id + "    " + "hangye_name:"
				+ this.hangye_name;
	}

}
