/*
 * Binds the five widget fields of an AskQuestionActivity to views looked up by id from the given
 * source, and clears them again on unbind. bind does no lookups itself: it creates an
 * InnerUnbinder, whose constructor finds and assigns every view at once.
 */
package com.midedex.xuheapp.activity;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.midedex.xuheapp.R;

public class AskQuestionActivity$$ViewBinder<T extends AskQuestionActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new AskQuestionActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AskQuestionActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup is the required, typed kind. The quoted field name is passed only as a label for
     * that lookup.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.questionTitleView = finder.findRequiredViewAsType(source, R.id.ed_question_title, "field 'questionTitleView'", EditText.class);
      target.questionContentView = finder.findRequiredViewAsType(source, R.id.ed_question_content, "field 'questionContentView'", EditText.class);
      target.questionSortView = finder.findRequiredViewAsType(source, R.id.tv_question_sort, "field 'questionSortView'", TextView.class);
      target.submitQuestionView = finder.findRequiredViewAsType(source, R.id.tv_submit_question, "field 'submitQuestionView'", TextView.class);
      target.cbNiMing = finder.findRequiredViewAsType(source, R.id.cb_niMing, "field 'cbNiMing'", CheckBox.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.questionTitleView = null;
      target.questionContentView = null;
      target.questionSortView = null;
      target.submitQuestionView = null;
      target.cbNiMing = null;

      // Dropping the reference also releases the activity from this unbinder.
      this.target = null;
    }
  }
}
