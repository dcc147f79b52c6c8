/*
 * Limits held as strings for question title, content and comment, share text and images, and audio
 * time, plus order icon, title and description texts.
 */
package com.midedex.xuheapp.bean;

/**
 * 种各类字符控制定义对象
 */
public class LimitBean {
	public String ask_title_limit;			//问题标题
	public String ask_content_limit;		//问题内容
	public String ask_comment_limit;		//问题评论
	public String share_content_limit;		//分享内容
	public String share_img_limit;			//分享图片
	public String ask_order_ico;
	public String ask_order_title;
	public String ask_order_desc;
	
	public String audio_limit_time;			//语音时间限制
}
