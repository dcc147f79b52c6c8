/*
 * Fills the view fields of a RequestionDetailActivity from its layout and later clears them again.
 * bind creates an InnerUnbinder whose constructor looks up each view by id and assigns it to the
 * target. unbind sets the same ten fields back to null and drops the target reference. Only one
 * unbind is allowed per bind.
 */
package com.midedex.xuheapp.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cjj.MaterialRefreshLayout;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.widget.ListViewInScrollView;

public class RequestionDetailActivity$$ViewBinder<T extends RequestionDetailActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RequestionDetailActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: Butter Knife fails with an error if the id is missing from the
      // source or the view has another type. The quoted text names the field in that error.
      target.userImgView = finder.findRequiredViewAsType(source, R.id.iv_question_detail_user_img, "field 'userImgView'", ImageView.class);
      target.userNameView = finder.findRequiredViewAsType(source, R.id.tv_question_detail_user_name, "field 'userNameView'", TextView.class);
      target.dateTimeView = finder.findRequiredViewAsType(source, R.id.tv_question_detail_time, "field 'dateTimeView'", TextView.class);
      target.requestContent = finder.findRequiredViewAsType(source, R.id.tv_question_detail_content, "field 'requestContent'", TextView.class);
      target.toAnswerQuestionView = finder.findRequiredViewAsType(source, R.id.to_answer_question, "field 'toAnswerQuestionView'", TextView.class);
      target.refreshLayout = finder.findRequiredViewAsType(source, R.id.mrl_question_answer_refresh, "field 'refreshLayout'", MaterialRefreshLayout.class);
      target.answerListView = finder.findRequiredViewAsType(source, R.id.lv_question_answer_list, "field 'answerListView'", ListViewInScrollView.class);
      target.svQuestionDetail = finder.findRequiredViewAsType(source, R.id.sv_question_detail, "field 'svQuestionDetail'", ScrollView.class);
      target.tvCommentSum = finder.findRequiredViewAsType(source, R.id.tv_comment_sum, "field 'tvCommentSum'", TextView.class);
      target.llNoAnswer = finder.findRequiredViewAsType(source, R.id.ll_no_answer, "field 'llNoAnswer'", LinearLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.userImgView = null;
      target.userNameView = null;
      target.dateTimeView = null;
      target.requestContent = null;
      target.toAnswerQuestionView = null;
      target.refreshLayout = null;
      target.answerListView = null;
      target.svQuestionDetail = null;
      target.tvCommentSum = null;
      target.llNoAnswer = null;

      // Dropping the reference lets the activity be collected and marks this unbinder as used.
      this.target = null;
    }
  }
}
