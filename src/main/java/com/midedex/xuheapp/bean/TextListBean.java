/*
 * Text item: id, title, pic, url, info and like strings and a Long addtime.
 */
package com.midedex.xuheapp.bean;

public class TextListBean {
	public String id;
	public String title;
	public String pic;
	public String url;
	public Long addtime;
	public String info;
	public String like;
}
