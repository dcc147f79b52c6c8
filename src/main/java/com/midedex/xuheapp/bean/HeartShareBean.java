/*
 * Share settings: desc, imgurl, title and link strings for a shared page.
 */
package com.midedex.xuheapp.bean;

/**
 * 分享设置（心有大树专用）
 */
public class HeartShareBean {
	public String desc;
	public String imgurl;
	public String title;
	public String link;
}
