/*
 * One reply to a shared experience post, as four public strings.
 */
package com.midedex.xuheapp.bean;

/**
 * 心得回复
 */
public class ReplyBean {
	public String avatar;
	public String nickname;
	public String addtime;
	public String comment_content;
}
