/*
 * One team member, as three public strings with no accessors.
 */
package com.midedex.xuheapp.bean;

/**
 * 团队成员
 */
public class MyteamBean {
	public String username;
	public String nickname;
	public String avatar;
}
