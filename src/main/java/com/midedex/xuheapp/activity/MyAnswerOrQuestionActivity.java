/*
 * Switches between two fragments declared in the layout: the user's questions and their answers.
 * Both fragments are found by id after the layout is set. showTab shows one, hides the other and
 * recolours the two tab labels, and it starts on the questions tab.
 */
package com.midedex.xuheapp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;

/**
 * 我的问答：我的提问 / 我回答的
 */
public class MyAnswerOrQuestionActivity extends BaseActivity {

	private TextView tv_my_question;
	private TextView tv_my_answer;
	private Fragment questionFragment;
	private Fragment answerFragment;

	@Override
	protected void loadViewLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_answer_or_question);
	}

	@Override
	protected BaseActivity getAct() {
		return this;
	}

	@Override
	protected TopView getTopViews() {
		return new TopView(topbar_iv_back, topbar_tv_title);
	}

	@Override
	protected void findViewById() {
		tv_my_question = (TextView) findViewById(R.id.tv_my_question);
		tv_my_answer = (TextView) findViewById(R.id.tv_my_answer);
		// The fragments come from the layout, so they exist once loadViewLayout has set it.
		questionFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_my_question);
		answerFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_my_answer);
	}

	@Override
	protected void setListener() {
		tv_my_question.setOnClickListener(this);
		tv_my_answer.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		setTopTitle("我的问答");
		// Starts on the questions tab, so only one fragment is visible at first.
		showTab(true);
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.tv_my_question:
				showTab(true);
				break;
			case R.id.tv_my_answer:
				showTab(false);
				break;
		}
	}

	/**
	 * Showing one fragment and hiding the other in a single transaction keeps exactly one visible.
	 * The selected label gets colorPrimary and the other gets the normal text colour.
	 */
	private void showTab(boolean question) {
		getSupportFragmentManager().beginTransaction()
				.show(question ? questionFragment : answerFragment)
				.hide(question ? answerFragment : questionFragment)
				.commit();
		int selected = getResources().getColor(R.color.colorPrimary);
		int normal = getResources().getColor(R.color.text);
		tv_my_question.setTextColor(question ? selected : normal);
		tv_my_answer.setTextColor(question ? normal : selected);
	}
}
