/*
 * A cid, title and sort value, all stored as strings.
 */
package com.midedex.xuheapp.bean;

import java.io.Serializable;

public class QuestionSortBean implements Serializable {
	public String cid;
	public String title;
	public String sort;
}
