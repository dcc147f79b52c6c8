/*
 * Serializable record shared by answer and comment lists: poster id, name and avatar, content,
 * price and buyer count, like state, audio fields, and the owning question for comment calls.
 */
package com.midedex.xuheapp.bean;

import java.io.Serializable;

/**
 * 回答和评论的通用定义对象
 */
public class AnswerQuestionAndCommentBean implements Serializable{
	public String id;
	public String pid;
	public String amt;					//金额
	public String buy_num;
	public String nickname;
	public String comment_content;
	public String comment;
	public String avatar;
	public String addtime;
	public String like;					//是否已赞 0未赞 1已赞
	public String status;
	public String is_audio;					//　是否显示语音入口
	public String audio_time;

	//评论接口的通用参数
	public String is_teacher;
	public String ask_id;
	public String ask_title;

	public String is_can_audio;
	public String audio;
}
