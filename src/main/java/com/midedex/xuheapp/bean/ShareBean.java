/*
 * Holds one shared-experience post as ten strings with plain getters and setters. They cover the
 * author's avatar and nickname, the post content, its add time and picture, plus candel, msid,
 * comment, like and commits exactly as they are set. Every value is text, so callers compare or
 * parse flags and counts as strings.
 */
package com.midedex.xuheapp.bean;

/**
 * 分享经验（心得）
 */
public class ShareBean {
	private String avatar;
	private String nickname;
	private String content;
	private String addtime;
	/**
	 * Kept as received, since this class gives no meaning to it and checks none of its fields.
	 */
	private String candel;
	private String msid;
	private String comment;
	private String like;
	private String img;
	private String commits;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getCandel() {
		return candel;
	}

	public void setCandel(String candel) {
		this.candel = candel;
	}

	public String getMsid() {
		return msid;
	}

	public void setMsid(String msid) {
		this.msid = msid;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getLike() {
		return like;
	}

	public void setLike(String like) {
		this.like = like;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getCommits() {
		return commits;
	}

	public void setCommits(String commits) {
		this.commits = commits;
	}
}
