/*
 * Data holder for a course's detail, combining course fields, lecturer fields and two 0/1 flags.
 * Every value is a String, including counts and flags, so checks are string comparisons, numbers
 * need parsing, and a missing value stays null.
 */
package com.midedex.xuheapp.bean;

// 课程详情 good_info
public class CourseInforBean {
	private String tid;// 讲师id
	private String title;// 课程名
	private String pic;// 封面
	private String video;// 视频地址
	private String audio;// 音频地址
	/**
	 * playnum and comment are counts kept as text; parse them before any arithmetic.
	 */
	private String playnum;// 播放数
	private String ginfo;// 课程简介
	private String tname;// 讲师名
	private String avatar;// 讲师头像
	private String info;// 讲师简介
	private String comment;// 评论数
	private String is_collect;// 是否收藏 0/1
	private String is_play;// 能否播放 0/1

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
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

	public String getPlaynum() {
		return playnum;
	}

	public void setPlaynum(String playnum) {
		this.playnum = playnum;
	}

	public String getGinfo() {
		return ginfo;
	}

	public void setGinfo(String ginfo) {
		this.ginfo = ginfo;
	}

	public String getTname() {
		return tname;
	}

	public void setTname(String tname) {
		this.tname = tname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getIs_collect() {
		return is_collect;
	}

	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}

	public String getIs_play() {
		return is_play;
	}

	public void setIs_play(String is_play) {
		this.is_play = is_play;
	}
}
