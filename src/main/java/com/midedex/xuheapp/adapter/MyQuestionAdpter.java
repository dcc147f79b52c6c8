/*
 * Adds nothing to FreeQuestionAdpter: the same layout and binding under a separate type.
 */
package com.midedex.xuheapp.adapter;

import android.content.Context;

import com.midedex.xuheapp.bean.QuestionBean;

import java.util.List;

/**
 * 我的提问列表，行与提问列表相同
 */
public class MyQuestionAdpter extends FreeQuestionAdpter {

	public MyQuestionAdpter(List<QuestionBean> list, Context context) {
		super(list, context);
	}
}
