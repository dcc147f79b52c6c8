/*
 * One question list entry: ids, title, content, sort, status, time, asker avatar and nickname,
 * cid, hide_user flag and comment, all strings.
 */
package com.midedex.xuheapp.bean;

import java.io.Serializable;

/**
 * 提问列表接口返回
 */
public class QuestionBean implements Serializable{
	public String id;
	public String uid;
	public String title;
	public String content;
	public String sort;
	public String status;
	public String addtime;
	public String avatar;
	public String cid;
	public String nickname;
	public String hide_user;
	public String comment;
}
