/*
 * Serializable data holder for one course comment, so an instance can travel in an Intent extra.
 * Counts and the upvote flag are strings, so callers compare them as text, for example
 * "1".equals(is_upvote), and must parse them before doing arithmetic.
 */
package com.midedex.xuheapp.bean;

import java.io.Serializable;

// 课程评论
public class CommentBean implements Serializable {
	private String id;// 评论id
	private String nickname;// 昵称
	private String avatar;// 头像
	private String addtime;// 时间
	private String content;// 内容
	private String like;// 点赞数
	private String comment;// 回复数
	private String is_upvote;// 是否已赞 0/1

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLike() {
		return like;
	}

	public void setLike(String like) {
		this.like = like;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getIs_upvote() {
		return is_upvote;
	}

	public void setIs_upvote(String is_upvote) {
		this.is_upvote = is_upvote;
	}
}
