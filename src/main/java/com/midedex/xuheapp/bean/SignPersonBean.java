/*
 * Holds one signed-up person's avatar and nickname as strings, each with a plain getter and
 * setter.
 */
package com.midedex.xuheapp.bean;

// 报名人员
public class SignPersonBean {
	private String avatar;// 头像
	private String nickname;// 昵称

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
