/*
 * Holds one play-history entry as strings with plain getters and setters: course title, lecturer
 * name, intro, last play time and picture path.
 */
package com.midedex.xuheapp.bean;

// 播放记录
public class PlayBean {
	private String title;// 课程名
	private String tname;// 讲师名
	private String info;// 简介
	/**
	 * A second count in text form, so parse it and multiply by 1000 before formatting it with
	 * millisecond-based date APIs.
	 */
	private String updatetime;// 播放时间（秒）
	private String path;// 图片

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

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
