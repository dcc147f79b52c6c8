/*
 * Data holder for one province or city, with its id, name and open status, all kept as strings.
 */
package com.midedex.xuheapp.bean;

/**
 * 地区（省或市）
 */
public class AreaBean {
	private String area_id;
	private String city;// 名称
	private String status;// "0" 未开放

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
