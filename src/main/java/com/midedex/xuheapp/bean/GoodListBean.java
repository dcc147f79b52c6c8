/*
 * A course list item: id, title, info, vip flag, teacher name, pic path and text URL as strings,
 * audio and video as Integers that may be null, and text content.
 */
package com.midedex.xuheapp.bean;

/**
 * 首页课程列表定义对象
 */
public class GoodListBean {
	/**
	 * {"id":"29","cid":"8,4,1","title":"测试语音课程",
	 * "info":"测试语音课程，测试语音课程","vip":"0","sort":"29","buy_num":"2",
	 * "tid":"6","tname":"测试老师","pic":"default/o_1aov45edn1lvf1a21bo148jr16co1.png","text_url":"","audio":0,"video":0,"good_text":null}
	 */

	public String id;
	public String title;
	public String info;
	public String vip;
	public String tname;
	public String pic;
	public String text_url;
	public Integer audio;
	public Integer video;
	public String good_text;		//文字课程内容（优先级最高）
}
