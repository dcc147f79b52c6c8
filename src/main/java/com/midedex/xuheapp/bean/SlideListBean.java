/*
 * Carousel item: img_url, cmd, link and title strings, plus nested goodinfo, offline, activity and
 * teacher objects.
 */
package com.midedex.xuheapp.bean;

/**
 * 首页轮播图数据项定义
 */
public class SlideListBean {

	/**
	 * 根据不用类别，以下对象只有其中一个有数据，但是统一都加在这个类中
	 */
	public GoodListBean goodinfo;
	public OfflineBean offline;
	public OfflineBean activity;

	public TeacherListBean teacher;

	public String img_url;
	public String cmd;
	public String link;			//	课程id

	public String title;

}
