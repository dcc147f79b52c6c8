/*
 * Holds a WeChat user's profile as nine strings with plain getters and setters. The field names
 * use WeChat's own lowercase keys such as openid, unionid and headimgurl, so a JSON mapper that
 * matches by name can fill them directly. It implements Serializable so the profile can be passed
 * between screens in an Intent extra.
 */
package com.midedex.xuheapp.bean;

import java.io.Serializable;

/**
 * 微信用户信息
 */
public class WxUserInfo implements Serializable {
	private String unionid;
	private String country;
	private String nickname;
	private String city;
	private String province;
	private String language;
	private String headimgurl;
	/**
	 * Stored as text even though it holds a code, so compare it as a string.
	 */
	private String sex;
	private String openid;

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}
}
