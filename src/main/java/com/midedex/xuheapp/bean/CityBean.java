/*
 * Serializable city record holding cityId, cityName and cityPY behind getters and setters; the
 * three-argument constructor fills them in that order, while the no-argument one leaves all three
 * null.
 */
package com.midedex.xuheapp.bean;

import java.io.Serializable;

// 城市Bean类
public class CityBean implements Serializable {
	private String cityPY;

	public String getCityPY() {
		return cityPY;
	}

	public void setCityPY(String cityPY) {
		this.cityPY = cityPY;
	}
	private String cityId;// 城市Id
	private String cityName;// 城市名称

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public CityBean() {
		super();
	}

	public CityBean(String cityId, String cityName, String cityPY) {
		super();
		this.cityId = cityId;
		this.cityName = cityName;
		this.cityPY = cityPY;
	}

	/**
	 * Each field is printed quoted, e.g. CityBean{cityId='1', cityName='A', cityPY='a'}.
	 */
	@Override
	public String toString() {
		return "CityBean{" +
				"cityId='" + cityId + '\'' +
				", cityName='" + cityName + '\'' +
				", cityPY='" + cityPY + '\'' +
				'}';
	}
}
