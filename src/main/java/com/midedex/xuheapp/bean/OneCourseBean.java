/*
 * Holds one row for several course and lecturer screens, mostly as String fields with plain
 * getters and setters. One shape serves category, level, lecturer and ranking rows, so an instance
 * usually has only the fields its screen needs. The other fields stay null, and sortImg stays 0.
 * Flags such as video, audio and vip are strings, so they are compared as text.
 */
package com.midedex.xuheapp.bean;

// 课程页（分类、等级、讲师、排行）与讲师详情共用的数据项
public class OneCourseBean {
	private String id;// id
	private String catename;// 分类名
	private String cateico;// 分类图标
	private String name;// 等级/排行名
	private String pic;// 图片
	private String title;// 课程名
	private String tname;// 讲师名
	private String info;// 简介
	private String desc;// 讲师详细介绍
	private String avatar;// 讲师头像
	/**
	 * Unlike GoodListBean, which CollectCourseFragment compares with == 1, these flags are strings
	 * and need "1".equals(video).
	 */
	private String video;// 视频 0/1
	private String audio;// 音频 0/1
	private String text_url;// 图文地址
	private String playnum;// 播放数
	private String vip;// 会员等级 0-3
	/**
	 * The only primitive field. It is 0 until setSortImg is called, and nothing in this class
	 * derives it from the other fields.
	 */
	private int sortImg;// 排行图标（本地）

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCatename() {
		return catename;
	}

	public void setCatename(String catename) {
		this.catename = catename;
	}

	public String getCateico() {
		return cateico;
	}

	public void setCateico(String cateico) {
		this.cateico = cateico;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTname() {
		return tname;
	}

	public void setTname(String tname) {
		this.tname = tname;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getAudio() {
		return audio;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public String getText_url() {
		return text_url;
	}

	public void setText_url(String text_url) {
		this.text_url = text_url;
	}

	public String getPlaynum() {
		return playnum;
	}

	public void setPlaynum(String playnum) {
		this.playnum = playnum;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public int getSortImg() {
		return sortImg;
	}

	public void setSortImg(int sortImg) {
		this.sortImg = sortImg;
	}
}
