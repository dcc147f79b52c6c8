/*
 * A teacher list entry: id, tname, avatar and info strings.
 */
package com.midedex.xuheapp.bean;

/**
 * 老师列表定义对象
 */
public class TeacherListBean {
	public String id;
	public String tname;
	public String avatar;
	public String info;
}
